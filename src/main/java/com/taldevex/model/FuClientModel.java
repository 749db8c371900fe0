/*
 * Client record on top of the base fields: phone and address texts, an exact BigDecimal discount
 * and arrears, and a price-type id. Each value is null when not sent.
 */
package com.taldevex.model;

import java.math.BigDecimal;

public class FuClientModel extends FuBaseModel {
    private String phone;
    private String address;
    private BigDecimal discount;
    private BigDecimal arrears;
    private Integer pricetypeid;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public BigDecimal getDiscount() {
        return discount;
    }

    public void setDiscount(BigDecimal discount) {
        this.discount = discount;
    }

    public BigDecimal getArrears() {
        return arrears;
    }

    public void setArrears(BigDecimal arrears) {
        this.arrears = arrears;
    }

    public Integer getPricetypeid() {
        return pricetypeid;
    }

    public void setPricetypeid(Integer pricetypeid) {
        this.pricetypeid = pricetypeid;
    }
}
