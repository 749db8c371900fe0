/*
 * Extends the base record with contact texts, payment texts, two Integer print flags and a list of
 * FuInventoryBankAccountModel entries. Every payment value, including the ones whose names end in
 * string, is plain text that nothing here checks or links to another field.
 */
package com.taldevex.model;

import java.util.List;

public class FuInventoryModel extends FuBaseModel {
    /**
     * Payment values come in related names such as alipay and realalipay, or wechatpay and
     * wechatpaystring. Each is an independent String, and setting one does not touch the other.
     */
    private String wechatpaystring;
    private String alipay;
    private String realalipay;
    private String wechatpay;
    private String wechat;
    private String address;
    private String title2;
    private String realalipaystring;
    private String phone;
    private String cellphone;
    private String accountname;
    /**
     * Print switches are boxed Integer, so null differs from 0, and code reading them must handle
     * null before unboxing.
     */
    private Integer printrealalipay;
    private Integer printwechatpay;
    /**
     * Bank accounts of this record; null until set. The getter returns the stored list itself, so
     * changes made through it show here.
     */
    private List<FuInventoryBankAccountModel> fuInventoryBankAccountList;

    public String getWechatpaystring() {
        return wechatpaystring;
    }

    public void setWechatpaystring(String wechatpaystring) {
        this.wechatpaystring = wechatpaystring;
    }

    public String getAlipay() {
        return alipay;
    }

    public void setAlipay(String alipay) {
        this.alipay = alipay;
    }

    public String getRealalipay() {
        return realalipay;
    }

    public void setRealalipay(String realalipay) {
        this.realalipay = realalipay;
    }

    public String getWechatpay() {
        return wechatpay;
    }

    public void setWechatpay(String wechatpay) {
        this.wechatpay = wechatpay;
    }

    public String getWechat() {
        return wechat;
    }

    public void setWechat(String wechat) {
        this.wechat = wechat;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getTitle2() {
        return title2;
    }

    public void setTitle2(String title2) {
        this.title2 = title2;
    }

    public String getRealalipaystring() {
        return realalipaystring;
    }

    public void setRealalipaystring(String realalipaystring) {
        this.realalipaystring = realalipaystring;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCellphone() {
        return cellphone;
    }

    public void setCellphone(String cellphone) {
        this.cellphone = cellphone;
    }

    public String getAccountname() {
        return accountname;
    }

    public void setAccountname(String accountname) {
        this.accountname = accountname;
    }

    public Integer getPrintrealalipay() {
        return printrealalipay;
    }

    public void setPrintrealalipay(Integer printrealalipay) {
        this.printrealalipay = printrealalipay;
    }

    public Integer getPrintwechatpay() {
        return printwechatpay;
    }

    public void setPrintwechatpay(Integer printwechatpay) {
        this.printwechatpay = printwechatpay;
    }

    public List<FuInventoryBankAccountModel> getFuInventoryBankAccountList() {
        return fuInventoryBankAccountList;
    }

    public void setFuInventoryBankAccountList(List<FuInventoryBankAccountModel> fuInventoryBankAccountList) {
        this.fuInventoryBankAccountList = fuInventoryBankAccountList;
    }
}
