/*
 * Carries one sales document's print data as a plain Serializable bean. It holds header text, the
 * sold lines, totals, the payments that make up the amount paid, arrears before, during and after
 * the sale, bank accounts and contact details. It only holds state: every getter returns the field
 * as stored and every setter replaces it, with no checks, rounding or derived values. Lists are
 * kept by reference, so later changes to a passed-in list show through this object. It can be
 * built empty and filled by setters, or in one step through the full constructor.
 */
package com.taldevex.model.FreshModel;

import java.io.Serializable;
import java.util.List;

/**
 * Describe: 用于蓝牙打印的bean类
 */
public class BluePrintlnModel implements Serializable {
    private String header;                  //抬头
    private String inv;                 //单号
    private String staff;               //经办人
    private String code;                    //编号
    private String date;                    //时间
    private String client;              //往来单位
    /**
     * Holds the caller's list itself, not a copy. For Java serialization to succeed, the list and
     * each SalesModel in it must be serializable.
     */
    private List<SalesModel> SalesList;            //销售单子的list表

    /**
     * amountSum is text while totalSum beside it is a double, so any code printing them formats
     * each in its own way.
     */
    private String amountSum;
    private double totalSum;                    //总额
    private String remarkSum;

    /**
     * Stored independently of moneyList; nothing here checks that the payment entries add up to
     * this figure.
     */
    private double realPay;                 //实付，付款金额

    /**
     * Each PaymentMethodModel keeps its amount as a String, so summing this list needs parsing
     * first.
     */
    private List<PaymentMethodModel> moneyList;

    /**
     * The three arrears values are set separately and this class never computes totalArrears from
     * the other two, so any relation between them is up to the code that fills them.
     */
    private double lastArrears;             //上次的欠，“或”值。如果为负，表示：往来单位还欠我们
    private double thisArrears;             //本次的欠，“或”值。如果为负数，表示“实际还”
    private double totalArrears;            //总共的欠，“或”值。如果为负，表示：往来单位还欠我们

    /**
     * Stored by reference like the other lists; its elements must be serializable for this object
     * to serialize.
     */
    private List<BankAccount> BankAccounts;         //银行账户list

    private String address;
    private String phone;
    private String cellphone;
    private String accountname;
    private String appVersion;

    private String alipay;

    public BluePrintlnModel() {
    }

    /**
     * Arguments follow field declaration order. Many neighbours share a type, such as runs of
     * Strings and the three arrears doubles, so swapped arguments compile without error.
     */
    public BluePrintlnModel(String header, String inv, String staff, String code, String date, String client, List<SalesModel> salesList, String amountSum, double totalSum, String remarkSum, double realPay, List<PaymentMethodModel> moneyList, double lastArrears, double thisArrears, double totalArrears, List<BankAccount> bankAccounts, String address, String phone, String cellphone, String accountname, String appVersion, String alipay) {
        this.header = header;
        this.inv = inv;
        this.staff = staff;
        this.code = code;
        this.date = date;
        this.client = client;
        // The field name is capitalized, so the lowercase parameter does not shadow it and no this
        // qualifier is needed.
        SalesList = salesList;
        this.amountSum = amountSum;
        this.totalSum = totalSum;
        this.remarkSum = remarkSum;
        this.realPay = realPay;
        this.moneyList = moneyList;
        this.lastArrears = lastArrears;
        this.thisArrears = thisArrears;
        this.totalArrears = totalArrears;
        BankAccounts = bankAccounts;
        this.address = address;
        this.phone = phone;
        this.cellphone = cellphone;
        this.accountname = accountname;
        this.appVersion = appVersion;
        this.alipay = alipay;
    }

    public String getAlipay() {
        return alipay;
    }

    public void setAlipay(String alipay) {
        this.alipay = alipay;
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public String getInv() {
        return inv;
    }

    public void setInv(String inv) {
        this.inv = inv;
    }

    public String getStaff() {
        return staff;
    }

    public void setStaff(String staff) {
        this.staff = staff;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getClient() {
        return client;
    }

    public void setClient(String client) {
        this.client = client;
    }

    /**
     * Returns the stored list itself, so edits made through it change this object's state.
     */
    public List<SalesModel> getSalesList() {
        return SalesList;
    }

    public void setSalesList(List<SalesModel> salesList) {
        SalesList = salesList;
    }

    public String getAmountSum() {
        return amountSum;
    }

    public void setAmountSum(String amountSum) {
        this.amountSum = amountSum;
    }

    public double getTotalSum() {
        return totalSum;
    }

    public void setTotalSum(double totalSum) {
        this.totalSum = totalSum;
    }

    public String getRemarkSum() {
        return remarkSum;
    }

    public void setRemarkSum(String remarkSum) {
        this.remarkSum = remarkSum;
    }

    public double getRealPay() {
        return realPay;
    }

    public void setRealPay(double realPay) {
        this.realPay = realPay;
    }

    public List<PaymentMethodModel> getMoneyList() {
        return moneyList;
    }

    public void setMoneyList(List<PaymentMethodModel> moneyList) {
        this.moneyList = moneyList;
    }

    public double getLastArrears() {
        return lastArrears;
    }

    public void setLastArrears(double lastArrears) {
        this.lastArrears = lastArrears;
    }

    public double getThisArrears() {
        return thisArrears;
    }

    public void setThisArrears(double thisArrears) {
        this.thisArrears = thisArrears;
    }

    public double getTotalArrears() {
        return totalArrears;
    }

    public void setTotalArrears(double totalArrears) {
        this.totalArrears = totalArrears;
    }

    public List<BankAccount> getBankAccounts() {
        return BankAccounts;
    }

    /**
     * Replaces the reference without copying. A null list is stored as is, so readers must check
     * for null before iterating.
     */
    public void setBankAccounts(List<BankAccount> bankAccounts) {
        BankAccounts = bankAccounts;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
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

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }
}
