/*
 * Configures AddBaseActivity for sizes. Groups come from the caller's intent, and the result is
 * packed as a single FuSizeModel.
 */
package com.taldevex.myapplication;

import android.content.Intent;

import com.taldevex.model.FuBaseModel;
import com.taldevex.model.FuSizeModel;

import java.util.List;

/**
 * 新增尺码：带回 "size"，id 和 sizeid 都是新尺码的id，以便加入尺码列表，也作为款号的尺码保存。
 */
public class AddSizeActivity extends AddBaseActivity {

    public AddSizeActivity() {
        super("新增尺码", "size", "addSize", StyleActivity.RESULT_ADD_SIZE);
    }

    @Override
    protected List<FuBaseModel> groups() {
        // An unchecked cast. A missing sizeGroups extra gives null, which keeps the group row
        // hidden.
        return (List<FuBaseModel>) getIntent().getSerializableExtra("sizeGroups");
    }

    @Override
    protected void putResult(Intent data, int id, String name, Integer groupid) {
        FuSizeModel size = new FuSizeModel();
        size.setId(id);
        size.setSizeid(id);
        size.setName(name);
        // groupid is null when no group was chosen.
        size.setGroupid(groupid);
        data.putExtra("size", size);
    }
}
