/*
 * Holds a staff member's inventory and authority lists and one extra string, on top of
 * FuBaseModel's id and accountid.
 */
package com.taldevex.model;

import java.util.List;

public class FuStaffModel extends FuBaseModel {
    /**
     * Several screens read element 0 of this list as the inventory id for server calls. It must
     * therefore be set and non-empty before those screens run.
     */
    private List<FuInventoryModel> fuInventoryList;
    private List<FuAuthorityModel> fuAuthorityList;
    private String qrcodewx;

    public List<FuInventoryModel> getFuInventoryList() {
        return fuInventoryList;
    }

    public void setFuInventoryList(List<FuInventoryModel> fuInventoryList) {
        this.fuInventoryList = fuInventoryList;
    }

    public List<FuAuthorityModel> getFuAuthorityList() {
        return fuAuthorityList;
    }

    public void setFuAuthorityList(List<FuAuthorityModel> fuAuthorityList) {
        this.fuAuthorityList = fuAuthorityList;
    }

    public String getQrcodewx() {
        return qrcodewx;
    }

    public void setQrcodewx(String qrcodewx) {
        this.qrcodewx = qrcodewx;
    }
}
