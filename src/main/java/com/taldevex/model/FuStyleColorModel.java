/*
 * Pairs a colorid with a colorString over FuBaseModel. Neither setter checks or derives the other
 * field.
 */
package com.taldevex.model;

public class FuStyleColorModel extends FuBaseModel {
    private Integer colorid;
    private String colorString;

    public Integer getColorid() {
        return colorid;
    }

    public void setColorid(Integer colorid) {
        this.colorid = colorid;
    }

    public String getColorString() {
        return colorString;
    }

    public void setColorString(String colorString) {
        this.colorString = colorString;
    }
}
