/*
 * Plain mutable holder for one displayed row, filled by the code that builds a list and read back
 * by that list's adapter. Nothing here checks or defaults a value beyond Java itself. The boxed
 * fields (id, imageId, status, realMoney) start as null and need null checks by readers, while the
 * int fields start at 0.
 */
package com.taldevex.view;

import android.graphics.drawable.Drawable;

/**
 * 列表的一行：款式列表（编号、名称、数量、价格、上市日期、图片）和销售单列表（单号、日期、客户、数量、金额、实收、付款方式）共用。
 */
public class ListItem {
    private Integer id;
    private String code;
    private String name;
    /**
     * Amount and price are kept as ready-made strings, so a row shows exactly what its builder put
     * in and no arithmetic is done on them here.
     */
    private String amount;
    private String pricetypeString;
    private String price;
    private String marketdate;
    private Drawable image;
    private Integer imageId;
    /**
     * XRecycleViewAdapter treats status 2 as a suspended bill and unboxes this value, so every row
     * shown in that list needs a status set.
     */
    private Integer status;
    private String occurrencetime;
    private String clientString;
    /**
     * A primitive, so an unset total appears as 0 rather than as an empty cell in the bill list.
     */
    private int preSalesTotal;
    /**
     * Kept boxed so the bill list can show an empty cell when no amount was received.
     */
    private Integer realMoney;
    /**
     * Cash, swingCard and remit default to 0, and the bill list's payment column leaves out any of
     * them that is 0.
     */
    private int cash;
    private int swingCard;
    private int remit;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getPricetypeString() {
        return pricetypeString;
    }

    public void setPricetypeString(String pricetypeString) {
        this.pricetypeString = pricetypeString;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getMarketdate() {
        return marketdate;
    }

    public void setMarketdate(String marketdate) {
        this.marketdate = marketdate;
    }

    public Drawable getImage() {
        return image;
    }

    public void setImage(Drawable image) {
        this.image = image;
    }

    public Integer getImageId() {
        return imageId;
    }

    public void setImageId(Integer imageId) {
        this.imageId = imageId;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getOccurrencetime() {
        return occurrencetime;
    }

    public void setOccurrencetime(String occurrencetime) {
        this.occurrencetime = occurrencetime;
    }

    public String getClientString() {
        return clientString;
    }

    public void setClientString(String clientString) {
        this.clientString = clientString;
    }

    public int getPreSalesTotal() {
        return preSalesTotal;
    }

    public void setPreSalesTotal(int preSalesTotal) {
        this.preSalesTotal = preSalesTotal;
    }

    public Integer getRealMoney() {
        return realMoney;
    }

    public void setRealMoney(Integer realMoney) {
        this.realMoney = realMoney;
    }

    public int getCash() {
        return cash;
    }

    public void setCash(int cash) {
        this.cash = cash;
    }

    public int getSwingCard() {
        return swingCard;
    }

    public void setSwingCard(int swingCard) {
        this.swingCard = swingCard;
    }

    public int getRemit() {
        return remit;
    }

    public void setRemit(int remit) {
        this.remit = remit;
    }
}
