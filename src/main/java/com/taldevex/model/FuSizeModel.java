/*
 * Carries one size entry as a bean: a sizeid, a groupid tying it to a size group, and an amount.
 * Each is a nullable Integer on top of FuBaseModel.
 */
package com.taldevex.model;

public class FuSizeModel extends FuBaseModel {
    private Integer sizeid;
    private Integer amount;
    private Integer groupid;

    public Integer getSizeid() {
        return sizeid;
    }

    public void setSizeid(Integer sizeid) {
        this.sizeid = sizeid;
    }

    public Integer getAmount() {
        return amount;
    }

    public void setAmount(Integer amount) {
        this.amount = amount;
    }

    public Integer getGroupid() {
        return groupid;
    }

    public void setGroupid(Integer groupid) {
        this.groupid = groupid;
    }
}
