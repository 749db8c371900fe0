package com.taldevex.myapplication;

import android.app.Activity;

public class PhotoActivity extends Activity {
}
