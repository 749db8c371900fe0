/*
 * Wraps a FuAccountModel as the parameter next to serviceid and methodid. Any parameter fields
 * that the chosen method does not use stay null.
 */
package com.taldevex.model;

/**
 * Request envelope {serviceid, methodid, parameter} serialised with Gson.
 */
public class FuInitAccountModel {
    private String serviceid;
    private String methodid;
    private FuAccountModel parameter;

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

    public FuAccountModel getParameter() {
        return parameter;
    }

    public void setParameter(FuAccountModel parameter) {
        this.parameter = parameter;
    }
}
