package com.taldevex.myapplication;

import android.app.Activity;

public class AddSupplierActivity extends Activity {
}
