/*
 * Backs one create screen shared by several kinds of data. Each subclass fixes the title, service,
 * method and result code through the constructor, and may override groups() and putResult(). The
 * group row appears only when groups() returns a list. Saving posts the trimmed name and chosen
 * group id, reads result.id from a successful reply, lets putResult() pack it, and finishes with
 * the subclass's result code.
 */
package com.taldevex.myapplication;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.taldevex.model.FuBaseModel;
import com.taldevex.model.FuStaffModel;
import com.taldevex.service.BasicDataService;
import com.taldevex.util.DataUtil;
import com.taldevex.util.DialogUtil;
import com.taldevex.util.JSONUtility;
import com.taldevex.util.JsonToMap;
import com.taldevex.view.MyAdapter;

import java.util.List;

/**
 * 新建分类、品牌、供应商、颜色、尺码的共用界面：输入名称（颜色、尺码还要选分组），在服务器上建好后
 * 按款号界面的约定带回（请求码1001，结果码1010~1014，见 StyleActivity.onActivityResult）。
 */
public abstract class AddBaseActivity extends Activity implements View.OnClickListener {
    /**
     * Fixed per subclass by the constructor, so one activity class always posts to the same
     * service and method.
     */
    private final String title, serviceid, methodid;
    private final int resultCode;
    private EditText name;
    private Spinner group;
    private List<FuBaseModel> groups;

    AddBaseActivity(String title, String serviceid, String methodid, int resultCode) {
        this.title = title;
        this.serviceid = serviceid;
        this.methodid = methodid;
        this.resultCode = resultCode;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_add_base);
        ((TextView) findViewById(R.id.tv_title)).setText(title);
        name = (EditText) findViewById(R.id.et_name);
        group = (Spinner) findViewById(R.id.sp_group);
        // Kept in a field because onClick() repeats the null test to decide whether a group id is
        // sent.
        groups = groups();
        // 只有颜色和尺码有分组
        if (groups != null) {
            group.setAdapter(new MyAdapter(this, groups));
            findViewById(R.id.lay_group).setVisibility(View.VISIBLE);
        }
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.tv_save).setOnClickListener(this);
    }

    /**
     * 颜色、尺码的分组（调用方传来的列表），其他为null
     */
    protected List<FuBaseModel> groups() {
        return null;
    }

    /**
     * 把新建的一项放进返回的Intent：默认为 "id" 和 "name"
     */
    protected void putResult(Intent data, int id, String name, Integer groupid) {
        data.putExtra("id", id);
        data.putExtra("name", name);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            finish();
            return;
        }
        MyApplication application = (MyApplication) getApplicationContext();
        FuStaffModel staff = application.getFuStaffModel();
        String text = name.getText().toString().trim();
        // groupid stays null when this kind has no groups or nothing is selected. For example, an
        // empty group list leaves getSelectedItem() null.
        Integer groupid = groups == null || group.getSelectedItem() == null ? null : ((FuBaseModel) group.getSelectedItem()).getId();
        // Runs the request on the UI thread, which the policy set in MyApplication permits. It
        // uses the first inventory of the logged-in staff, so getFuInventoryList() must not be
        // empty.
        String res = new BasicDataService().doAdd(application.getWebServerUrl(), staff.getId(), staff.getFuInventoryList().get(0).getId(),
                application.getAccessKey(), staff.getAccountid(), serviceid, methodid, text, groupid);
        DataUtil dataUtil = new DataUtil();
        FuBaseModel model = dataUtil.message(res);
        // Code 1 means success and code 0 carries a server message. Any other code leaves the
        // screen open with nothing shown.
        if (model.getResultCode() == 1) {
            JSONUtility jsonUtility = new JSONUtility();
            int id = jsonUtility.getIntegerValueFromJSON(jsonUtility.getObjectValueFromJSON(JsonToMap.toMap(res), "result"), "id");
            Intent data = new Intent();
            putResult(data, id, text, groupid);
            // setResult must come before finish() for the caller's onActivityResult to receive
            // this code and data.
            setResult(resultCode, data);
            finish();
        } else if (model.getResultCode() == 0) {
            DialogUtil.showDialog(this, model.getMessage(), false);
        }
    }
}
