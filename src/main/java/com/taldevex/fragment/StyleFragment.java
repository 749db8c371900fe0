package com.taldevex.fragment;

import android.support.v4.app.Fragment;

public class StyleFragment extends Fragment {

    public void statrActivity(Integer id) {
    }
}
