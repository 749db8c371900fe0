/*
 * Hands the intent's groups and colours to SelectGroupAdapter, whose getColorList() is read on OK
 * as the checked colours. Those colours are merged across rows without duplicate ids and returned
 * through putResult(). groups(), colors() and putResult() are the hooks SelectSizeActivity
 * overrides to reuse this whole screen for sizes.
 */
package com.taldevex.myapplication;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;

import com.taldevex.model.FuColorGroupModel;
import com.taldevex.model.FuColorModel;
import com.taldevex.view.SelectGroupAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 选择颜色：按分组列出 "colors"（分组为 "colorGroups"），确定时以 RESULT_OK 带回勾选的颜色 "colors"，
 * 取消不带回任何东西。
 */
public class SelectColorActivity extends Activity implements View.OnClickListener {
    private SelectGroupAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_select);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_group);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // groups() and colors() are overridable calls, so in SelectSizeActivity this line receives
        // sizes converted into colour models.
        adapter = new SelectGroupAdapter(this, groups(), colors());
        recyclerView.setAdapter(adapter);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        findViewById(R.id.tv_ok).setOnClickListener(this);
    }

    protected List<FuColorGroupModel> groups() {
        // An unchecked cast. A missing colorGroups extra yields null, which is passed to the
        // adapter as is.
        return (List<FuColorGroupModel>) getIntent().getSerializableExtra("colorGroups");
    }

    /**
     * 全部颜色；列表还没取到时为空
     */
    protected List<FuColorModel> colors() {
        List<FuColorModel> colors = (List<FuColorModel>) getIntent().getSerializableExtra("colors");
        return colors == null ? new ArrayList<FuColorModel>() : colors;
    }

    /**
     * 带回勾选的颜色，colorid 即颜色id（款号保存时按 colorid 提交）
     */
    protected void putResult(List<FuColorModel> checked) {
        for (FuColorModel color : checked) {
            // Sets colorid on the same objects the adapter holds, not on copies.
            color.setColorid(color.getId());
        }
        setResult(RESULT_OK, new Intent().putExtra("colors", (Serializable) checked));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_ok) {
            // SelectGroupAdapter keeps one list per row; each colour is taken once.
            List<FuColorModel> checked = new ArrayList<>();
            Set<Integer> ids = new HashSet<>();
            for (List<FuColorModel> row : adapter.getColorList()) {
                for (FuColorModel color : row) {
                    // Set.add returns false for an id already seen. For example, rows [1,2] and
                    // [2,3] give 1, 2, 3, keeping the first object met for each id.
                    if (ids.add(color.getId())) {
                        checked.add(color);
                    }
                }
            }
            putResult(checked);
        }
        // Both buttons finish the screen. Cancel never calls setResult, so the caller sees
        // RESULT_CANCELED.
        finish();
    }
}
