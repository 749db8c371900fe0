package com.taldevex.myapplication;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.gson.Gson;
import com.taldevex.model.FuAccountModel;
import com.taldevex.model.FuInitAccountModel;
import com.taldevex.util.FuEnvironment;
import com.taldevex.util.HttpUtil;

public class LoginIntentService extends IntentService {
    private static final String ACTION_FOO = "com.taldevex.myapplication.action.FOO";
    private static final String ACTION_BAZ = "com.taldevex.myapplication.action.BAZ";
    private static final String ACTION_RECV_MSG = "com.taldevex.myapplication.action.RECEIVE_MESSAGE_Login";
    private static final String EXTRA_PARAM1 = "com.taldevex.myapplication.extra.PARAM1";
    private static final String EXTRA_PARAM2 = "com.taldevex.myapplication.extra.PARAM2";

    public LoginIntentService() {
        super("LoginIntentService");
    }

    /**
     * Starts this service to perform action Foo with the given parameters. If
     * the service is already performing a task this action will be queued.
     *
     * @see IntentService
     */
    public static void startActionFoo(Context context, String param1, String param2) {
        Intent intent = new Intent(context, LoginIntentService.class);
        intent.setAction(ACTION_FOO);
        intent.putExtra(EXTRA_PARAM1, param1);
        intent.putExtra(EXTRA_PARAM2, param2);
        context.startService(intent);
    }

    /**
     * Starts this service to perform action Baz with the given parameters. If
     * the service is already performing a task this action will be queued.
     *
     * @see IntentService
     */
    public static void startActionBaz(Context context, String param1, String param2) {
        Intent intent = new Intent(context, LoginIntentService.class);
        intent.setAction(ACTION_BAZ);
        intent.putExtra(EXTRA_PARAM1, param1);
        intent.putExtra(EXTRA_PARAM2, param2);
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Boolean result = false;
        String userName = intent.getStringExtra("username");
        String pwd = intent.getStringExtra("psw");
        result = doLogin(userName, pwd);
        Log.d("登录结果", result.toString());

        Intent intent_Broadcast = new Intent();
        intent_Broadcast.setAction(ACTION_RECV_MSG);// 设置Action
        intent_Broadcast.addCategory(Intent.CATEGORY_DEFAULT);// 添加Category属性
        intent_Broadcast.setPackage(getPackageName());
        intent_Broadcast.putExtra("result",result.toString());
        sendBroadcast(intent_Broadcast);// 发送Broadcast
    }

    /**
     * 登录的接口
     */
    private Boolean doLogin(String code, String password) {
        FuInitAccountModel initAccount = new FuInitAccountModel();
        initAccount.setServiceid("login");
        initAccount.setMethodid("login");
        FuAccountModel  userAccount = new FuAccountModel();
        userAccount.setAccessKey("ACCESS_KEY_PLACEHOLDER");
        userAccount.setCode(code);
        userAccount.setPassword(password);
        userAccount.setAccountid(75);
        initAccount.setParameter(userAccount);
        Gson gson = new Gson();
        String initJson = gson.toJson(initAccount);
        String url = "http://" + FuEnvironment.host + "/future/app/entry.htm?query="+initJson;
        Log.d(code, code);
        String jsonp="";
        try {
            jsonp= HttpUtil.getRequest(url);
            Log.d("服务器返回值",jsonp);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (jsonp.trim().equals("true")) {
            return true;
        }
        return false;
    }

    /**
     * Handle action Foo in the provided background thread with the provided
     * parameters.
     */
    private void handleActionFoo(String param1, String param2) {
        // TODO: Handle action Foo
        throw new UnsupportedOperationException("Not yet implemented");
    }

    /**
     * Handle action Baz in the provided background thread with the provided
     * parameters.
     */
    private void handleActionBaz(String param1, String param2) {
        // TODO: Handle action Baz
        throw new UnsupportedOperationException("Not yet implemented");
    }
}
