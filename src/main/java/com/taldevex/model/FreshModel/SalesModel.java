/*
 * Holds one printed sale line as plain values: code, name, colour, size and remark texts, an int
 * amount, and a double price and total. All fields are set by the constructor and can be changed
 * through setters. The class implements Serializable, so every field must stay a serializable
 * type.
 */
package com.taldevex.model.FreshModel;

import java.io.Serializable;

/**
 * One receipt line of BluePrintlnModel.
 */
public class SalesModel implements Serializable {
    private String styleCode;
    private String name;
    private int amount;
    private double price;
    private double total;
    private String colorString;
    private String sizeString;
    private String remark;

    /**
     * total is stored as given and never derived from amount and price. Amount 3 at price 12.5
     * gives total 37.5 only if the caller passes 37.5, and later setter calls do not update it.
     */
    public SalesModel(String styleCode, String name, int amount, double price, double total, String colorString, String sizeString, String remark) {
        this.styleCode = styleCode;
        this.name = name;
        this.amount = amount;
        this.price = price;
        this.total = total;
        this.colorString = colorString;
        this.sizeString = sizeString;
        this.remark = remark;
    }

    public String getStyleCode() {
        return styleCode;
    }

    public void setStyleCode(String styleCode) {
        this.styleCode = styleCode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public double getTotal() {
        return total;
    }

    public void setTotal(double total) {
        this.total = total;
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

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
