/*
 * One money line: an exact BigDecimal amount, the ids of the payment and money account it uses, an
 * Integer type, and two display texts stored beside those ids.
 */
package com.taldevex.model;

import java.math.BigDecimal;

public class FuMoneyModel extends FuBaseModel {
    private BigDecimal money;
    private Integer paymentid;
    private Integer moneyaccountid;
    private Integer type;
    /**
     * The two String fields are not derived from the ids, so changing paymentid or moneyaccountid
     * leaves the matching text as it was.
     */
    private String paymentString;
    private String moneyaccountString;

    public BigDecimal getMoney() {
        return money;
    }

    public void setMoney(BigDecimal money) {
        this.money = money;
    }

    public Integer getPaymentid() {
        return paymentid;
    }

    public void setPaymentid(Integer paymentid) {
        this.paymentid = paymentid;
    }

    public Integer getMoneyaccountid() {
        return moneyaccountid;
    }

    public void setMoneyaccountid(Integer moneyaccountid) {
        this.moneyaccountid = moneyaccountid;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getPaymentString() {
        return paymentString;
    }

    public void setPaymentString(String paymentString) {
        this.paymentString = paymentString;
    }

    public String getMoneyaccountString() {
        return moneyaccountString;
    }

    public void setMoneyaccountString(String moneyaccountString) {
        this.moneyaccountString = moneyaccountString;
    }
}
