/*
 * Holds one line of a sales bill. It records the bill it belongs to, the item as a
 * stylecolorsizeid plus separate style, color and size ids, and the price, quantity, discount and
 * total. It also carries display strings and report figures such as sales counts, cost, profit and
 * accumulated arrears. No setter derives one field from another, so the code that fills the object
 * must compute and keep related values consistent itself. toString prints only the pricing, item
 * and price-plan fields, and flattens the price-plan list by joining each element's own toString.
 */
package com.taldevex.model;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

/**
 * 销售单明细表 实体类
 */
public class FuSalesBillDetailModel extends FuBaseModel {
    private Integer salesbillid;    //销售单id
    private Integer stylecolorsizeid;//款式表id

    /**
     * price, lastprice and originalprice are three independent values. None is calculated from
     * another here, so changing one leaves the others as they were.
     */
    private BigDecimal price;//销售单价
    private BigDecimal lastprice;//税后单价
    private Integer amount;//数量
    /**
     * groupcount, groupcountDetail and amount are set separately. Nothing here keeps them in step
     * or checks them against each other.
     */
    private Integer groupcount;//数量1
    private Integer groupcountDetail;//数量
    private BigDecimal discount;//折扣
    /**
     * Not computed from price, amount and discount in this class. It holds whatever total the
     * caller worked out, and may be null.
     */
    private BigDecimal total;//总金额
    private Integer status;
    private Integer invid;
    /**
     * Paired with extramoneyfixString for display. The id and the string are set independently, so
     * one can change without the other.
     */
    private Integer extramoneyfixid;
    private Integer isscore;
    private Date occurrencetime;//销售时间
    private Integer staffid;
    private BigDecimal originalprice;
    /**
     * These display strings sit beside the matching ids but are filled separately. For example,
     * changing clientid does not update clientString.
     */
    private String classString;
    private Integer clientid;
    private String clientString;
    private String staffString;
    private String extramoneyfixString;
    private String paymentString;
    private String opString;
    private String invString;//仓库
    /**
     * An Integer kept apart from salesbillid. The two are stored independently, and nothing here
     * links one to the other.
     */
    private Integer salesbillcode;
    private Integer salesCount;//销售次数
    private Integer salesCountForCopy;//没用
    private Integer salesAmount;//销售数量
    private Integer salesAmountForCopy;//没用
    private BigDecimal primeCost;//成本总额
    /**
     * Nothing in this class applies that formula. With a total of 500 and 120 still owed on the
     * bill, the caller must store 380 itself.
     */
    private BigDecimal realMoney;//真实金额，  真实金额  =  总金额  -  本单欠款
    private BigDecimal sumArrears;//累计欠款
    /**
     * Stored exactly as given. It is not derived here from salesPrice, averagePurchasePrice or
     * primeCost, so a changed cost leaves profit stale until the caller sets it again.
     */
    private BigDecimal profit;//利润
    private BigDecimal averagePurchasePrice;//平均进货价
    private BigDecimal salesPrice;//售卖价
    /**
     * May be null. toString then prints this part as an empty string instead of failing.
     */
    private List<FuStylePriceTypeModel> fuStylePriceTypeModelList;//价格方案  用来定位客户折扣

    /**
     * Per-dimension ids and names of the item, held alongside stylecolorsizeid. They are set on
     * their own, and nothing checks that they match that combined id.
     */
    private Integer styleid;
    private Integer colorid;
    private Integer sizeid;
    private String styleString;
    private String colorString;
    private String sizeString;
    private String styleCode;
    /**
     * Each of these lists holds whatever the caller assigns, including null. The setters do not
     * copy or check them.
     */
    private List<FuStyleImageModel> fuStyleImageModelList;
    private String standardbarcode;
    private List<FuSizeModel> sizeModelList;
    /**
     * Not summed from sizeModelList here. It keeps the value last passed to setTotalSizeAmount.
     */
    private Integer totalSizeAmount;

    public List<FuStyleImageModel> getFuStyleImageModelList() {
        return fuStyleImageModelList;
    }

    public void setFuStyleImageModelList(List<FuStyleImageModel> fuStyleImageModelList) {
        this.fuStyleImageModelList = fuStyleImageModelList;
    }

    public Integer getSalesbillid() {
        return salesbillid;
    }

    public void setSalesbillid(Integer salesbillid) {
        this.salesbillid = salesbillid;
    }

    public Integer getStylecolorsizeid() {
        return stylecolorsizeid;
    }

    public void setStylecolorsizeid(Integer stylecolorsizeid) {
        this.stylecolorsizeid = stylecolorsizeid;
    }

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

    public Integer getAmount() {
        return amount;
    }

    public void setAmount(Integer amount) {
        this.amount = amount;
    }

    public BigDecimal getDiscount() {
        return discount;
    }

    public void setDiscount(BigDecimal discount) {
        this.discount = discount;
    }

    public BigDecimal getTotal() {
        return total;
    }

    public void setTotal(BigDecimal total) {
        this.total = total;
    }

    public Integer getExtramoneyfixid() {
        return extramoneyfixid;
    }

    public void setExtramoneyfixid(Integer extramoneyfixid) {
        this.extramoneyfixid = extramoneyfixid;
    }

    public Integer getIsscore() {
        return isscore;
    }

    public void setIsscore(Integer isscore) {
        this.isscore = isscore;
    }

    public BigDecimal getOriginalprice() {
        return originalprice;
    }

    public void setOriginalprice(BigDecimal originalprice) {
        this.originalprice = originalprice;
    }

    public Integer getGroupcount() {
        return groupcount;
    }

    public void setGroupcount(Integer groupcount) {
        this.groupcount = groupcount;
    }

    public BigDecimal getRealMoney() {
        return realMoney;
    }

    public void setRealMoney(BigDecimal realMoney) {
        this.realMoney = realMoney;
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

    public String getStyleCode() {
        return styleCode;
    }

    public void setStyleCode(String styleCode) {
        this.styleCode = styleCode;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Integer getStaffid() {
        return staffid;
    }

    public void setStaffid(Integer staffid) {
        this.staffid = staffid;
    }

    public Integer getInvid() {
        return invid;
    }

    public void setInvid(Integer invid) {
        this.invid = invid;
    }

    public Date getOccurrencetime() {
        return occurrencetime;
    }

    public void setOccurrencetime(Date occurrencetime) {
        this.occurrencetime = occurrencetime;
    }

    public String getClassString() {
        return classString;
    }

    public void setClassString(String classString) {
        this.classString = classString;
    }

    public Integer getClientid() {
        return clientid;
    }

    public void setClientid(Integer clientid) {
        this.clientid = clientid;
    }

    public String getClientString() {
        return clientString;
    }

    public void setClientString(String clientString) {
        this.clientString = clientString;
    }

    public String getStaffString() {
        return staffString;
    }

    public void setStaffString(String staffString) {
        this.staffString = staffString;
    }

    public String getExtramoneyfixString() {
        return extramoneyfixString;
    }

    public void setExtramoneyfixString(String extramoneyfixString) {
        this.extramoneyfixString = extramoneyfixString;
    }

    public String getOpString() {
        return opString;
    }

    public void setOpString(String opString) {
        this.opString = opString;
    }

    public String getInvString() {
        return invString;
    }

    public void setInvString(String invString) {
        this.invString = invString;
    }

    public Integer getSalesbillcode() {
        return salesbillcode;
    }

    public void setSalesbillcode(Integer salesbillcode) {
        this.salesbillcode = salesbillcode;
    }

    public Integer getSalesCount() {
        return salesCount;
    }

    public void setSalesCount(Integer salesCount) {
        this.salesCount = salesCount;
    }

    public Integer getSalesCountForCopy() {
        return salesCountForCopy;
    }

    public void setSalesCountForCopy(Integer salesCountForCopy) {
        this.salesCountForCopy = salesCountForCopy;
    }

    public Integer getSalesAmount() {
        return salesAmount;
    }

    public void setSalesAmount(Integer salesAmount) {
        this.salesAmount = salesAmount;
    }

    public Integer getSalesAmountForCopy() {
        return salesAmountForCopy;
    }

    public void setSalesAmountForCopy(Integer salesAmountForCopy) {
        this.salesAmountForCopy = salesAmountForCopy;
    }

    public BigDecimal getPrimeCost() {
        return primeCost;
    }

    public void setPrimeCost(BigDecimal primeCost) {
        this.primeCost = primeCost;
    }

    public BigDecimal getProfit() {
        return profit;
    }

    public void setProfit(BigDecimal profit) {
        this.profit = profit;
    }

    public BigDecimal getAveragePurchasePrice() {
        return averagePurchasePrice;
    }

    public void setAveragePurchasePrice(BigDecimal averagePurchasePrice) {
        this.averagePurchasePrice = averagePurchasePrice;
    }

    public BigDecimal getSalesPrice() {
        return salesPrice;
    }

    public void setSalesPrice(BigDecimal salesPrice) {
        this.salesPrice = salesPrice;
    }

    public List<FuStylePriceTypeModel> getFuStylePriceTypeModelList() {
        return fuStylePriceTypeModelList;
    }

    public void setFuStylePriceTypeModelList(List<FuStylePriceTypeModel> fuStylePriceTypeModelList) {
        this.fuStylePriceTypeModelList = fuStylePriceTypeModelList;
    }

    public BigDecimal getSumArrears() {
        return sumArrears;
    }

    public void setSumArrears(BigDecimal sumArrears) {
        this.sumArrears = sumArrears;
    }

    public String getPaymentString() {
        return paymentString;
    }

    public void setPaymentString(String paymentString) {
        this.paymentString = paymentString;
    }

    public Integer getGroupcountDetail() {
        return groupcountDetail;
    }

    public void setGroupcountDetail(Integer groupcountDetail) {
        this.groupcountDetail = groupcountDetail;
    }

    public String getStandardbarcode() {
        return standardbarcode;
    }

    public void setStandardbarcode(String standardbarcode) {
        this.standardbarcode = standardbarcode;
    }

    public List<FuSizeModel> getSizeModelList() {
        return sizeModelList;
    }

    public void setSizeModelList(List<FuSizeModel> sizeModelList) {
        this.sizeModelList = sizeModelList;
    }

    public Integer getTotalSizeAmount() {
        return totalSizeAmount;
    }

    public void setTotalSizeAmount(Integer totalSizeAmount) {
        this.totalSizeAmount = totalSizeAmount;
    }

    @Override
    public String toString() {
        // Starts empty so that a null list prints as an empty string. Elements are appended with
        // no separator, so two elements printing A and B give AB.
        String fuStylePriceTypeModelStr = "";
        if (fuStylePriceTypeModelList != null) {
            for (int i = 0; i < fuStylePriceTypeModelList.size(); i++) {
                fuStylePriceTypeModelStr += fuStylePriceTypeModelList.get(i).toString();
            }
        }
        // Only pricing, quantity and item fields appear in the output. The bill id, client, staff,
        // warehouse and report figures are left out, so two lines from different bills can print
        // identically.
        return "FuSalesBillDetailModel{" +
                "price=" + price +
                ", amount=" + amount +
                ", total=" + total +
                ", styleid=" + styleid +
                ", colorid=" + colorid +
                ", sizeid=" + sizeid +
                ", styleString='" + styleString + '\'' +
                ", colorString='" + colorString + '\'' +
                ", sizeString='" + sizeString + '\'' +
                ", styleCode='" + styleCode + '\'' +
                ", fuStylePriceTypeModelList='" + fuStylePriceTypeModelStr + '\'' +
                '}';
    }
}
