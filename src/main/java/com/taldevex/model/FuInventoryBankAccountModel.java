/*
 * Pairs a card name with an invid value to form one warehouse bank-account record, using two plain
 * fields with accessors on top of FuBaseModel.
 */
package com.taldevex.model;

/**
 * 仓库银行账户表 留的实体类
 */
public class FuInventoryBankAccountModel extends FuBaseModel {
    private Integer invid;
    private String cardname;

    public Integer getInvid() {
        return invid;
    }

    public void setInvid(Integer invid) {
        this.invid = invid;
    }

    public String getCardname() {
        return cardname;
    }

    public void setCardname(String cardname) {
        this.cardname = cardname;
    }
}
