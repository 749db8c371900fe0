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
import java.util.Map;
import java.util.UUID;

/**
 * An {@link IntentService} subclass for handling asynchronous task requests in
 * a service on a separate handler thread.
 */
public class ValidateService extends IntentService {
    /**
     * Receivers of the validation result must register for this action. The broadcast also carries
     * CATEGORY_DEFAULT and puts the response text in the "result" extra.
     */
    private static final String ACTION_RECV_MSG = "com.taldevex.myapplication.action.RECEIVE_MESSAGE_Validate";


    private static final String ACTION_FOO = "com.taldevex.service.action.FOO";
    private static final String ACTION_BAZ = "com.taldevex.service.action.BAZ";

    private static final String EXTRA_PARAM1 = "com.taldevex.service.extra.PARAM1";
    private static final String EXTRA_PARAM2 = "com.taldevex.service.extra.PARAM2";

    public ValidateService() {
        super("ValidateService");
    }

    /**
     * Starts this service with action Foo and the given parameters. If
     * the service is already performing a task this request will be queued.
     *
     * @see IntentService
     */
    public static void startActionFoo(Context context, String param1, String param2) {
        Intent intent = new Intent(context, ValidateService.class);
        intent.setAction(ACTION_FOO);
        intent.putExtra(EXTRA_PARAM1, param1);
        intent.putExtra(EXTRA_PARAM2, param2);
        context.startService(intent);
    }

    /**
     * Starts this service with action Baz and the given parameters. If
     * the service is already performing a task this request will be queued.
     *
     * @see IntentService
     */
    public static void startActionBaz(Context context, String param1, String param2) {
        Intent intent = new Intent(context, ValidateService.class);
        intent.setAction(ACTION_BAZ);
        intent.putExtra(EXTRA_PARAM1, param1);
        intent.putExtra(EXTRA_PARAM2, param2);
        context.startService(intent);
    }

    /**
     * Runs on the IntentService worker thread, so the blocking request in doValidate stays off the
     * main thread. The intent's action and extras are never read. Every start, including
     * startActionFoo and startActionBaz, leads to one validation and one broadcast.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        String retMsg = doValidate(this);
        Intent msgIntent = new Intent();
        msgIntent.setAction(ACTION_RECV_MSG);
        msgIntent.addCategory(Intent.CATEGORY_DEFAULT);
        msgIntent.setPackage(getPackageName());
        // This is null when the request threw, so receivers must handle a missing result.
        msgIntent.putExtra("result", retMsg);
        sendBroadcast(msgIntent);
    }

    /**
     * 向服务器校验本机设备
     */
    public  String doValidate(Context context)
    {
        //1.获取环境信息
        FuEnvironment environment = new FuEnvironment();
        //获取注册所需信息
        //序列号
        DeviceUuidFactory uuid = new DeviceUuidFactory(context);
        // The device UUID is the only parameter sent to passport/checkPassportStaffI.
        UUID deviceUuid = uuid.getDeviceUuid();
        //2.建立参数
        String path = environment.getOAURL() +"app/entry.htm?";
        //建立主参数
        FuMainModel fumainModel = new FuMainModel();
        //设置服务编号
        fumainModel.setServiceid("passport");
        //设置方法名称
        fumainModel.setMethodid("checkPassportStaffI");
        //设置内部参数
        FuBaseModel inparam = new FuBaseModel();
        inparam.setUuid(deviceUuid.toString());
        fumainModel.setParameter(inparam);
        //3.把主参数转换成字符串
        Gson gson = new Gson();
        String rs = gson.toJson(fumainModel);
        //4.把字符串放在Map中
        Map<String, String > map = new HashMap<String, String>();
        map.put("query",rs);
        //5.向服务器发送请求，并返回结果
        String retMsg = null;
        try
        {
            // Errors are only printed. The method then returns null instead of throwing.
            retMsg =  HttpUtil.postRequest(path, map);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return retMsg;
    }

    /**
     * Placeholder for action Foo; not implemented.
     */
    private void handleActionFoo(String param1, String param2) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    /**
     * Placeholder for action Baz; not implemented.
     */
    private void handleActionBaz(String param1, String param2) {
        throw new UnsupportedOperationException("Not yet implemented");
    }
}
