/*
 * Overrides the three hooks of SelectColorActivity. groups() and colors() copy the id, name and
 * groupid of the intent's size groups and sizes into colour models before the adapter is built.
 * putResult() copies the checked ones back into new FuSizeModel objects, with sizeid set to the
 * id.
 */
package com.taldevex.myapplication;

import android.content.Intent;

import com.taldevex.model.FuColorGroupModel;
import com.taldevex.model.FuColorModel;
import com.taldevex.model.FuSizeGroupModel;
import com.taldevex.model.FuSizeModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择尺码：同选择颜色（SelectGroupAdapter 按颜色类型写成，尺码和分组换成同id、同名的颜色和颜色分组
 * 交给它），确定时以结果码1002带回勾选的尺码 "sizes"。
 */
public class SelectSizeActivity extends SelectColorActivity {

    @Override
    protected List<FuColorGroupModel> groups() {
        List<FuColorGroupModel> groups = new ArrayList<>();
        for (FuSizeGroupModel sizeGroup : (List<FuSizeGroupModel>) getIntent().getSerializableExtra("sizeGroups")) {
            FuColorGroupModel group = new FuColorGroupModel();
            group.setId(sizeGroup.getId());
            group.setName(sizeGroup.getName());
            groups.add(group);
        }
        return groups;
    }

    @Override
    protected List<FuColorModel> colors() {
        List<FuColorModel> colors = new ArrayList<>();
        List<FuSizeModel> sizes = (List<FuSizeModel>) getIntent().getSerializableExtra("sizes");
        // A missing sizes extra is treated as an empty list, so the screen opens with no items.
        for (FuSizeModel size : sizes == null ? new ArrayList<FuSizeModel>() : sizes) {
            FuColorModel color = new FuColorModel();
            color.setId(size.getId());
            color.setName(size.getName());
            color.setGroupid(size.getGroupid());
            colors.add(color);
        }
        return colors;
    }

    @Override
    protected void putResult(List<FuColorModel> checked) {
        // Declared as ArrayList so it can be cast to Serializable for the extra. The checked
        // colour models themselves are not returned.
        ArrayList<FuSizeModel> sizes = new ArrayList<>();
        for (FuColorModel color : checked) {
            FuSizeModel size = new FuSizeModel();
            size.setId(color.getId());
            size.setSizeid(color.getId());
            size.setName(color.getName());
            size.setGroupid(color.getGroupid());
            sizes.add(size);
        }
        // Returns with StyleActivity.CODE rather than RESULT_OK, so callers must check for that
        // code to receive the sizes.
        setResult(StyleActivity.CODE, new Intent().putExtra("sizes", (Serializable) sizes));
    }
}
