package com.taldevex.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.taldevex.model.FuBaseModel;
import com.taldevex.model.FuMainModel;
import com.taldevex.util.HttpUtil;

import java.util.HashMap;

/**
 * An {@link IntentService} subclass for handling asynchronous task requests in
 * a service on a separate handler thread.
 */
public class HandlerService extends IntentService {
    /**
     * onHandleIntent never checks the action, so every intent, including those from startActionFoo
     * and startActionBaz, runs the same two queries.
     */
    private static final String ACTION_FOO = "com.taldevex.service.action.FOO";
    private static final String ACTION_BAZ = "com.taldevex.service.action.BAZ";

    /**
     * Receivers must register for this action with the default category to get the query results.
     */
    private static final String ACTION_RECV_MSG = "com.taldevex.myapplication.action.RECEIVE_MESSAGE_Handler";

    private static final String EXTRA_PARAM1 = "com.taldevex.service.extra.PARAM1";
    private static final String EXTRA_PARAM2 = "com.taldevex.service.extra.PARAM2";

    public HandlerService() {
        // IntentService uses this name for its worker thread.
        super("HandlerService");
    }

    /**
     * Starts this service to perform action Foo with the given parameters. If
     * the service is already performing a task this action will be queued.
     *
     * @see IntentService
     */
    public static void startActionFoo(Context context, String param1, String param2) {
        Intent intent = new Intent(context, HandlerService.class);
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
        Intent intent = new Intent(context, HandlerService.class);
        intent.setAction(ACTION_BAZ);
        intent.putExtra(EXTRA_PARAM1, param1);
        intent.putExtra(EXTRA_PARAM2, param2);
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        // The intent must carry extras, or getExtras() returns null here. getInt gives 0 when
        // "epid" is missing.
        Integer epid = intent.getExtras().getInt("epid");
        String interfaceName = intent.getStringExtra("interfaceName");
        String webServerUrl = intent.getStringExtra("webServerUrl");


        // Both requests run one after the other on the worker thread, and either result may be
        // null if its post threw.
        String result = doQueryEpidAccount(webServerUrl, epid);
        String keyResult = doQueryKey(webServerUrl, interfaceName);
        //1、通过 Intent 发送广播

        // 必须设置 Action，
        Intent sendIntent = new Intent();
        sendIntent.setAction(ACTION_RECV_MSG);  //为action设定标示
        sendIntent.addCategory(Intent.CATEGORY_DEFAULT);
        sendIntent.setPackage(getPackageName());

        // Receivers read "result" for the account lookup and "key" for the accessKey lookup.
        sendIntent.putExtra("result", result);
        sendIntent.putExtra("key", keyResult);

        /*
         * 发送广播
         */
        // sendBroadcast 方法发送广播，只由本应用内的接收者接收。
        this.sendBroadcast(sendIntent);


    }

    // 根据epid查询账套
    public String doQueryEpidAccount(String webServerUrl, Integer epid) {

        // This uses the FuMainModel envelope, not FuInitAccountModel like the other services.
        FuMainModel para = new FuMainModel();

        para.setServiceid("account");
        para.setMethodid("queryEpidAccount");


        FuBaseModel data = new FuBaseModel();
        data.setEpid(epid);
        para.setParameter(data);

        Gson gson = new Gson();
        String query = gson.toJson(para);


        HashMap<String, String> params = new HashMap<>();
        params.put("query", query);
        String result = null;
        try {
            result = HttpUtil.postRequest(webServerUrl, params);
        } catch (Exception e) {
            e.printStackTrace();
        }


        return result;
    }


    //查询用户accessKey
    public String doQueryKey(String webServerUrl, String interfaceName) {

        FuMainModel para = new FuMainModel();

        para.setServiceid("accessKey");
        // The caller-supplied interface name becomes the method id, so the intent extra chooses
        // the server method.
        para.setMethodid(interfaceName);


        // The parameter is a bare FuBaseModel with nothing set, so no account or staff ids are
        // sent.
        FuBaseModel data = new FuBaseModel();

        para.setParameter(data);

        Gson gson = new Gson();
        String query = gson.toJson(para);


        HashMap<String, String> params = new HashMap<>();
        params.put("query", query);
        String result = null;
        try {
            result = HttpUtil.postRequest(webServerUrl, params);
        } catch (Exception e) {
            e.printStackTrace();
        }


        return result;
    }


    /**
     * Handle action Foo in the provided background thread with the provided
     * parameters.
     */
    private void handleActionFoo(String param1, String param2) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    /**
     * Handle action Baz in the provided background thread with the provided
     * parameters.
     */
    private void handleActionBaz(String param1, String param2) {
        throw new UnsupportedOperationException("Not yet implemented");
    }


}
