/*
 * Configures AddBaseActivity for colours. Groups come from the caller's intent, and the result is
 * packed as a single FuColorModel.
 */
package com.taldevex.myapplication;

import android.content.Intent;

import com.taldevex.model.FuBaseModel;
import com.taldevex.model.FuColorModel;

import java.util.List;

/**
 * 新增颜色：带回 "color"，id 和 colorid 都是新颜色的id，以便加入颜色列表，也作为款号的颜色保存。
 */
public class AddColorActivity extends AddBaseActivity {

    public AddColorActivity() {
        super("新增颜色", "color", "addColor", StyleActivity.RESULT_ADD_COLOR);
    }

    @Override
    protected List<FuBaseModel> groups() {
        // An unchecked cast. A missing colorGroups extra gives null, which keeps the group row
        // hidden.
        return (List<FuBaseModel>) getIntent().getSerializableExtra("colorGroups");
    }

    @Override
    protected void putResult(Intent data, int id, String name, Integer groupid) {
        FuColorModel color = new FuColorModel();
        color.setId(id);
        color.setColorid(id);
        color.setName(name);
        // groupid is null when no group was chosen.
        color.setGroupid(groupid);
        data.putExtra("color", color);
    }
}
