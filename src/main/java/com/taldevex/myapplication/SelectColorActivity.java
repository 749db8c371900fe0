package com.taldevex.myapplication;

import android.app.Activity;

public class SelectColorActivity extends Activity {
}
