package com.taldevex.myapplication;

import android.app.Activity;

public class AddBrandActivity extends Activity {
}
