/*
 * A single parameter object shared by many service methods, wrapped as the parameter of
 * FuInitAccountModel. It carries a login context and, next to it, whichever group of fields a call
 * needs: credentials, account settings, client data, list filters and paging, style data with its
 * colour, size and price-type lists, a date range, or a sales bill with details and money lines. A
 * request fills only the fields its method uses and leaves the rest null. The id, name, remark,
 * accountid, resultCode and message come from FuBaseModel, and none of the fields declared here
 * repeat those names.
 */
package com.taldevex.model;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

/**
 * Request parameter of FuInitAccountModel and the account reply. marketdate and price travel as
 * raw text here, unlike FuStyleModel.
 */
public class FuAccountModel extends FuBaseModel {
    /**
     * Login context: access key, logged-in staff id and login inventory id. The two ids are boxed,
     * so a request that leaves one out carries null rather than 0.
     */
    private String accessKey;
    private Integer loginstaffid;
    private Integer logininvid;
    /**
     * code is a single free-text field shared by every method that looks a record up by code,
     * whether style, client or account.
     */
    private String code;
    private String password;
    /**
     * Four account settings, each a boxed Integer. A null means the value was not included, which
     * is different from an explicit 0.
     */
    private Integer colorsizemode;
    private Integer autofixdiscount;
    private Integer needprintarrears;
    private Integer appendclientinfo;
    private String phone;
    private String address;
    /**
     * discount is a BigDecimal and keeps exact decimal digits, while credit and alarmcredit below
     * are plain text that nothing in this class parses or compares.
     */
    private BigDecimal discount;
    private Date birthday;
    /**
     * Links to other records are held as Integer ids, with null meaning none was given; type is a
     * bare Integer code whose values are not defined here.
     */
    private Integer pricetypeid;
    private Integer staffid;
    private Integer type;
    private String credit;
    private String alarmcredit;
    private Integer invid;
    private String identity;
    private String area;
    private Integer kindid;
    private Integer parentid;
    /**
     * Paging pair for list calls. Both are boxed, so a call that does not page leaves them null.
     */
    private Integer page;
    private Integer showCount;
    /**
     * Style filters and style data. marketdate and price below are text, while status and the ids
     * are Integer.
     */
    private Integer classid;
    private String season;
    private Integer brandid;
    private Integer status;
    private Integer clientid;
    private String marketdate;
    private String price;
    /**
     * Child lists sent with a style. Each element is a full model with its own FuBaseModel fields,
     * and a null list is not the same as an empty one.
     */
    private List<FuStyleClassModel> styleClasses;
    private List<FuColorModel> colors;
    private List<FuSizeModel> sizes;
    private List<FuStylePriceTypeModel> pricetypes;
    private String suppliercode;
    private String standardbarcode;
    /**
     * styleId is separate from the inherited id, so one request can carry a style's id and another
     * record's id at the same time.
     */
    private Integer styleId;
    /**
     * Date range kept as text in the form the caller supplies; nothing here parses it or checks
     * that begin comes before end.
     */
    private String begin;
    private String end;
    /**
     * Sales bill payload: the bill header, its detail lines and its money lines. suspendBillId
     * refers to a suspended bill and stays null for other calls.
     */
    private FuSalesBillModel salesBill;
    private List<FuSalesBillDetailModel> details;
    private List<FuMoneyModel> moneyList;
    private Integer suspendBillId;
    /**
     * groupid has a setter but no getter in this class.
     */
    private Integer groupid;

    public String getAccessKey() {
        return accessKey;
    }

    public void setAccessKey(String accessKey) {
        this.accessKey = accessKey;
    }

    public Integer getLoginstaffid() {
        return loginstaffid;
    }

    public void setLoginstaffid(Integer loginstaffid) {
        this.loginstaffid = loginstaffid;
    }

    public Integer getLogininvid() {
        return logininvid;
    }

    public void setLogininvid(Integer logininvid) {
        this.logininvid = logininvid;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public Integer getColorsizemode() {
        return colorsizemode;
    }

    public void setColorsizemode(Integer colorsizemode) {
        this.colorsizemode = colorsizemode;
    }

    public Integer getAutofixdiscount() {
        return autofixdiscount;
    }

    public void setAutofixdiscount(Integer autofixdiscount) {
        this.autofixdiscount = autofixdiscount;
    }

    public Integer getNeedprintarrears() {
        return needprintarrears;
    }

    public void setNeedprintarrears(Integer needprintarrears) {
        this.needprintarrears = needprintarrears;
    }

    public Integer getAppendclientinfo() {
        return appendclientinfo;
    }

    public void setAppendclientinfo(Integer appendclientinfo) {
        this.appendclientinfo = appendclientinfo;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public BigDecimal getDiscount() {
        return discount;
    }

    public void setDiscount(BigDecimal discount) {
        this.discount = discount;
    }

    public Date getBirthday() {
        return birthday;
    }

    public void setBirthday(Date birthday) {
        this.birthday = birthday;
    }

    public Integer getPricetypeid() {
        return pricetypeid;
    }

    public void setPricetypeid(Integer pricetypeid) {
        this.pricetypeid = pricetypeid;
    }

    public Integer getStaffid() {
        return staffid;
    }

    public void setStaffid(Integer staffid) {
        this.staffid = staffid;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getCredit() {
        return credit;
    }

    public void setCredit(String credit) {
        this.credit = credit;
    }

    public String getAlarmcredit() {
        return alarmcredit;
    }

    public void setAlarmcredit(String alarmcredit) {
        this.alarmcredit = alarmcredit;
    }

    public Integer getInvid() {
        return invid;
    }

    public void setInvid(Integer invid) {
        this.invid = invid;
    }

    public String getIdentity() {
        return identity;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public Integer getKindid() {
        return kindid;
    }

    public void setKindid(Integer kindid) {
        this.kindid = kindid;
    }

    public Integer getParentid() {
        return parentid;
    }

    public void setParentid(Integer parentid) {
        this.parentid = parentid;
    }

    public Integer getPage() {
        return page;
    }

    public void setPage(Integer page) {
        this.page = page;
    }

    public Integer getShowCount() {
        return showCount;
    }

    public void setShowCount(Integer showCount) {
        this.showCount = showCount;
    }

    public Integer getClassid() {
        return classid;
    }

    public void setClassid(Integer classid) {
        this.classid = classid;
    }

    public String getSeason() {
        return season;
    }

    public void setSeason(String season) {
        this.season = season;
    }

    public Integer getBrandid() {
        return brandid;
    }

    public void setBrandid(Integer brandid) {
        this.brandid = brandid;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Integer getClientid() {
        return clientid;
    }

    public void setClientid(Integer clientid) {
        this.clientid = clientid;
    }

    public String getMarketdate() {
        return marketdate;
    }

    public void setMarketdate(String marketdate) {
        this.marketdate = marketdate;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public List<FuStyleClassModel> getStyleClasses() {
        return styleClasses;
    }

    public void setStyleClasses(List<FuStyleClassModel> styleClasses) {
        this.styleClasses = styleClasses;
    }

    public List<FuColorModel> getColors() {
        return colors;
    }

    public void setColors(List<FuColorModel> colors) {
        this.colors = colors;
    }

    public List<FuSizeModel> getSizes() {
        return sizes;
    }

    public void setSizes(List<FuSizeModel> sizes) {
        this.sizes = sizes;
    }

    public List<FuStylePriceTypeModel> getPricetypes() {
        return pricetypes;
    }

    public void setPricetypes(List<FuStylePriceTypeModel> pricetypes) {
        this.pricetypes = pricetypes;
    }

    public String getSuppliercode() {
        return suppliercode;
    }

    public void setSuppliercode(String suppliercode) {
        this.suppliercode = suppliercode;
    }

    public String getStandardbarcode() {
        return standardbarcode;
    }

    public void setStandardbarcode(String standardbarcode) {
        this.standardbarcode = standardbarcode;
    }

    public Integer getStyleId() {
        return styleId;
    }

    public void setStyleId(Integer styleId) {
        this.styleId = styleId;
    }

    public String getBegin() {
        return begin;
    }

    public void setBegin(String begin) {
        this.begin = begin;
    }

    public String getEnd() {
        return end;
    }

    public void setEnd(String end) {
        this.end = end;
    }

    public FuSalesBillModel getSalesBill() {
        return salesBill;
    }

    public void setSalesBill(FuSalesBillModel salesBill) {
        this.salesBill = salesBill;
    }

    public List<FuSalesBillDetailModel> getDetails() {
        return details;
    }

    public void setDetails(List<FuSalesBillDetailModel> details) {
        this.details = details;
    }

    public List<FuMoneyModel> getMoneyList() {
        return moneyList;
    }

    public void setMoneyList(List<FuMoneyModel> moneyList) {
        this.moneyList = moneyList;
    }

    public Integer getSuspendBillId() {
        return suspendBillId;
    }

    public void setSuspendBillId(Integer suspendBillId) {
        this.suspendBillId = suspendBillId;
    }

    public void setGroupid(Integer groupid) {
        this.groupid = groupid;
    }
}
