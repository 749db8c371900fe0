/*
 * Pairs a sizeid with a sizeString over FuBaseModel. Unlike FuSizeModel, it has no groupid or
 * amount.
 */
package com.taldevex.model;

public class FuStyleSizeModel extends FuBaseModel {
    private Integer sizeid;
    private String sizeString;

    public Integer getSizeid() {
        return sizeid;
    }

    public void setSizeid(Integer sizeid) {
        this.sizeid = sizeid;
    }

    public String getSizeString() {
        return sizeString;
    }

    public void setSizeString(String sizeString) {
        this.sizeString = sizeString;
    }
}
