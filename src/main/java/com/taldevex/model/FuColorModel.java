/*
 * Adds colorid and groupid, both Integer and null when absent, to the inherited id and name;
 * colorid is kept apart from the inherited id.
 */
package com.taldevex.model;

public class FuColorModel extends FuBaseModel {
    private Integer colorid;
    private Integer groupid;

    public Integer getColorid() {
        return colorid;
    }

    public void setColorid(Integer colorid) {
        this.colorid = colorid;
    }

    public Integer getGroupid() {
        return groupid;
    }

    public void setGroupid(Integer groupid) {
        this.groupid = groupid;
    }
}
