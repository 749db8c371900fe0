package com.taldevex.myapplication;

import android.app.Activity;

public class AddSizeActivity extends Activity {
}
