/*
 * Holds an extra-charge entry: a fixed amount, a status, and two integer codes that each keep a
 * readable label beside them. The two code setters fill in their labels, so the order of calls
 * matters. Setting a code and then its label leaves the hand-set label. Setting the label first
 * lets the code setter replace it.
 */
package com.taldevex.model;

import java.math.BigDecimal;

/**
 * 附加费用 留的实体类
 */
public class FuExtraMoneyFixModel extends FuBaseModel {
    private Integer balancetype;
    private String balancetypeString;//收支类型
    private Integer calculatetype;
    private String calculatetypeString;//计欠效
    private BigDecimal moneyfix;        //金额
    private Integer status;


    public Integer getBalancetype() {
        return balancetype;
    }


    /**
     * Code 0 gives the label 减少, and any other value, such as 1 or 7, gives 增加. A null code is
     * stored, but the earlier label stays as it was.
     */
    public void setBalancetype(Integer balancetype) {
        this.balancetype = balancetype;
        if (balancetype != null) {
            this.balancetypeString = this.balancetype == 0 ? "减少" : "增加";
        }
    }

    public Integer getCalculatetype() {
        return calculatetype;
    }

    /**
     * Follows the same rule as setBalancetype: 0 maps to 否, any other non-null value maps to 是,
     * and null leaves the previous label untouched.
     */
    public void setCalculatetype(Integer calculatetype) {
        this.calculatetype = calculatetype;
        if (calculatetype != null) {
            this.calculatetypeString = this.calculatetype == 0 ? "否" : "是";
        }
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getBalancetypeString() {
        return balancetypeString;
    }

    public void setBalancetypeString(String balancetypeString) {
        this.balancetypeString = balancetypeString;
    }

    public String getCalculatetypeString() {
        return calculatetypeString;
    }

    public void setCalculatetypeString(String calculatetypeString) {
        this.calculatetypeString = calculatetypeString;
    }

    public BigDecimal getMoneyfix() {
        return moneyfix;
    }

    public void setMoneyfix(BigDecimal moneyfix) {
        this.moneyfix = moneyfix;
    }
}
