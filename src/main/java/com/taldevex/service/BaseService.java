/*
 * Sends requests to the web server in one shared envelope. login fills a new FuAccountModel with
 * the access key, account id, loginstaffid and logininvid, and each request method then sets its
 * own fields on that model. query wraps the model with serviceid and methodid and serialises it
 * with Gson into the single form field "query". post sends those fields through
 * HttpUtil.postRequest.
 */
package com.taldevex.service;

import com.google.gson.Gson;
import com.taldevex.model.FuAccountModel;
import com.taldevex.model.FuInitAccountModel;
import com.taldevex.util.HttpUtil;

import java.util.HashMap;

/**
 * The plain list, auto-complete and single-record requests, and the envelope every business
 * request shares: serviceid, methodid and a FuAccountModel carrying the login block.
 */
public class BaseService {

    //查询列表
    public String doList(String webServerUrl, int loginstaffid, int logininvid, String accessKey, int accountid, String serviceid, String methodid) {
        return post(webServerUrl, serviceid, methodid, login(loginstaffid, logininvid, accessKey, accountid));
    }

    //自动完成：listName 是方法名，searchText 是输入的文字
    public String doListForAC(String webServerUrl, String listName, int loginstaffid, int logininvid, String accessKey, int accountid, String searchText, Integer invid) {
        FuAccountModel data = login(loginstaffid, logininvid, accessKey, accountid);
        data.setName(searchText);
        data.setInvid(invid);
        // The service id is fixed to "autoComplete". listName picks the list, and searchText
        // travels in the model's name field.
        return post(webServerUrl, "autoComplete", listName, data);
    }

    //按id查询一条记录
    public String doSelectData(String webServerUrl, String serviceid, String methodid, int loginstaffid, int logininvid, String accessKey, int accountid, Integer id) throws Exception {
        FuAccountModel data = login(loginstaffid, logininvid, accessKey, accountid);
        data.setId(id);
        // Unlike post, this does not catch failures, so an HTTP error or a timeout reaches the
        // caller as an exception rather than as a null reply.
        return HttpUtil.postRequest(webServerUrl, query(serviceid, methodid, data));
    }

    protected FuAccountModel login(int loginstaffid, int logininvid, String accessKey, int accountid) {
        FuAccountModel data = new FuAccountModel();
        data.setAccessKey(accessKey);
        data.setAccountid(accountid);
        data.setLoginstaffid(loginstaffid);
        data.setLogininvid(logininvid);
        return data;
    }

    protected HashMap<String, String> query(String serviceid, String methodid, FuAccountModel data) {
        FuInitAccountModel para = new FuInitAccountModel();
        para.setServiceid(serviceid);
        para.setMethodid(methodid);
        para.setParameter(data);
        HashMap<String, String> params = new HashMap<>();
        // Gson's default settings leave the model's null fields out of this JSON, so unset request
        // fields are simply absent.
        params.put("query", new Gson().toJson(para));
        return params;
    }

    /**
     * The raw reply, or null when the request fails.
     */
    protected String post(String url, String serviceid, String methodid, FuAccountModel data) {
        String result = null;
        try {
            result = HttpUtil.postRequest(url, query(serviceid, methodid, data));
        } catch (Exception e) {
            // The exception is only printed, so result stays null; DataUtil reads a null reply as
            // NO_REPLY.
            e.printStackTrace();
        }
        return result;
    }
}
