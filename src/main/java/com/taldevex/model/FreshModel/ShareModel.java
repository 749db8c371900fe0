/*
 * Holds the identifiers needed to share one sales document: the document ids, an account-set
 * access key, and the client, location, operator and staff ids. Every id is an Integer, so each
 * may be null until set, and nothing here validates them. The class has only the default
 * constructor, so an instance starts with all fields null and is filled through setters in any
 * order. toString renders every field on one line.
 */
package com.taldevex.model.FreshModel;

import java.io.Serializable;

/**
 * Describe: 用于存储 分享出去的单据信息的model
 */
public class ShareModel implements Serializable {
    private Integer invid;              //要分享出去的单据的 invid
    private Integer billSaleId;         //要分享出去的单据的 billSaleId
    private String accessKey;       //账套 的accessKey
    private Integer clientid;           //往来单位 clientid
    private Integer logininvid;         //营业点 invid
    private Integer accountid;          //操作员 accountid
    private Integer loginstaffid;       //业务员 staffid

    public Integer getInvid() {
        return invid;
    }

    public void setInvid(Integer invid) {
        this.invid = invid;
    }

    public Integer getBillSaleId() {
        return billSaleId;
    }

    public void setBillSaleId(Integer billSaleId) {
        this.billSaleId = billSaleId;
    }

    public String getAccessKey() {
        return accessKey;
    }

    public void setAccessKey(String accessKey) {
        this.accessKey = accessKey;
    }

    public Integer getClientid() {
        return clientid;
    }

    public void setClientid(Integer clientid) {
        this.clientid = clientid;
    }

    public Integer getLogininvid() {
        return logininvid;
    }

    public void setLogininvid(Integer logininvid) {
        this.logininvid = logininvid;
    }

    public Integer getAccountid() {
        return accountid;
    }

    public void setAccountid(Integer accountid) {
        this.accountid = accountid;
    }

    public Integer getLoginstaffid() {
        return loginstaffid;
    }

    public void setLoginstaffid(Integer loginstaffid) {
        this.loginstaffid = loginstaffid;
    }

    @Override
    public String toString() {
        // Lists the fields in declaration order, and unset Integer fields print as null. accessKey
        // is wrapped in single quotes while the ids are not.
        return "ShareModel{" +
                "invid=" + invid +
                ", billSaleId=" + billSaleId +
                ", accessKey='" + accessKey + '\'' +
                ", clientid=" + clientid +
                ", logininvid=" + logininvid +
                ", accountid=" + accountid +
                ", loginstaffid=" + loginstaffid +
                '}';
    }
}
