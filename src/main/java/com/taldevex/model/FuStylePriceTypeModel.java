/*
 * Holds a price type's id and text, together with a price and a ratio stored as BigDecimal, over
 * FuBaseModel. Nothing here computes the price from the ratio or the reverse. The two are stored
 * independently, so a caller changing one must update the other itself if they are meant to agree.
 */
package com.taldevex.model;

import java.math.BigDecimal;

public class FuStylePriceTypeModel extends FuBaseModel {
    private Integer pricetypeid;
    private String pricetypeString;
    private BigDecimal price;
    private BigDecimal ratio;

    public Integer getPricetypeid() {
        return pricetypeid;
    }

    public void setPricetypeid(Integer pricetypeid) {
        this.pricetypeid = pricetypeid;
    }

    public String getPricetypeString() {
        return pricetypeString;
    }

    public void setPricetypeString(String pricetypeString) {
        this.pricetypeString = pricetypeString;
    }

    public BigDecimal getPrice() {
        return price;
    }

    public void setPrice(BigDecimal price) {
        this.price = price;
    }

    public BigDecimal getRatio() {
        return ratio;
    }

    public void setRatio(BigDecimal ratio) {
        this.ratio = ratio;
    }
}
