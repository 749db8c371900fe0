/*
 * Drives start-up as a chain of background services that answer through broadcasts. onCreate
 * registers one receiver for three actions and starts ValidateService. A validate or regedit reply
 * goes to enterprise(), which stores the server addresses in MyApplication and starts
 * HandlerService. The handler reply carries both the account list and the access key and goes to
 * showLogin(). Registration is offered only after a failed validation, and login() sends its
 * requests directly from the UI thread. The last login number and account id survive between runs
 * in the local fu_parameter table.
 */
package com.taldevex.myapplication;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.taldevex.model.FuBaseModel;
import com.taldevex.model.FuStaffModel;
import com.taldevex.service.AccountService;
import com.taldevex.service.HandlerService;
import com.taldevex.service.LoginService;
import com.taldevex.service.RegeditService;
import com.taldevex.service.ValidateService;
import com.taldevex.util.DataUtil;
import com.taldevex.util.DatabaseHelper;
import com.taldevex.util.DialogUtil;
import com.taldevex.util.JSONUtility;
import com.taldevex.util.JsonToMap;
import com.taldevex.view.MyAdapter;

import java.util.List;
import java.util.Map;

/**
 * 启动界面：校验本机，未注册时输入企业编码注册，取得帐套和accessKey后登录，进入主界面。
 */
public class BottomActivity extends Activity implements View.OnClickListener {

    /**
     * The receiver reads a "result" extra for every action, and a "key" extra only for the handler
     * action.
     */
    private static final String ACTION_VALIDATE = "com.taldevex.myapplication.action.RECEIVE_MESSAGE_Validate";
    private static final String ACTION_REGEDIT = "com.taldevex.myapplication.action.RECEIVE_MESSAGE_Regedit";
    private static final String ACTION_HANDLER = "com.taldevex.myapplication.action.RECEIVE_MESSAGE_Handler";

    private TextView tv_message;
    private LinearLayout lay_bind;
    private LinearLayout lay_login;
    private EditText et_epcode;
    private Spinner sp_account;
    private EditText et_loginno;
    private EditText et_password;

    private MyApplication application;
    private DatabaseHelper databaseHelper;
    private final DataUtil dataUtil = new DataUtil();
    private List<FuBaseModel> accounts;

    /**
     * Any action other than the handler one is treated as an enterprise reply. Validate versus
     * regedit changes only how a failure is shown.
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (ACTION_HANDLER.equals(intent.getAction())) {
                showLogin(intent.getStringExtra("result"), intent.getStringExtra("key"));
            } else {
                enterprise(intent.getStringExtra("result"), ACTION_VALIDATE.equals(intent.getAction()));
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_bottom);
        application = (MyApplication) getApplicationContext();
        databaseHelper = new DatabaseHelper(this);

        tv_message = (TextView) findViewById(R.id.tv_message);
        lay_bind = (LinearLayout) findViewById(R.id.lay_bind);
        lay_login = (LinearLayout) findViewById(R.id.lay_login);
        et_epcode = (EditText) findViewById(R.id.et_epcode);
        sp_account = (Spinner) findViewById(R.id.sp_account);
        et_loginno = (EditText) findViewById(R.id.et_loginno);
        et_password = (EditText) findViewById(R.id.et_password);
        ((Button) findViewById(R.id.btn_bind)).setOnClickListener(this);
        ((Button) findViewById(R.id.btn_login)).setOnClickListener(this);
        // Prefills the last successful login number. On the first run parameter() returns an empty
        // string.
        et_loginno.setText(parameter("lastLoginNo"));

        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_VALIDATE);
        filter.addAction(ACTION_REGEDIT);
        filter.addAction(ACTION_HANDLER);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        // Registered before the first service starts, so no reply is missed. onDestroy()
        // unregisters it, so replies that arrive after the screen closes are dropped.
        registerReceiver(receiver, filter);

        tv_message.setText("正在校验本机…");
        startService(new Intent(this, ValidateService.class));
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_bind:
                Intent intent = new Intent(this, RegeditService.class);
                // Sends the trimmed enterprise code. The RegeditService reply comes back through
                // the receiver as a non-validate enterprise reply.
                intent.putExtra("epCode", et_epcode.getText().toString().trim());
                startService(intent);
                break;
            case R.id.btn_login:
                login();
                break;
        }
    }

    /**
     * The passport reply: the enterprise with its server addresses, or why this device may not go on.
     */
    private void enterprise(String result, boolean validate) {
        FuBaseModel model = dataUtil.message(result);
        // The addresses go into MyApplication here because login() and the later screens read them
        // from there, not from this reply.
        if (model.getResultCode() == 1) {
            JSONUtility jsonUtility = new JSONUtility();
            Map<String, Object> ep = jsonUtility.getObjectValueFromJSON(JsonToMap.toMap(result), "result");
            String webServerUrl = jsonUtility.getStringValueFromJSON(ep, "webServerUrl");
            application.setWebServerUrl(webServerUrl);
            application.setFileserverip(jsonUtility.getStringValueFromJSON(ep, "fileserverip"));
            application.setFileUploadIp(jsonUtility.getStringValueFromJSON(ep, "fileUploadIp"));
            lay_bind.setVisibility(View.GONE);
            tv_message.setText(jsonUtility.getStringValueFromJSON(ep, "name"));
            Intent intent = new Intent(this, HandlerService.class);
            intent.putExtra("epid", jsonUtility.getIntegerValueFromJSON(ep, "epid").intValue());
            intent.putExtra("interfaceName", jsonUtility.getStringValueFromJSON(ep, "interfaceName"));
            intent.putExtra("webServerUrl", webServerUrl);
            startService(intent);
        } else if (model.getResultCode() == 0) {
            // A failed validation opens the binding form so the user can register. A failed
            // registration leaves the form as it is and shows the message in a dialog.
            if (validate) {
                tv_message.setText(model.getMessage());
                lay_bind.setVisibility(View.VISIBLE);
            } else {
                DialogUtil.showDialog(this, model.getMessage(), false);
            }
        } else {
            // Any code other than 1 or 0 is shown as a connection failure in the status text.
            tv_message.setText("连接服务器失败");
        }
    }

    private void showLogin(String accountResult, String keyResult) {
        FuBaseModel accountModel = dataUtil.message(accountResult);
        FuBaseModel keyModel = dataUtil.message(keyResult);
        // Both replies must succeed. The shown text prefers the account reply's server message,
        // then the key reply's, then the generic failure. For example, account code 1 with key
        // code 0 shows the key reply's message.
        if (accountModel.getResultCode() != 1 || keyModel.getResultCode() != 1) {
            tv_message.setText(accountModel.getResultCode() == 0 ? accountModel.getMessage()
                    : keyModel.getResultCode() == 0 ? keyModel.getMessage() : "连接服务器失败");
            return;
        }
        // The access key is the plain string under result in the key reply.
        application.setAccessKey(new JSONUtility().getStringValueFromJSON(JsonToMap.toMap(keyResult), "result"));
        accounts = dataUtil.getList(accountResult);
        sp_account.setAdapter(new MyAdapter(this, accounts));
        String lastaccountid = parameter("lastaccountid");
        // Selects the row whose id, as text, equals the saved lastaccountid. With nothing saved
        // ("") no row matches, and the spinner stays on its first item. The loop does not stop at
        // a match, so with duplicate ids the last one wins.
        for (int i = 0; i < accounts.size(); i++) {
            if (String.valueOf(accounts.get(i).getId()).equals(lastaccountid)) {
                sp_account.setSelection(i);
            }
        }
        lay_login.setVisibility(View.VISIBLE);
    }

    private void login() {
        // Covers a tap before showLogin() has filled the list; nothing is shown in that case.
        if (accounts == null || accounts.isEmpty()) {
            return;
        }
        int accountid = accounts.get(sp_account.getSelectedItemPosition()).getId();
        String code = et_loginno.getText().toString().trim();
        String json = new LoginService().doLogin(application.getWebServerUrl(), code,
                et_password.getText().toString(), application.getAccessKey(), accountid);
        FuBaseModel model = dataUtil.message(json);
        if (model.getResultCode() == 1) {
            FuStaffModel staff = dataUtil.getStaffData(json);
            application.setFuStaffModel(staff);
            // The login number and account id are saved only after a successful login, so the next
            // start prefills them.
            databaseHelper.updateData(databaseHelper.getWritableDatabase(), code, "lastLoginNo");
            databaseHelper.updateData(databaseHelper.getWritableDatabase(), String.valueOf(accountid), "lastaccountid");
            // Fetches the account with the staff's first inventory. If this call fails, the app
            // still enters MainActivity, with no account model set.
            String account = new AccountService().doSelectAccount(application.getWebServerUrl(), staff.getId(),
                    staff.getFuInventoryList().get(0).getId(), accountid, application.getAccessKey());
            if (dataUtil.message(account).getResultCode() == 1) {
                application.setFuAccountModel(dataUtil.getAccountData(account));
            }
            startActivity(new Intent(this, MainActivity.class));
            finish();
        } else if (model.getResultCode() == 0) {
            DialogUtil.showDialog(this, model.getMessage(), false);
        } else {
            DialogUtil.showDialog(this, "连接服务器失败", false);
        }
    }

    /**
     * Returns val from the first fu_parameter row with this name, or an empty string when no row
     * exists. The cursor is closed in finally even if reading throws.
     */
    private String parameter(String name) {
        Cursor cursor = databaseHelper.queryParameter("select val from fu_parameter where name = ?", new String[]{name});
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : "";
        } finally {
            cursor.close();
        }
    }
}
