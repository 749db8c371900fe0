package com.taldevex.fragment;

import android.support.v4.app.Fragment;

public class AddSalesBillFragment extends Fragment {
}
