/*
 * Describes one product style: its codes and search keys, season, brand and client ids, barcodes,
 * market date, prices, status, and color and size ids with their display strings. It also keeps
 * quantity and sales counters and lists of related price-type, class, color, size, stock, image
 * and barcode records. Only plain getters and setters are added on top of FuBaseModel, with no
 * derived values or checks. Counters such as sumAmount and amount are stored rather than computed
 * from fuStockList, so whoever fills the object sets each one, and the lists and the Date are kept
 * by reference.
 */
package com.taldevex.model;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

/**
 * Inherits whatever FuBaseModel declares. The fields here use wrapper types, so each one starts as
 * null rather than 0.
 */
public class FuStyleModel extends FuBaseModel {

    private String code;
    private String codesearchkey;
    private String searchkey;
    private String season;
    private Integer brandid;
    private Integer clientid;
    private String barcode;
    /**
     * Date is mutable and both accessors pass the same instance through, so changing a returned
     * date changes this model.
     */
    private Date marketdate;
    /**
     * Prices use BigDecimal so decimal amounts stay exact. Compare them with compareTo, since
     * equals also checks scale: 2.0 and 2.00 are not equal under equals.
     */
    private BigDecimal price;
    private BigDecimal lastprice;
    private Integer status;
    private String standardbarcode;
    private String suppliercode;
    private Integer colorid;
    private Integer sizeid;
    /**
     * sumAmount, amount and the three sales counters are Integer. Arithmetic on them unboxes and
     * throws NullPointerException if a value was never set.
     */
    private Integer sumAmount;
    private String brandString;
    private String clientString;
    private String colorString;
    private String sizeString;
    private Integer amount;
    /**
     * Each related-record list is null until set, so callers check for null before iterating.
     */
    private List<FuStylePriceTypeModel> fuStylePriceTypeModelList;
    private List<FuStyleClassModel> fuStyleClassModelList;
    /**
     * Unlike the other lists, the color and size lists carry a result prefix in their accessor
     * names, and any code binding by property name must use those names.
     */
    private List<FuStyleColorModel> resultStyleColorModelList;
    private List<FuStyleSizeModel> resultStyleSizeModelList;
    private List<FuStockModel> fuStockList;
    private List<FuStyleImageModel> fuStyleImageModelList;
    private Integer salesCount;
    private Integer salesAmount;
    private Integer cancelAmount;
    private List<FuStyleBarcodeInfoModel> fuStyleBarcodeInfoList;

    /**
     * This getter sits apart from its setter further down; both work like the other accessors.
     */
    public List<FuStyleImageModel> getFuStyleImageModelList() {
        return fuStyleImageModelList;
    }

    public Integer getSalesCount() {
        return salesCount;
    }

    public void setSalesCount(Integer salesCount) {
        this.salesCount = salesCount;
    }

    public Integer getSalesAmount() {
        return salesAmount;
    }

    public void setSalesAmount(Integer salesAmount) {
        this.salesAmount = salesAmount;
    }

    public Integer getCancelAmount() {
        return cancelAmount;
    }

    public void setCancelAmount(Integer cancelAmount) {
        this.cancelAmount = cancelAmount;
    }

    public void setFuStyleImageModelList(List<FuStyleImageModel> fuStyleImageModelList) {
        this.fuStyleImageModelList = fuStyleImageModelList;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCodesearchkey() {
        return codesearchkey;
    }

    public void setCodesearchkey(String codesearchkey) {
        this.codesearchkey = codesearchkey;
    }

    public String getSearchkey() {
        return searchkey;
    }

    public void setSearchkey(String searchkey) {
        this.searchkey = searchkey;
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

    public Integer getClientid() {
        return clientid;
    }

    public void setClientid(Integer clientid) {
        this.clientid = clientid;
    }

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public Date getMarketdate() {
        return marketdate;
    }

    public void setMarketdate(Date marketdate) {
        this.marketdate = marketdate;
    }

    /**
     * Returns the stored BigDecimal. Since BigDecimal is immutable, callers cannot change this
     * model through the returned value.
     */
    public BigDecimal getPrice() {
        return price;
    }

    public void setPrice(BigDecimal price) {
        this.price = price;
    }

    public BigDecimal getLastprice() {
        return lastprice;
    }

    public void setLastprice(BigDecimal lastprice) {
        this.lastprice = lastprice;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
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

    public Integer getSumAmount() {
        return sumAmount;
    }

    public void setSumAmount(Integer sumAmount) {
        this.sumAmount = sumAmount;
    }

    public String getBrandString() {
        return brandString;
    }

    public void setBrandString(String brandString) {
        this.brandString = brandString;
    }

    public String getClientString() {
        return clientString;
    }

    public void setClientString(String clientString) {
        this.clientString = clientString;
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

    public Integer getAmount() {
        return amount;
    }

    public void setAmount(Integer amount) {
        this.amount = amount;
    }

    public List<FuStylePriceTypeModel> getFuStylePriceTypeModelList() {
        return fuStylePriceTypeModelList;
    }

    public void setFuStylePriceTypeModelList(List<FuStylePriceTypeModel> fuStylePriceTypeModelList) {
        this.fuStylePriceTypeModelList = fuStylePriceTypeModelList;
    }

    public List<FuStyleClassModel> getFuStyleClassModelList() {
        return fuStyleClassModelList;
    }

    public void setFuStyleClassModelList(List<FuStyleClassModel> fuStyleClassModelList) {
        this.fuStyleClassModelList = fuStyleClassModelList;
    }

    public List<FuStyleColorModel> getResultStyleColorModelList() {
        return resultStyleColorModelList;
    }

    public void setResultStyleColorModelList(List<FuStyleColorModel> resultStyleColorModelList) {
        this.resultStyleColorModelList = resultStyleColorModelList;
    }

    public List<FuStyleSizeModel> getResultStyleSizeModelList() {
        return resultStyleSizeModelList;
    }

    public void setResultStyleSizeModelList(List<FuStyleSizeModel> resultStyleSizeModelList) {
        this.resultStyleSizeModelList = resultStyleSizeModelList;
    }

    /**
     * Returns the stock list itself, so edits through it change this model's state, and sumAmount
     * is not updated when the list changes.
     */
    public List<FuStockModel> getFuStockList() {
        return fuStockList;
    }

    public void setFuStockList(List<FuStockModel> fuStockList) {
        this.fuStockList = fuStockList;
    }

    public List<FuStyleBarcodeInfoModel> getFuStyleBarcodeInfoList() {
        return fuStyleBarcodeInfoList;
    }

    /**
     * Replaces the barcode list reference without copying; a null argument is stored as is.
     */
    public void setFuStyleBarcodeInfoList(List<FuStyleBarcodeInfoModel> fuStyleBarcodeInfoList) {
        this.fuStyleBarcodeInfoList = fuStyleBarcodeInfoList;
    }
}
