/*
 * Describes one item variant, built from a style, a color and a size id, along with its group and
 * the display names for each. It holds two barcode strings, a supplier code, a quantity and the
 * stock rows for the variant as FuStockModel entries. It also carries an actionType code for the
 * front end. Every method is a plain accessor, so ids, names and barcodes are only as consistent
 * as the caller makes them.
 */
package com.taldevex.model;

import java.util.List;

/**
 * 货品编号 留的实体类
 */
public class FuStyleColorSizeModel extends FuBaseModel{
    /**
     * Set independently of standardbarcode. Nothing here checks that the two barcodes agree or
     * that either is present.
     */
    private String barcodevalue;
    /**
     * groupid and groupString are filled separately. Changing the id does not refresh the name.
     */
    private Integer groupid;
    private Integer styleid;
    private Integer colorid;
    private Integer sizeid;
    private String groupString;
    private String styleString;
    private String styleCode;
    private String colorString;
    private String sizeString;
    /**
     * Holds whatever list the caller sets, including null. The setter neither copies nor checks
     * it.
     */
    private List<FuStockModel> stockList;
    /**
     * Not checked against the listed codes. Any Integer, including null or 6, is stored as given.
     */
    private Integer actionType;// 前端用 添加 1；盘点 2；货品移动 3；货品调整 4；财务审核 5

    /**
     * A plain count with no range check. Zero, negative and null values are all accepted.
     */
    private Integer amount;//数量
    private String standardbarcode;//标准条码
    private String suppliercode;//商品编号

    public Integer getStyleid() {
        return styleid;
    }

    public void setStyleid(Integer styleid) {
        this.styleid = styleid;
    }

    public Integer getColorid() {
        return colorid;
    }

    public void setColorid(Integer colorid) {
        this.colorid = colorid;
    }

    public Integer getSizeid() {
        return sizeid;
    }

    public void setSizeid(Integer sizeid) {
        this.sizeid = sizeid;
    }

    public String getStyleString() {
        return styleString;
    }

    public void setStyleString(String styleString) {
        this.styleString = styleString;
    }

    public String getStyleCode() {
        return styleCode;
    }

    public void setStyleCode(String styleCode) {
        this.styleCode = styleCode;
    }

    public String getColorString() {
        return colorString;
    }

    public void setColorString(String colorString) {
        this.colorString = colorString;
    }

    public String getSizeString() {
        return sizeString;
    }

    public void setSizeString(String sizeString) {
        this.sizeString = sizeString;
    }

    public String getBarcodevalue() {
        return barcodevalue;
    }

    public void setBarcodevalue(String barcodevalue) {
        this.barcodevalue = barcodevalue;
    }

    public List<FuStockModel> getStockList() {
        return stockList;
    }

    public void setStockList(List<FuStockModel> stockList) {
        this.stockList = stockList;
    }

    public Integer getGroupid() {
        return groupid;
    }

    public void setGroupid(Integer groupid) {
        this.groupid = groupid;
    }

    public String getGroupString() {
        return groupString;
    }

    public void setGroupString(String groupString) {
        this.groupString = groupString;
    }

    public Integer getActionType() {
        return actionType;
    }

    public void setActionType(Integer actionType) {
        this.actionType = actionType;
    }

    public Integer getAmount() {
        return amount;
    }

    public void setAmount(Integer amount) {
        this.amount = amount;
    }

    public String getStandardbarcode() {
        return standardbarcode;
    }

    public void setStandardbarcode(String standardbarcode) {
        this.standardbarcode = standardbarcode;
    }

    public String getSuppliercode() {
        return suppliercode;
    }

    public void setSuppliercode(String suppliercode) {
        this.suppliercode = suppliercode;
    }
}
