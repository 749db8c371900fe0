/*
 * Registers this device with a remote server on the service's background worker thread.
 * onHandleIntent takes the "epCode" extra from the incoming intent and passes it to doRegedit.
 * doRegedit builds a JSON request with Gson, carrying the device UUID and that code, and posts it
 * to the server. The server's reply text, or null if the post failed, is then broadcast back
 * inside the app's own package under the "result" extra.
 */
package com.taldevex.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.taldevex.model.FuBaseModel;
import com.taldevex.model.FuMainModel;
import com.taldevex.util.DeviceUuidFactory;
import com.taldevex.util.FuEnvironment;
import com.taldevex.util.HttpUtil;

import java.util.HashMap;
import java.util.UUID;

/**
 * 功能：注册;
 * <p>
 * 使用方法：
 * <p>
 * 1、在您的Activity里Oncreate中定义接收广播的实例，并注册接收广播事件.
 * <p>
 * 2、开始调用方法启动IntentService,当IntentService完成操作的时候，会回传一个广播实例，在调用注册验证中，就可以在
 * 广播接收到实例中，intent.getStringExtra("result")判断你的响应的返回值
 */
public class RegeditService extends IntentService {


    /**
     * Action names set by startActionFoo and startActionBaz; onHandleIntent does not branch on the
     * action.
     */
    private static final String ACTION_FOO = "com.taldevex.service.action.FOO";
    private static final String ACTION_BAZ = "com.taldevex.service.action.BAZ";

    private static final String EXTRA_PARAM1 = "com.taldevex.service.extra.PARAM1";
    private static final String EXTRA_PARAM2 = "com.taldevex.service.extra.PARAM2";

    /**
     * IntentService needs a no-argument constructor so the system can create the service; the name
     * passed up labels its worker thread.
     */
    public RegeditService() {
        super("RegeditService");
    }

    /**
     * Starts this service to perform action Foo with the given parameters. If
     * the service is already performing a task this action will be queued.
     *
     * @see IntentService
     */
    public static void startActionFoo(Context context, String param1, String param2) {
        Intent intent = new Intent(context, RegeditService.class);
        intent.setAction(ACTION_FOO);
        intent.putExtra(EXTRA_PARAM1, param1);
        intent.putExtra(EXTRA_PARAM2, param2);
        // Requests that arrive while another is running are queued and handled one at a time, each
        // in its own onHandleIntent call.
        context.startService(intent);
    }

    /**
     * Starts this service to perform action Baz with the given parameters. If
     * the service is already performing a task this action will be queued.
     *
     * @see IntentService
     */
    public static void startActionBaz(Context context, String param1, String param2) {
        Intent intent = new Intent(context, RegeditService.class);
        intent.setAction(ACTION_BAZ);
        intent.putExtra(EXTRA_PARAM1, param1);
        intent.putExtra(EXTRA_PARAM2, param2);
        context.startService(intent);
    }


    @Override
    protected void onHandleIntent(Intent intent) {


        // This runs on the worker thread, so the blocking HTTP call in doRegedit is allowed here;
        // result may be null.
        String result = doRegedit(this, intent.getStringExtra("epCode"));
        Intent intent1 = new Intent();
        intent1.setAction("com.taldevex.myapplication.action.RECEIVE_MESSAGE_Regedit");
        intent1.addCategory(Intent.CATEGORY_DEFAULT);
        // Setting the package limits delivery to receivers in this app that match the action and
        // the default category.
        intent1.setPackage(getPackageName());
        // Receivers read this with getStringExtra("result") and get null when the request failed.
        intent1.putExtra("result", result);
        sendBroadcast(intent1);


    }


    public String doRegedit(Context context, String epCode) {

        FuEnvironment env = new FuEnvironment();
        DeviceUuidFactory sfactory = new DeviceUuidFactory(context);
        UUID uuid = sfactory.getDeviceUuid();

        String url = env.getOAURL() + "app/entry.htm?";
        String result = null;
        FuMainModel mode = new FuMainModel();
        mode.setServiceid("passport");
        mode.setMethodid("bindPassportStaffI");
        FuBaseModel bmode = new FuBaseModel();
        bmode.setUuid(uuid.toString());
        bmode.setEpCode(epCode);
        mode.setParameter(bmode);
        Gson gson = new Gson();
        // Gson serializes the whole model, so the parameter model with the UUID and epCode is
        // nested inside one JSON string.
        String js = gson.toJson(mode);
        // 需要传递的参数
        HashMap<String, String> params = new HashMap<>();
        params.put("query", js);
        // Any exception from the post is printed and swallowed, which leaves result null instead
        // of failing the service.
        try {
            result = HttpUtil.postRequest(url, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    private void handleActionFoo(String param1, String param2) {
        // TODO: Handle action Foo
        throw new UnsupportedOperationException("Not yet implemented");
    }

    private void handleActionBaz(String param1, String param2) {
        // TODO: Handle action Baz
        throw new UnsupportedOperationException("Not yet implemented");
    }
}
