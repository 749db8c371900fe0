/*
 * Logs a user in. The login name and password, with the access key and account id, are wrapped in
 * a login/login request, serialised with Gson and posted as the query form field. The reply text
 * is returned as is, or null when the post throws.
 */
package com.taldevex.service;

import com.google.gson.Gson;
import com.taldevex.model.FuAccountModel;
import com.taldevex.model.FuInitAccountModel;
import com.taldevex.util.HttpUtil;

import java.util.HashMap;

public class LoginService {

    // 登录
    public String doLogin(String webServerUrl, String name, String password, String accessKey, int accountId) {

        FuInitAccountModel para = new FuInitAccountModel();

        para.setServiceid("login");
        para.setMethodid("login");


        FuAccountModel data = new FuAccountModel();
        data.setAccessKey(accessKey);
        // The login name goes in the code field.
        data.setCode(name);
        data.setPassword(password);
        data.setAccountid(accountId);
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
