package com.taldevex.fragment;

import android.support.v4.app.Fragment;

public class SettingsFragment extends Fragment {
}
