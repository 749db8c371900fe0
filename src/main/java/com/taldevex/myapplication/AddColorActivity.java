package com.taldevex.myapplication;

import android.app.Activity;

public class AddColorActivity extends Activity {
}
