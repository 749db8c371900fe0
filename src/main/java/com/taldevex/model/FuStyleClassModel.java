/*
 * Pairs a classid with a classString over FuBaseModel. Neither setter checks or derives the other
 * field.
 */
package com.taldevex.model;

public class FuStyleClassModel extends FuBaseModel {
    private Integer classid;
    private String classString;

    public Integer getClassid() {
        return classid;
    }

    public void setClassid(Integer classid) {
        this.classid = classid;
    }

    public String getClassString() {
        return classString;
    }

    public void setClassString(String classString) {
        this.classString = classString;
    }
}
