/*
 * Same envelope shape as FuMainModel and FuInitAccountModel, but its parameter is a ShareModel.
 * Under Gson's default naming, the field names serviceid, methodid and parameter become the JSON
 * keys.
 */
package com.taldevex.model.FreshModel;

/**
 * Request envelope {serviceid, methodid, parameter} serialised with Gson.
 */
public class FuRequestShareModel {
    private String serviceid;
    private String methodid;
    private ShareModel parameter;

    public String getServiceid() {
        return serviceid;
    }

    public void setServiceid(String serviceid) {
        this.serviceid = serviceid;
    }

    public String getMethodid() {
        return methodid;
    }

    public void setMethodid(String methodid) {
        this.methodid = methodid;
    }

    public ShareModel getParameter() {
        return parameter;
    }

    public void setParameter(ShareModel parameter) {
        this.parameter = parameter;
    }
}
