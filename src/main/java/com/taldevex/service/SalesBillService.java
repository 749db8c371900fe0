/*
 * Sends the sales-bill requests, all under the service id "salesBill". Each method starts from
 * BaseService.login, adds its own fields and goes through post, so a failed request comes back as
 * null rather than as an exception. bill puts the bill header, its detail lines and its payment
 * list on the model for both save requests. Settling a suspended bill also sends suspendBillId.
 */
package com.taldevex.service;

import com.taldevex.model.FuAccountModel;
import com.taldevex.model.FuMoneyModel;
import com.taldevex.model.FuSalesBillDetailModel;
import com.taldevex.model.FuSalesBillModel;

import java.util.List;

/**
 * Sales bills: list, one bill, void, delete a suspended bill, save. Each returns the raw reply,
 * or null when the request fails.
 */
public class SalesBillService extends BaseService {

    //销售单列表；status 0 全部，1 已结算，2 挂单
    public String doSalesBillList(String webServerUrl, int loginstaffid, int logininvid, String accessKey, int accountid, int page, int showCount,
                                  String beginCode, String begin, String end, String clientid, Integer status) {
        FuAccountModel data = login(loginstaffid, logininvid, accessKey, accountid);
        data.setPage(page);
        data.setShowCount(showCount);
        data.setCode(beginCode);
        data.setBegin(begin);
        data.setEnd(end);
        // A null or empty clientid leaves the client unset, so the list is not filtered by client.
        // Text that is not a whole number throws NumberFormatException here, before any request is
        // sent.
        if (clientid != null && !clientid.isEmpty()) {
            data.setClientid(Integer.valueOf(clientid));
        }
        // A null status is left out of the JSON by Gson, the same as any other unset field.
        data.setStatus(status);
        return post(webServerUrl, "salesBill", "salesBillList", data);
    }

    public String doSelectSalesBill(String webServerUrl, int loginstaffid, int logininvid, String accessKey, int accountid, int id) {
        return byId(webServerUrl, loginstaffid, logininvid, accessKey, accountid, "selectSalesBill", id);
    }

    //作废销售单
    public String doDisableSalesBill(String webServerUrl, int loginstaffid, int logininvid, String accessKey, int accountid, int id) {
        return byId(webServerUrl, loginstaffid, logininvid, accessKey, accountid, "disableSalesBill", id);
    }

    //删除挂单
    public String doDisableSuspendSalesBill(String webServerUrl, int loginstaffid, int logininvid, String accessKey, int accountid, int id) {
        return byId(webServerUrl, loginstaffid, logininvid, accessKey, accountid, "disableSuspendSalesBill", id);
    }

    public String doAddSalesBill(String webServerUrl, int loginstaffid, int logininvid, String accessKey, int accountid,
                                 FuSalesBillModel salesBill, List<FuSalesBillDetailModel> details, List<FuMoneyModel> moneyList) {
        return post(webServerUrl, "salesBill", "addSalesBill", bill(loginstaffid, logininvid, accessKey, accountid, salesBill, details, moneyList));
    }

    //结算挂单
    public String doAddSalesBillForSuspend(String webServerUrl, int loginstaffid, int logininvid, String accessKey, int accountid,
                                           FuSalesBillModel salesBill, List<FuSalesBillDetailModel> details, List<FuMoneyModel> moneyList, int suspendBillId) {
        FuAccountModel data = bill(loginstaffid, logininvid, accessKey, accountid, salesBill, details, moneyList);
        // The bill is built exactly as for addSalesBill. Only the method id and this extra field,
        // which names the suspended bill being settled, differ.
        data.setSuspendBillId(suspendBillId);
        return post(webServerUrl, "salesBill", "addSalesBillForSuspend", data);
    }

    /**
     * Shared by select, void and delete-suspended: the service stays the same and only methodid
     * and the id change.
     */
    private String byId(String webServerUrl, int loginstaffid, int logininvid, String accessKey, int accountid, String methodid, int id) {
        FuAccountModel data = login(loginstaffid, logininvid, accessKey, accountid);
        data.setId(id);
        return post(webServerUrl, "salesBill", methodid, data);
    }

    private FuAccountModel bill(int loginstaffid, int logininvid, String accessKey, int accountid,
                                FuSalesBillModel salesBill, List<FuSalesBillDetailModel> details, List<FuMoneyModel> moneyList) {
        FuAccountModel data = login(loginstaffid, logininvid, accessKey, accountid);
        data.setSalesBill(salesBill);
        data.setDetails(details);
        data.setMoneyList(moneyList);
        return data;
    }
}
