package com.taldevex.myapplication;

import android.app.Activity;

public class SelectSizeActivity extends Activity {
}
