/*
 * Configures AddBaseActivity for classes, returning the default id and name.
 */
package com.taldevex.myapplication;

public class AddClassActivity extends AddBaseActivity {

    public AddClassActivity() {
        super("新增分类", "class", "addClass", StyleActivity.RESULT_ADD_CLASS);
    }
}
