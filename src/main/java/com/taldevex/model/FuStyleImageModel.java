/*
 * Adds only a nullable styleid to FuBaseModel, with a plain getter and setter.
 */
package com.taldevex.model;

public class FuStyleImageModel extends FuBaseModel {
    private Integer styleid;

    public Integer getStyleid() {
        return styleid;
    }

    public void setStyleid(Integer styleid) {
        this.styleid = styleid;
    }
}
