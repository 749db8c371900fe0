/*
 * Base of the request and reply models. Every subclass inherits the record's id, name and remark,
 * the reply status pair resultCode and message, and bookkeeping values such as accountid, optime
 * and opid. The fragments read resultCode from a reply: 1 means the data can be used, and 0 means
 * message is shown to the user. All fields are Serializable types, so a subclass stays
 * serializable as long as its own fields are.
 */
package com.taldevex.model;

import java.io.Serializable;
import java.util.Date;

/**
 * Fields shared by every model. Subclasses must not redeclare them: Gson rejects a field name
 * that also exists in a superclass.
 */
public class FuBaseModel implements Serializable {
    /**
     * id is shared by every model, so subclasses keep their other ids under different names, such
     * as styleId or colorid.
     */
    private Integer id;
    private String name;
    private String remark;
    private Integer resultCode;
    private String message;
    private Integer epid;
    private String epCode;
    private String uuid;
    private Integer accountid;
    private Date optime;
    private Integer opid;
    private Integer flag;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public Integer getResultCode() {
        return resultCode;
    }

    public void setResultCode(Integer resultCode) {
        this.resultCode = resultCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Integer getEpid() {
        return epid;
    }

    public void setEpid(Integer epid) {
        this.epid = epid;
    }

    public String getEpCode() {
        return epCode;
    }

    public void setEpCode(String epCode) {
        this.epCode = epCode;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public Integer getAccountid() {
        return accountid;
    }

    public void setAccountid(Integer accountid) {
        this.accountid = accountid;
    }

    public Date getOptime() {
        return optime;
    }

    public void setOptime(Date optime) {
        this.optime = optime;
    }

    public Integer getOpid() {
        return opid;
    }

    public void setOpid(Integer opid) {
        this.opid = opid;
    }

    public Integer getFlag() {
        return flag;
    }

    public void setFlag(Integer flag) {
        this.flag = flag;
    }
}
