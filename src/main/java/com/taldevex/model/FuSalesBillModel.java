/*
 * Holds one sales bill as a plain mutable bean on top of FuBaseModel. It carries scalar header
 * values, decimal amounts as BigDecimal, and paired id and text fields for the client, staff and
 * inv. It also holds five lists of nested models, one of which holds further bills of this same
 * type. No method computes anything: every getter returns exactly what its setter stored. Nothing
 * here ties one amount to another, so the code that fills the bill decides every value and keeps
 * them consistent.
 */
package com.taldevex.model;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

public class FuSalesBillModel extends FuBaseModel {
    /**
     * Every numeric field is a wrapper type and starts as null. Unboxing one that was never set,
     * as in int c = getCode(), throws NullPointerException.
     */
    private Integer code;
    /**
     * java.util.Date is mutable and the setter keeps the caller's own instance. Changing that Date
     * afterwards also changes the value this bill returns.
     */
    private Date occurrencetime;
    private Integer type;
    private Integer status;
    private Integer amount;
    /**
     * The BigDecimal fields keep exact decimal digits. Compare them with compareTo rather than
     * equals, because equals also compares scale and finds 2.0 and 2.00 different.
     */
    private BigDecimal total;
    private BigDecimal arrears;
    private BigDecimal preSalesTotal;
    private BigDecimal realMoney;
    private BigDecimal cash;
    private BigDecimal swingCard;
    private BigDecimal remit;
    private BigDecimal discount;
    private BigDecimal verificationmoney;
    private BigDecimal collectionmoney;
    /**
     * Each id has a separate String field beside it. Setting one never updates the other, so a
     * caller that changes clientid must set clientString itself to keep the pair matching.
     */
    private Integer clientid;
    private String clientString;
    private Integer staffid;
    private String staffString;
    private Integer invid;
    private String invString;
    /**
     * The list getters return the stored list itself, not a copy, so adding to a returned list
     * changes this bill. Each list is null until its setter is called.
     */
    private List<FuSalesBillDetailModel> fuSalesBillDetailList;
    /**
     * Holds whole bills of this same type, each with its own lists, so the structure can nest to
     * any depth.
     */
    private List<FuSalesBillModel> verifiedSalesBillList;
    /**
     * Elements are FuSizeModel, each carrying a sizeid, a groupid and an amount.
     */
    private List<FuSizeModel> sizeListForGroup;
    private List<FuMoneyModel> fuMoneyList;
    /**
     * Uses the same element type as fuSalesBillDetailList but is a separate list; filling one
     * leaves the other untouched.
     */
    private List<FuSalesBillDetailModel> cutMoneyList;

    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public Date getOccurrencetime() {
        return occurrencetime;
    }

    public void setOccurrencetime(Date occurrencetime) {
        this.occurrencetime = occurrencetime;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Integer getAmount() {
        return amount;
    }

    public void setAmount(Integer amount) {
        this.amount = amount;
    }

    public BigDecimal getTotal() {
        return total;
    }

    public void setTotal(BigDecimal total) {
        this.total = total;
    }

    public BigDecimal getArrears() {
        return arrears;
    }

    public void setArrears(BigDecimal arrears) {
        this.arrears = arrears;
    }

    public BigDecimal getPreSalesTotal() {
        return preSalesTotal;
    }

    public void setPreSalesTotal(BigDecimal preSalesTotal) {
        this.preSalesTotal = preSalesTotal;
    }

    public BigDecimal getRealMoney() {
        return realMoney;
    }

    public void setRealMoney(BigDecimal realMoney) {
        this.realMoney = realMoney;
    }

    public BigDecimal getCash() {
        return cash;
    }

    public void setCash(BigDecimal cash) {
        this.cash = cash;
    }

    public BigDecimal getSwingCard() {
        return swingCard;
    }

    public void setSwingCard(BigDecimal swingCard) {
        this.swingCard = swingCard;
    }

    public BigDecimal getRemit() {
        return remit;
    }

    public void setRemit(BigDecimal remit) {
        this.remit = remit;
    }

    public BigDecimal getDiscount() {
        return discount;
    }

    public void setDiscount(BigDecimal discount) {
        this.discount = discount;
    }

    public BigDecimal getVerificationmoney() {
        return verificationmoney;
    }

    public void setVerificationmoney(BigDecimal verificationmoney) {
        this.verificationmoney = verificationmoney;
    }

    public BigDecimal getCollectionmoney() {
        return collectionmoney;
    }

    public void setCollectionmoney(BigDecimal collectionmoney) {
        this.collectionmoney = collectionmoney;
    }

    public Integer getClientid() {
        return clientid;
    }

    public void setClientid(Integer clientid) {
        this.clientid = clientid;
    }

    public String getClientString() {
        return clientString;
    }

    public void setClientString(String clientString) {
        this.clientString = clientString;
    }

    public Integer getStaffid() {
        return staffid;
    }

    public void setStaffid(Integer staffid) {
        this.staffid = staffid;
    }

    public String getStaffString() {
        return staffString;
    }

    public void setStaffString(String staffString) {
        this.staffString = staffString;
    }

    public Integer getInvid() {
        return invid;
    }

    public void setInvid(Integer invid) {
        this.invid = invid;
    }

    public String getInvString() {
        return invString;
    }

    public void setInvString(String invString) {
        this.invString = invString;
    }

    public List<FuSalesBillDetailModel> getFuSalesBillDetailList() {
        return fuSalesBillDetailList;
    }

    public void setFuSalesBillDetailList(List<FuSalesBillDetailModel> fuSalesBillDetailList) {
        this.fuSalesBillDetailList = fuSalesBillDetailList;
    }

    public List<FuSalesBillModel> getVerifiedSalesBillList() {
        return verifiedSalesBillList;
    }

    public void setVerifiedSalesBillList(List<FuSalesBillModel> verifiedSalesBillList) {
        this.verifiedSalesBillList = verifiedSalesBillList;
    }

    public List<FuSizeModel> getSizeListForGroup() {
        return sizeListForGroup;
    }

    public void setSizeListForGroup(List<FuSizeModel> sizeListForGroup) {
        this.sizeListForGroup = sizeListForGroup;
    }

    public List<FuMoneyModel> getFuMoneyList() {
        return fuMoneyList;
    }

    public void setFuMoneyList(List<FuMoneyModel> fuMoneyList) {
        this.fuMoneyList = fuMoneyList;
    }

    public List<FuSalesBillDetailModel> getCutMoneyList() {
        return cutMoneyList;
    }

    public void setCutMoneyList(List<FuSalesBillDetailModel> cutMoneyList) {
        this.cutMoneyList = cutMoneyList;
    }
}
