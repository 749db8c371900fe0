/*
 * Reply holding three totals: sumAmount as an Integer count, and sumTotal and sumRealMoney as
 * exact BigDecimal sums. Each is null when the reply lacks it.
 */
package com.taldevex.model;

import java.math.BigDecimal;

public class FuAmountModel extends FuBaseModel {
    private Integer sumAmount;
    private BigDecimal sumTotal;
    private BigDecimal sumRealMoney;

    public Integer getSumAmount() {
        return sumAmount;
    }

    public void setSumAmount(Integer sumAmount) {
        this.sumAmount = sumAmount;
    }

    public BigDecimal getSumTotal() {
        return sumTotal;
    }

    public void setSumTotal(BigDecimal sumTotal) {
        this.sumTotal = sumTotal;
    }

    public BigDecimal getSumRealMoney() {
        return sumRealMoney;
    }

    public void setSumRealMoney(BigDecimal sumRealMoney) {
        this.sumRealMoney = sumRealMoney;
    }
}
