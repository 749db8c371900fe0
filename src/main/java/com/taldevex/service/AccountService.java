/*
 * Builds account-settings requests for the systemConfiguration service. Each method wraps the
 * login ids, account id and access key, plus any option value, in a model that names the target
 * method. It serialises that model with Gson and posts it as the single form field query. Each
 * returns the raw reply text, or null when the post throws, since the exception is only printed.
 */
package com.taldevex.service;

import com.google.gson.Gson;
import com.taldevex.model.FuAccountModel;
import com.taldevex.model.FuInitAccountModel;
import com.taldevex.util.HttpUtil;

import java.util.HashMap;

public class AccountService {

    //根据accountId查询账套
    public String doSelectAccount(String webServerUrl, int loginstaffid, int logininvid, int accountid, String accessKey) {

        FuInitAccountModel para = new FuInitAccountModel();

        // The serviceid/methodid pair selects the server-side operation; every method here reuses
        // the same wrapper shape with a different methodid.
        para.setServiceid("systemConfiguration");
        para.setMethodid("selectAccountById");


        FuAccountModel data = new FuAccountModel();
        data.setAccessKey(accessKey);
        data.setAccountid(accountid);
        data.setLoginstaffid(loginstaffid);
        data.setLogininvid(logininvid);
        para.setParameter(data);


        Gson gson = new Gson();
        String query = gson.toJson(para);


        HashMap<String, String> params = new HashMap<>();
        // The whole JSON request travels in one form parameter named query, not as separate form
        // fields.
        params.put("query", query);
        String result = null;
        // Failures are printed and swallowed, so callers must treat a null result as a failed
        // request.
        try {
            result = HttpUtil.postRequest(webServerUrl, params);
        } catch (Exception e) {
            e.printStackTrace();
        }


        return result;
    }


    //根据accountId更改附加选项（是否添加客户资料到打印）
    public String doUpdateAppendclientinfo(String webServerUrl, int loginstaffid, int logininvid, int accountid, String accessKey, Integer appendclientinfo) {

        FuInitAccountModel para = new FuInitAccountModel();

        para.setServiceid("systemConfiguration");
        para.setMethodid("updateAppendclientinfo");


        FuAccountModel data = new FuAccountModel();
        data.setAccessKey(accessKey);
        // With Gson's default settings, a null appendclientinfo is left out of the JSON entirely
        // rather than sent as null.
        data.setAppendclientinfo(appendclientinfo);
        data.setAccountid(accountid);
        data.setLoginstaffid(loginstaffid);
        data.setLogininvid(logininvid);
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


    //根据accountId更改附加选项（是否添加客户既欠款客户在打印单上标记）
    public String doUpdateNeedprintarrears(String webServerUrl, int loginstaffid, int logininvid, int accountid, String accessKey, Integer needprintarrears) {


        FuInitAccountModel para = new FuInitAccountModel();

        para.setServiceid("systemConfiguration");
        // Same request shape as the previous method; only the methodid and the option field
        // differ.
        para.setMethodid("updateNeedprintarrears");


        FuAccountModel data = new FuAccountModel();
        data.setAccessKey(accessKey);
        // needprintarrears is also an Integer, so a null value is likewise dropped from the
        // serialised request.
        data.setNeedprintarrears(needprintarrears);
        data.setAccountid(accountid);
        data.setLoginstaffid(loginstaffid);
        data.setLogininvid(logininvid);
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


}
