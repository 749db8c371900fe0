package com.taldevex.service;

import com.taldevex.model.FuAccountModel;

/**
 * Creates a colour, size, class, brand or supplier (color/addColor, size/addSize, class/addClass,
 * brand/addBrand, supplier/addSupplier); the reply's result is the new entry with its id.
 */
public class BasicDataService extends BaseService {

    //新建：name 是名称，groupid 是颜色或尺码的分组（其他为null）
    public String doAdd(String webServerUrl, int loginstaffid, int logininvid, String accessKey, int accountid, String serviceid, String methodid, String name, Integer groupid) {
        FuAccountModel data = login(loginstaffid, logininvid, accessKey, accountid);
        data.setName(name);
        data.setGroupid(groupid);
        return post(webServerUrl, serviceid, methodid, data);
    }
}
