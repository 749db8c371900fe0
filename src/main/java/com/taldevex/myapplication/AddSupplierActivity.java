/*
 * Configures AddBaseActivity for suppliers, returning the default id and name.
 */
package com.taldevex.myapplication;

public class AddSupplierActivity extends AddBaseActivity {

    public AddSupplierActivity() {
        super("新增供应商", "supplier", "addSupplier", StyleActivity.RESULT_ADD_SUPPLIER);
    }
}
