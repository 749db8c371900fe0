package com.taldevex.fragment;

import android.support.v4.app.Fragment;

public class SuspendSalesBillFragment extends Fragment {

    public void setSuspendBillId(int suspendBillId) {
    }
}
