/*
 * Configures AddBaseActivity for brands, returning the default id and name.
 */
package com.taldevex.myapplication;

public class AddBrandActivity extends AddBaseActivity {

    public AddBrandActivity() {
        super("新增品牌", "brand", "addBrand", StyleActivity.RESULT_ADD_BRAND);
    }
}
