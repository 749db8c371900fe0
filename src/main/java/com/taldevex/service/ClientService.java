/*
 * Sends client requests to the server and saves returned documents. doAddClient packs the login
 * identity and the new client's details into a client/addClient request. It serialises the request
 * with Gson and posts it as the query form field, returning the reply text or null. doShare posts
 * a client/selectSaleBillPDF request for a sale bill and returns the response stream.
 * InputStream2File copies that stream into a file on a background thread that closes both streams
 * when done.
 */
package com.taldevex.service;

import com.google.gson.Gson;
import com.taldevex.model.FreshModel.FuRequestShareModel;
import com.taldevex.model.FreshModel.ShareModel;
import com.taldevex.model.FuAccountModel;
import com.taldevex.model.FuInitAccountModel;
import com.taldevex.util.HttpUtil;
import com.taldevex.util.Logcat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.util.Date;
import java.util.HashMap;

public class ClientService {

    // 客户管理--添加客户
    public String doAddClient(String webServerUrl, int staffid, int invid, String accessKey, int accountid, String name,
                              String phone, String address, BigDecimal discount, Date birthday, Integer pricetypeid
            , Integer freshManager, Integer creditType, String credit, String alarmcredit, Integer localInvid, String idCardNumber, String clientArea, Integer tradeGradeType, Integer orgType, String remark) {

        FuInitAccountModel para = new FuInitAccountModel();
        para.setServiceid("client");
        para.setMethodid("addClient");

        FuAccountModel data = new FuAccountModel();
        data.setAccessKey(accessKey);
        data.setAccountid(accountid);
        data.setLoginstaffid(staffid);
        data.setLogininvid(invid);

        data.setName(name);
        data.setPhone(phone);
        data.setAddress(address);
        data.setDiscount(discount);
        data.setBirthday(birthday);
        data.setPricetypeid(pricetypeid); // 售价类型id
        // The freshManager argument fills the staffid field, which is separate from the login
        // staff id set above.
        data.setStaffid(freshManager);

        // creditType is sent as type, and credit is sent in the credit field.
        data.setType(creditType);
        data.setCredit(credit);
        // alarmcredit travels as a String alongside credit, so no number parsing or checking
        // happens here.
        data.setAlarmcredit(alarmcredit);
        //默认仓库
        data.setInvid(localInvid);
        //证件号
        data.setIdentity(idCardNumber);
        //地区
        data.setArea(clientArea);
        //客户等级
        data.setKindid(tradeGradeType);
        //客户类型
        data.setParentid(orgType);

        // 备注
        data.setRemark(remark);


        // Only now is the filled model attached, so every field set above ends up in the
        // serialised request.
        para.setParameter(data);

        Gson gson = new Gson();
        String query = gson.toJson(para);


        HashMap<String, String> params = new HashMap<>();
        params.put("query", query);
        String result = null;
        try {
            // A thrown exception is printed and leaves result null, which callers must treat as
            // failure.
            result = HttpUtil.postRequest(webServerUrl, params);
        } catch (Exception e) {
            e.printStackTrace();
        }


        return result;
    }

    //-----------------------------------------------分享-------------------------------------------------

    public InputStream doShare(String webServerUrl, int invid, int billSaleId, String accessKey, int clientid, int logininvid, int accountid, int loginstaffid) {


        FuRequestShareModel para = new FuRequestShareModel();
        ShareModel shareModel = new ShareModel();
        // invid and logininvid are distinct fields, filled from distinct arguments.
        shareModel.setInvid(invid);//1输入invid
        shareModel.setBillSaleId(billSaleId);//2输入销售订单id
        shareModel.setAccessKey(accessKey);//3输入accessKey
        shareModel.setClientid(clientid);//4输入客户id
        shareModel.setLogininvid(logininvid);//6输入用户登陆的invid
        shareModel.setAccountid(accountid);//7输入用户登陆的accountid
        shareModel.setLoginstaffid(loginstaffid);//8输入用户登陆的staffid


        //设置分享接口
        para.setServiceid("client");
        para.setMethodid("selectSaleBillPDF");
        para.setParameter(shareModel);

        Gson gson = new Gson();
        String query = gson.toJson(para);


        HashMap<String, String> params = new HashMap<>();
        params.put("query", query);
        InputStream inputStream = null;
        try {

            // The reply is consumed as a raw byte stream rather than text, so the stream-returning
            // post is used here.
            inputStream = HttpUtil.postRequestToInputStream(webServerUrl, params);

        } catch (Exception e) {
            e.printStackTrace();
            // On failure null is returned, so callers should check the stream before handing it to
            // InputStream2File.
            Logcat.show("服务器连接异常，分享失败");
        }


        return inputStream;
    }


    //FileOutputStream将inputStream写入path指定的文件
    public void InputStream2File(final InputStream inputStream, final String path) {

        // The file is opened, and so created, before the copy thread starts: it exists when this
        // method returns, so a share that follows at once finds it. A file that cannot be opened
        // is only printed, and nothing is copied.
        final FileOutputStream file;
        try {
            file = new FileOutputStream(new File(path));
        } catch (IOException ex) {
            ex.printStackTrace();
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Copies in 2048-byte chunks; a read that returns -1 marks end of stream and ends
                // the loop.
                byte[] buffer = new byte[2048];
                try {
                    while (true) {
                        int len = inputStream.read(buffer, 0, buffer.length);

                        if (len == -1) {
                            break;

                        }
                        // Only len bytes are written, because a read may fill the buffer partly.
                        // For example, 5000 bytes arrive as 2048, 2048 and 904.
                        file.write(buffer, 0, len);
                    }
                } catch (IOException ex) {
                    // A read or write error stops the copy and leaves a partial file; the finally
                    // block still runs.
                    ex.printStackTrace();

                } finally {
                    try {
                        // Runs whether the copy ended normally or by error, so the caller never
                        // closes these streams itself.
                        file.close();
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();

                    }

                }
            }
        }).start();
    }


}
