package com.taldevex.myapplication;

import android.app.Activity;

public class AddClassActivity extends Activity {
}
