/*
 * Holds one stock record. It gives a quantity and an in-transit quantity of an item, identified by
 * style, color and size ids and a stylecolorsizeid, with warehouse, merchant, brand, price and
 * average purchase price. It also carries bill references, a status, dates, display names and
 * season text. Through fuStockList it can contain further FuStockModel rows, which allows a tree
 * of records. Every method is a plain accessor, so no field is computed from another, and the
 * caller must keep ids, names and totals consistent.
 */
package com.taldevex.model;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

/**
 * 库存最终 留的实体类
 * 商品入库等
 */
public class FuStockModel extends FuBaseModel {
    private Integer invid;      //仓库id
    /**
     * amount and amountonroad are separate counts. Nothing here adds them together or stops either
     * from going negative or null.
     */
    private Integer amount;    //货品数量
    private Integer amountonroad;//路上在途数量
    private Integer styleid;   //货品款式id
    private Integer colorid;   //货品颜色id
    private Integer sizeid;    //货品尺码id
    private Integer clientid; //商家id
    private Integer brandid;    //品牌id
    private BigDecimal price; //商品价格
    /**
     * Stored as given. Nothing here multiplies amount by price to fill it, so it may disagree with
     * them if either changes later.
     */
    private BigDecimal sumTotal;
    private String styleCode;
    /**
     * Set independently of price. The class does not recompute it when amount or price change.
     */
    private BigDecimal averagePurchasePrice;//均价
    /**
     * A list of the same type, so a record can hold nested stock rows. Nesting depth is not
     * limited, and a record placed in its own list would make a cycle that the class does not
     * detect.
     */
    private List<FuStockModel> fuStockList;
    /**
     * Display names filled separately from the matching ids. Changing styleid, colorid or sizeid
     * leaves these strings untouched.
     */
    private String styleString;
    private String colorString;
    private String sizeString;
    private String season;
    private String modelString;
    private String opString;

    private String invString;
    /**
     * An Integer kept apart from billid. Both are stored as given with no link between them.
     */
    private Integer billCode;
    private Integer status;
    /**
     * Held as a mutable java.util.Date. The getter returns the same object the setter received, so
     * callers that change it change this record too.
     */
    private Date occurrencetime;
    private Integer billid;//各种类型 单据的id
    /**
     * Kept beside styleid, colorid and sizeid. Nothing checks that the combined id and the three
     * separate ids refer to the same item.
     */
    private Integer stylecolorsizeid;
    /**
     * Like occurrencetime, this shares its Date object with whoever set or reads it.
     */
    private Date marketdate;//上市日期
    /**
     * Holds whatever list the caller assigns, possibly null. The setter neither copies nor checks
     * it.
     */
    private List<FuStyleClassModel> fuStyleClassList;


    public Integer getStylecolorsizeid() {
        return stylecolorsizeid;
    }

    public void setStylecolorsizeid(Integer stylecolorsizeid) {
        this.stylecolorsizeid = stylecolorsizeid;
    }

    public Integer getInvid() {
        return invid;
    }

    public void setInvid(Integer invid) {
        this.invid = invid;
    }

    public Integer getAmount() {
        return amount;
    }

    public void setAmount(Integer amount) {
        this.amount = amount;
    }

    public Integer getAmountonroad() {
        return amountonroad;
    }

    public void setAmountonroad(Integer amountonroad) {
        this.amountonroad = amountonroad;
    }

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

    public String getInvString() {
        return invString;
    }

    public void setInvString(String invString) {
        this.invString = invString;
    }

    public String getStyleString() {
        return styleString;
    }

    public void setStyleString(String styleString) {
        this.styleString = styleString;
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

    public Integer getClientid() {
        return clientid;
    }

    public void setClientid(Integer clientid) {
        this.clientid = clientid;
    }

    public Integer getBrandid() {
        return brandid;
    }

    public void setBrandid(Integer brandid) {
        this.brandid = brandid;
    }

    public BigDecimal getPrice() {
        return price;
    }

    public void setPrice(BigDecimal price) {
        this.price = price;
    }

    public BigDecimal getSumTotal() {
        return sumTotal;
    }

    public void setSumTotal(BigDecimal sumTotal) {
        this.sumTotal = sumTotal;
    }

    public String getStyleCode() {
        return styleCode;
    }

    public void setStyleCode(String styleCode) {
        this.styleCode = styleCode;
    }

    public BigDecimal getAveragePurchasePrice() {
        return averagePurchasePrice;
    }

    public void setAveragePurchasePrice(BigDecimal averagePurchasePrice) {
        this.averagePurchasePrice = averagePurchasePrice;
    }

    public List<FuStockModel> getFuStockList() {
        return fuStockList;
    }

    public void setFuStockList(List<FuStockModel> fuStockList) {
        this.fuStockList = fuStockList;
    }

    public String getModelString() {
        return modelString;
    }

    public void setModelString(String modelString) {
        this.modelString = modelString;
    }

    public Integer getBillid() {
        return billid;
    }

    public void setBillid(Integer billid) {
        this.billid = billid;
    }

    public Integer getBillCode() {
        return billCode;
    }

    public void setBillCode(Integer billCode) {
        this.billCode = billCode;
    }

    public Date getOccurrencetime() {
        return occurrencetime;
    }

    public void setOccurrencetime(Date occurrencetime) {
        this.occurrencetime = occurrencetime;
    }

    public String getOpString() {
        return opString;
    }

    public void setOpString(String opString) {
        this.opString = opString;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Date getMarketdate() {
        return marketdate;
    }

    public void setMarketdate(Date marketdate) {
        this.marketdate = marketdate;
    }

    public String getSeason() {
        return season;
    }

    public void setSeason(String season) {
        this.season = season;
    }

    public List<FuStyleClassModel> getFuStyleClassList() {
        return fuStyleClassList;
    }

    public void setFuStyleClassList(List<FuStyleClassModel> fuStyleClassList) {
        this.fuStyleClassList = fuStyleClassList;
    }
}
