/*
 * Money account record: the base fields plus one Integer firmware value, which is null when not
 * sent.
 */
package com.taldevex.model;

public class FuMoneyAccountModel extends FuBaseModel {
    private Integer firmware;

    public Integer getFirmware() {
        return firmware;
    }

    public void setFirmware(Integer firmware) {
        this.firmware = firmware;
    }
}
