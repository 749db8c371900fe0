/*
 * Fetches autocomplete entries for a named list. The search is sent through BaseService, the raw
 * reply is logged, and DataUtil reads its result code. Code 1 yields the parsed entries, while
 * code 0 shows the server's message in a dialog on the given context.
 */
package com.taldevex.service;

import android.content.Context;

import com.taldevex.model.FuBaseModel;
import com.taldevex.util.DataUtil;
import com.taldevex.util.DialogUtil;
import com.taldevex.util.Logcat;

import java.util.ArrayList;
import java.util.List;

public class AcService {


    /**
     * 查询自动完成
     */
    public List<FuBaseModel>
    getAC(Context context, String webServerUrl, int loginstaffid, int logininvid, String accessKey, int accountid, String listName, String searchText, Integer invid
    ) {
        // 1、执行网络请求
        String result = new BaseService().doListForAC(webServerUrl, listName, loginstaffid, logininvid, accessKey, accountid, searchText, invid);
        Logcat.show(result);
        // 2、解析json数据
        DataUtil dataUtil = new DataUtil();
        FuBaseModel resultModel = dataUtil.message(result);
        // Starts empty, so code 0 or any other code returns an empty list, never null.
        List<FuBaseModel> dataList = new ArrayList<>();
        if (resultModel.getResultCode() == 1) {
            dataList = dataUtil.getDataListForAC(result);
        } else if (resultModel.getResultCode() == 0) {
            DialogUtil.showDialog(context, resultModel.getMessage(), false);
        }
        return dataList;
    }


}
