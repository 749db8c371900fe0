/*
 * Carries one color group: a status, a rank and the list of FuColorModel entries that belong to
 * it. Each field has a plain getter and setter, and no field is derived from another.
 */
package com.taldevex.model;

import java.util.List;

public class FuColorGroupModel extends FuBaseModel {
    private Integer status;
    private List<FuColorModel> fuColorList;
    private Integer rank;

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public List<FuColorModel> getFuColorList() {
        return fuColorList;
    }

    public void setFuColorList(List<FuColorModel> fuColorList) {
        this.fuColorList = fuColorList;
    }

    public Integer getRank() {
        return rank;
    }

    public void setRank(Integer rank) {
        this.rank = rank;
    }
}
