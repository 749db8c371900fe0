/*
 * Records one payment entry as an id, a method label, an amount kept as text and an account
 * string, and serves as the element type of a printout's payment list.
 */
package com.taldevex.model.FreshModel;

import java.io.Serializable;

/**
 * Has only the four-argument constructor, so there is no no-arg instance and every field starts
 * from the caller's value.
 */
public class PaymentMethodModel implements Serializable {
    private Integer paymentid;
    private String Method;
    /**
     * The amount is a String, so arithmetic on it needs parsing, and a malformed value fails only
     * where it is parsed.
     */
    private String money;
    private String payment_account;

    public PaymentMethodModel(Integer paymentid, String method, String money, String payment_account) {
        this.paymentid = paymentid;
        Method = method;
        this.money = money;
        this.payment_account = payment_account;
    }

    public Integer getPaymentid() {
        return paymentid;
    }

    public void setPaymentid(Integer paymentid) {
        this.paymentid = paymentid;
    }

    public String getMethod() {
        return Method;
    }

    public void setMethod(String method) {
        Method = method;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getPayment_account() {
        return payment_account;
    }

    public void setPayment_account(String payment_account) {
        this.payment_account = payment_account;
    }
}
