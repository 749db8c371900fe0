/*
 * Turns sales-bill data into one JSON string for receipt printing. doPrint parses the data only
 * when its result code is 1. It flattens the bill lines, the stored parameter rows, the bill
 * header fields, payment and verification lists, shop settings from the staff member's first
 * inventory, and account flags into a single JSONObject. It then appends a style-and-color grouped
 * view of the lines built by setSpecialSizeTileData. Lists become JSON arrays under their own
 * keys, and the finished object is returned as text.
 */
package com.taldevex.util;

import android.content.Context;
import android.database.Cursor;

import com.taldevex.model.FuAccountModel;
import com.taldevex.model.FuAuthorityModel;
import com.taldevex.model.FuInventoryBankAccountModel;
import com.taldevex.model.FuInventoryModel;
import com.taldevex.model.FuMoneyModel;
import com.taldevex.model.FuSalesBillDetailModel;
import com.taldevex.model.FuSalesBillModel;
import com.taldevex.model.FuSizeModel;
import com.taldevex.model.FuStaffModel;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Instances keep a day-precision date formatter and a BigDecimalUtil that doPrint uses;
 * setSpecialSizeTileData uses neither, and no other state survives between calls.
 */
public class Print {
    /**
     * Every date written by doPrint keeps only year, month and day; the time of day is dropped.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    BigDecimalUtil bigDecimalUtil = new BigDecimalUtil();

    /**
     * Keys are added in a fixed order: line details, then fu_parameter rows, then bill and shop
     * fields. A fixed key put later therefore replaces a parameter of the same name, while a
     * parameter named details would replace the line array. amountSum, totalSum and qrcodewxString
     * are copied in from the caller; totalSum goes through stripTrailingZeros first.
     */
    public String doPrint(Context context, String data,
                          FuAccountModel account, int amountSum,FuStaffModel staffModel, BigDecimal totalSum, String qrcodewxString ) {
        DataUtil d = new DataUtil();
        Integer result = d.message(data).getResultCode();
        // Any result code other than 1 skips all parsing and reaches the final return null.
        if (result == 1) {
            FuSalesBillModel model = d.getSalesBillData(data);
            JSONObject jsonObject = new JSONObject();
            JSONArray detailj = new JSONArray();

            List<FuSalesBillDetailModel> details = model.getFuSalesBillDetailList();
            try {
                // Goods lines (with a stylecolorsizeid) export style code, size, color and the id.
                // Other lines get an empty code and no stylecolorsizeid, sizeString or colorString
                // keys. Price, discount, total and original price are passed as strings through
                // stripTrailingZeros.
                for (FuSalesBillDetailModel detail : details) {
                    JSONObject itemj = new JSONObject();
                    if (detail.getStylecolorsizeid() != null) {
                        itemj.put("amount", detail.getAmount().toString());
                        String remark = detail.getRemark();
                        if (remark == null)
                            remark = "";
                        itemj.put("remark", remark);
                        itemj.put("code", detail.getStyleCode());
                        itemj.put("price", bigDecimalUtil.stripTrailingZeros(detail.getPrice().toString()));
                        itemj.put("discount", bigDecimalUtil.stripTrailingZeros(detail.getDiscount().toString()));
                        itemj.put("stylecolorsizeid", detail.getStylecolorsizeid().toString());
                        itemj.put("sizeString", detail.getSizeString());
                        itemj.put("colorString", detail.getColorString());
                        itemj.put("total", bigDecimalUtil.stripTrailingZeros(detail.getTotal().toString()));
                        itemj.put("originalprice", bigDecimalUtil.stripTrailingZeros(detail.getOriginalprice().toString()));
                        itemj.put("name", detail.getStyleString());
                        itemj.put("standardbarcode", detail.getStandardbarcode());
                    } else {
                        itemj.put("amount", detail.getAmount().toString());
                        String remark = detail.getRemark();
                        if (remark == null)
                            remark = "";
                        itemj.put("remark", remark);
                        itemj.put("code", "");
                        itemj.put("price", bigDecimalUtil.stripTrailingZeros(detail.getPrice().toString()));
                        itemj.put("discount", bigDecimalUtil.stripTrailingZeros(detail.getDiscount().toString()));
                        itemj.put("total", bigDecimalUtil.stripTrailingZeros(detail.getTotal().toString()));
                        itemj.put("originalprice", bigDecimalUtil.stripTrailingZeros(detail.getOriginalprice().toString()));
                        itemj.put("name", detail.getStyleString());
                        itemj.put("standardbarcode", detail.getStandardbarcode());
                    }
                    detailj.put(itemj);
                    // Because the array is put inside the loop, the details key exists only when
                    // the bill has at least one line. The same pattern below leaves
                    // verifiedSalesBillList, sizeList, fuAuthorityList, moneyList, cutMoneyList
                    // and bankAccountList absent when their lists are empty.
                    jsonObject.put("details", detailj);
                }
            } catch (JSONException e) {
                // An exception here ends the line loop, but the method goes on with the lines
                // already added.
                e.printStackTrace();
            }
            DatabaseHelper helper = new DatabaseHelper(context);
            // Each row of fu_parameter becomes a top-level key named by its name column, holding
            // its val column as the value.
            String sql_d = "select * from fu_parameter ";
            Cursor cursor_d = helper.queryParameter(sql_d, null);
            while (cursor_d.moveToNext()) {
                String name = cursor_d.getString(cursor_d.getColumnIndex("name"));
                String val = cursor_d.getString(cursor_d.getColumnIndex("val"));
                try {
                    jsonObject.put(name, val);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // The parameters are not read again, so the cursor and the helper are both closed
            // before the bill fields are added.
            cursor_d.close();
            helper.close();

            // All remaining fields share this one try block. A JSONException partway through
            // leaves the later keys unset, and the partial object is still returned below.
            try {
                jsonObject.put("code", model.getCode().toString());
                jsonObject.put("verificationmoney", model.getVerificationmoney().toString());
                JSONArray ja5 = new JSONArray();
                // Each verified bill contributes its code, amount, day, inventory string and
                // previous sales total.
                for (FuSalesBillModel item : model.getVerifiedSalesBillList()) {
                    JSONObject json5 = new JSONObject();
                    json5.put("code", item.getCode().toString());
                    json5.put("amount", item.getAmount().toString());
                    json5.put("occurrenceTime", sdf.format(item.getOccurrencetime()));
                    json5.put("invString", item.getInvString());
                    json5.put("preSalesTotal", bigDecimalUtil.stripTrailingZeros(item.getPreSalesTotal().toString()));
                    ja5.put(json5);
                    jsonObject.put("verifiedSalesBillList", ja5);
                }

                // autofixdiscount and needprintarrears come from the account rather than from the
                // bill.
                jsonObject.put("autofixdiscount", account.getAutofixdiscount().toString());

                JSONArray ja1 = new JSONArray();
                for (FuSizeModel item : model.getSizeListForGroup()) {
                    JSONObject json1 = new JSONObject();
                    json1.put("id", item.getId().toString());
                    json1.put("name", item.getName());
                    ja1.put(json1);
                    jsonObject.put("sizeList", ja1);

                }
                jsonObject.put("amountSum", String.valueOf(amountSum));
                jsonObject.put("occurrenceTime", sdf.format(model.getOccurrencetime()));
                jsonObject.put("collectionmoney", model.getCollectionmoney().toString());
                jsonObject.put("needprintarrears", account.getNeedprintarrears().toString());
                // From here on, the shop fields read the first entry of the staff member's
                // inventory list. That one entry supplies the payment switches and strings, the
                // header lines, address, phones and bank accounts.
                jsonObject.put("printrealalipay", staffModel.getFuInventoryList().get(0).getPrintrealalipay());
                jsonObject.put("type", model.getType().toString());
                jsonObject.put("arrears", model.getArrears().toString());
                jsonObject.put("qrcodewx", qrcodewxString);
                jsonObject.put("invString", model.getInvString());

                // staffString and remarkSum default to empty strings so their keys are always
                // present. Fields put directly, such as clientString, are left out when null,
                // because org.json removes a key that is put with a null value.
                String staffString = "";
                if (model.getStaffString() != null)
                    staffString = model.getStaffString();
                jsonObject.put("staffString", staffString);

                jsonObject.put("wechatpaystring", staffModel.getFuInventoryList().get(0).getWechatpaystring());
                jsonObject.put("alipay", staffModel.getFuInventoryList().get(0).getAlipay());
                jsonObject.put("realalipay", staffModel.getFuInventoryList().get(0).getRealalipay());
                jsonObject.put("wechatpay", staffModel.getFuInventoryList().get(0).getWechatpay());
                jsonObject.put("clientString", model.getClientString());
                // The key names differ from the getters: header holds the inventory's wechat value
                // and header2 its title2.
                jsonObject.put("header", staffModel.getFuInventoryList().get(0).getWechat());

                String remarkSum = "";
                if (model.getRemark() != null)
                    remarkSum = model.getRemark();
                jsonObject.put("remarkSum", remarkSum);

                jsonObject.put("invAddress", staffModel.getFuInventoryList().get(0).getAddress());
                jsonObject.put("header2", staffModel.getFuInventoryList().get(0).getTitle2());

                JSONArray ja4 = new JSONArray();
                // Only the id of each authority is exported.
                for (FuAuthorityModel item : staffModel.getFuAuthorityList()) {
                    JSONObject json4 = new JSONObject();
                    json4.put("id", item.getId().toString());
                    ja4.put(json4);
                    jsonObject.put("fuAuthorityList", ja4);
                }
                JSONArray ja6 = new JSONArray();
                // Each payment adds its money, money account id, payment name under the key name,
                // payment id and money account name.
                for (FuMoneyModel item : model.getFuMoneyList()) {
                    JSONObject jsonList = new JSONObject();
                    jsonList.put("money", item.getMoney().toString());
                    jsonList.put("moneyaccountid", item.getMoneyaccountid().toString());

                    jsonList.put("name", item.getPaymentString());
                    jsonList.put("paymentid", item.getPaymentid().toString());
                    jsonList.put("moneyaccountString", item.getMoneyaccountString());

                    ja6.put(jsonList);
                    jsonObject.put("moneyList", ja6);
                }

                JSONArray jac = new JSONArray();
                for(FuSalesBillDetailModel item:model.getCutMoneyList()){
                    JSONObject jsonList = new JSONObject();
                    // Here the total is stored as a number object, not as a stripped string; the
                    // name comes from the style string.
                    jsonList.put("money",item.getTotal());
                    jsonList.put("name",item.getStyleString());
                    jac.put(jsonList);
                    jsonObject.put("cutMoneyList",jac);
                }

                jsonObject.put("realalipaystring", staffModel.getFuInventoryList().get(0).getRealalipaystring());
                List<FuInventoryBankAccountModel> accounts = staffModel.getFuInventoryList().get(0).getFuInventoryBankAccountList();
                JSONArray bankAccountList = new JSONArray();
                // Each bank account of the first inventory is copied, with optime formatted to a
                // day and the ids turned into strings.
                for(FuInventoryBankAccountModel item:accounts){
                    JSONObject json11 = new JSONObject();
                    json11.put("optime",sdf.format(item.getOptime()));
                    json11.put("accountid", item.getAccountid().toString());
                    json11.put("id", item.getId().toString());
                    json11.put("opid", item.getOpid().toString());
                    json11.put("flag", item.getFlag().toString());
                    json11.put("cardname",item.getCardname().toString());
                    json11.put("name",item.getName());
                    json11.put("invid",item.getInvid().toString());
                    bankAccountList.put(json11);
                    jsonObject.put("bankAccountList",bankAccountList);
                }

                jsonObject.put("printwechatpay",staffModel.getFuInventoryList().get(0).getPrintwechatpay().toString());

                jsonObject.put("totalSum", bigDecimalUtil.stripTrailingZeros(totalSum.toString()));
                jsonObject.put("phone", staffModel.getFuInventoryList().get(0).getPhone());
                jsonObject.put("cellphone", staffModel.getFuInventoryList().get(0).getCellphone());
                jsonObject.put("accountname", staffModel.getFuInventoryList().get(0).getAccountname());
                // appversion and isSalesOrderBill carry the same fixed values on every bill built
                // here.
                jsonObject.put("appversion", "1.00");
                jsonObject.put("isSalesOrderBill" , "0");
                jsonObject.put("epid" , account.getEpid().toString());

                // The flag is inverted: colorsizemode 0 writes isColorSizeMode "1" and 1 writes
                // "0"; any other mode leaves the key out.
                if(account.getColorsizemode().intValue() == 0){
                    jsonObject.put("isColorSizeMode" , "1");
                }else if(account.getColorsizemode().intValue() == 1){
                    jsonObject.put("isColorSizeMode" , "0");
                }

                // One entry per style and color, merged across bill lines; see
                // setSpecialSizeTileData.
                List<FuSalesBillDetailModel> detailListForSpecialSizeTitle = setSpecialSizeTileData(model);
                JSONArray detailForSpecialSizeTitleArray = new JSONArray();
                for(FuSalesBillDetailModel item : detailListForSpecialSizeTitle){
                    JSONObject jsonObject1 = new JSONObject();
                    JSONArray sizeAmountList = new JSONArray();
                    // Discount is the raw BigDecimal text here, while price and totals pass
                    // through stripTrailingZeros.
                    jsonObject1.put("discount" , item.getDiscount().toString());
                    // A non-null size list marks a grouped goods row, which exports per-size
                    // amounts plus colorid and styleid. A non-goods row has a null list and gets
                    // only totals, price, code, remark, name and color.
                    if(item.getSizeModelList() != null){
                        for(FuSizeModel item2 : item.getSizeModelList()){
                            JSONObject jsonObject3 = new JSONObject();
                            jsonObject3.put("sizeid" , item2.getSizeid().toString());
                            jsonObject3.put("amount" , item2.getAmount().toString());
                            jsonObject3.put("sizeString" , item2.getName());
                            sizeAmountList.put(jsonObject3);
                        }
                        jsonObject1.put("sizeAmountList" , sizeAmountList);
                        jsonObject1.put("colorid" , item.getColorid().toString());
                        jsonObject1.put("total",bigDecimalUtil.stripTrailingZeros(item.getTotal().toString()));
                        jsonObject1.put("totalSizeAmount", item.getTotalSizeAmount().toString());
                        jsonObject1.put("originalprice", bigDecimalUtil.stripTrailingZeros(item.getOriginalprice().toString()));
                        jsonObject1.put("styleid", item.getStyleid().toString());
                        jsonObject1.put("code", item.getStyleCode());
                        jsonObject1.put("price", bigDecimalUtil.stripTrailingZeros(item.getPrice().toString()));
                        jsonObject1.put("remark", item.getRemark());
                        jsonObject1.put("name" , item.getStyleString());
                        jsonObject1.put("colorString",item.getColorString());
                    }else {
                        jsonObject1.put("total",bigDecimalUtil.stripTrailingZeros(item.getTotal().toString()));
                        jsonObject1.put("totalSizeAmount", item.getTotalSizeAmount().toString());
                        jsonObject1.put("originalprice", bigDecimalUtil.stripTrailingZeros(item.getOriginalprice().toString()));
                        jsonObject1.put("code", item.getStyleCode());
                        jsonObject1.put("price", bigDecimalUtil.stripTrailingZeros(item.getPrice().toString()));
                        jsonObject1.put("remark", item.getRemark());
                        jsonObject1.put("name" , item.getStyleString());
                        jsonObject1.put("colorString",item.getColorString());
                    }

                    detailForSpecialSizeTitleArray.put(jsonObject1);
                }
                // Unlike the earlier lists, this key is always present, even as an empty array.
                jsonObject.put("detailsForSpecialSizeTitle",detailForSpecialSizeTitleArray);

            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The string is returned even if a JSONException was printed above, so it may lack
            // later keys.
            return jsonObject.toString();
        }
        return null;
    }

    /**
     * Groups the bill lines into one row per style and color, in first-seen order, summing
     * quantities per size and adding up totals. A line without a stylecolorsizeid becomes a row of
     * its own. The bill's lines are only read; every returned row is a new object.
     */
    public List<FuSalesBillDetailModel> setSpecialSizeTileData(FuSalesBillModel bill){
        List<FuSalesBillDetailModel> detialListForSpecialSizeTitle = new ArrayList<>();
        for (FuSalesBillDetailModel item : bill.getFuSalesBillDetailList()) {// 将货品明细存入明细列表中
            FuSalesBillDetailModel detailForSpecialSizeTitle = null;
            // A non-goods row gets zero price, discount and original price, an empty code and
            // color, and a null size list, so doPrint exports it without size data. Its total is
            // set after the branch.
            if (item.getStylecolorsizeid() == null) {
                detailForSpecialSizeTitle = new FuSalesBillDetailModel();
                detailForSpecialSizeTitle.setStyleCode("");
                detailForSpecialSizeTitle.setStyleString(item.getStyleString());
                detailForSpecialSizeTitle.setColorString("");
                detailForSpecialSizeTitle.setSizeModelList(null);
                detailForSpecialSizeTitle.setPrice(new BigDecimal(0));
                detailForSpecialSizeTitle.setDiscount(new BigDecimal(0));
                detailForSpecialSizeTitle.setRemark("");
                detailForSpecialSizeTitle.setOriginalprice(new BigDecimal(0));
                detialListForSpecialSizeTitle.add(detailForSpecialSizeTitle);
            } else {
                FuSalesBillDetailModel sameStyle = null;// 查找列表中是否存在该商品
                // There is no break, so the last match wins. Merging keeps only one row per style
                // and color. The rows of non-goods lines have no colorid and match nothing.
                for (FuSalesBillDetailModel item2 : detialListForSpecialSizeTitle) {
                    if (item.getColorid().equals(item2.getColorid())
                            && item.getStyleid().equals(item2.getStyleid())) {
                        sameStyle = item2;
                    }
                }
                if (sameStyle != null) {// 有该商品则累加数量等属性
                    FuSizeModel sizeModel = null;
                    // Sizes inside the matched row are compared by id value. The row keeps the
                    // price, discount, remark and code of the first line seen for that style and
                    // color.
                    for (FuSizeModel item3 : sameStyle.getSizeModelList()) {
                        if (item3.getSizeid().intValue() == item.getSizeid()
                                .intValue()) {
                            sizeModel = item3;
                            break;
                        }
                    }
                    // A size not yet in the row is appended with this line's name and amount.
                    if (sizeModel == null) {// 明细存入
                        FuSizeModel sizeModel2 = new FuSizeModel();
                        sizeModel2.setSizeid(item.getSizeid());
                        sizeModel2.setName(item.getSizeString());
                        sizeModel2.setAmount(item.getAmount());
                        sameStyle.getSizeModelList().add(sizeModel2);
                    } else {// 数量累加
                        // Example: a row holding size S with amount 2 that meets another S line of
                        // amount 3 ends with S amount 5.
                        sizeModel.setAmount(sizeModel.getAmount().intValue()+item.getAmount().intValue());
                    }
                    detailForSpecialSizeTitle = sameStyle;
                } else {// 没有则直接添加到LIST表中
                    detailForSpecialSizeTitle = new FuSalesBillDetailModel();
                    detailForSpecialSizeTitle.setStyleid(item.getStyleid());
                    detailForSpecialSizeTitle.setColorid(item.getColorid());
                    if (item.getStylecolorsizeid() != null) {
                        // The code gets a prefix. salesCount 1 with a positive total, or
                        // salesCount above 1, adds (补), and a negative total puts 退 in front.
                        // Example: salesCount 2 with total -50 gives 退(补) before the style code; a
                        // null salesCount adds nothing.
                        String salesMark = "";
                        if (item.getSalesCount() != null) {
                            if (item.getSalesCount().intValue() == 0) {

                            } else if (item.getSalesCount().intValue() == 1) {
                                if (item.getTotal().intValue() > 0) {
                                    salesMark = salesMark + "(补)" + salesMark;
                                }
                            } else if (item.getSalesCount().intValue() > 1) {
                                salesMark = salesMark + "(补)" + salesMark;
                            }
                            if (item.getTotal().doubleValue() < 0) {
                                salesMark = "退" + salesMark;
                            }
                        }
                        detailForSpecialSizeTitle
                                .setStyleCode(salesMark + item.getStyleCode());
                    } else {
                        detailForSpecialSizeTitle.setStyleCode("");
                    }
                    detailForSpecialSizeTitle.setStyleString(item
                            .getStyleString());
                    detailForSpecialSizeTitle.setColorString(item.getColorString());
                    // A new row starts with a single-size list built from this line; later lines
                    // of the same style and color extend it.
                    List<FuSizeModel> sizeList = new ArrayList<FuSizeModel>();
                    FuSizeModel sizeModel = new FuSizeModel();
                    sizeModel.setSizeid(item.getSizeid());
                    sizeModel.setName(item.getSizeString());
                    sizeModel.setAmount(item.getAmount());
                    sizeList.add(sizeModel);
                    detailForSpecialSizeTitle.setSizeModelList(sizeList);
                    detailForSpecialSizeTitle.setPrice(item.getPrice());
                    detailForSpecialSizeTitle.setDiscount(item.getDiscount());
                    String remarkString = "";
                    if (item.getRemark() != null)
                        remarkString = item.getRemark();
                    detailForSpecialSizeTitle.setRemark(remarkString);
                    detailForSpecialSizeTitle
                            .setOriginalprice(item.getOriginalprice());
                    detialListForSpecialSizeTitle.add(detailForSpecialSizeTitle);
                }
            }
            // The size total is recomputed over the whole list on every pass, so after a merge it
            // counts every size. A non-goods row keeps 0.
            Integer totalSizeAmount = 0;
            if (detailForSpecialSizeTitle.getSizeModelList() != null) {
                for (FuSizeModel size : detailForSpecialSizeTitle
                        .getSizeModelList()) {
                    totalSizeAmount += size.getAmount();
                }
            }
            detailForSpecialSizeTitle.setTotalSizeAmount(totalSizeAmount);
            // Totals accumulate per row: the first line sets the total, and each merged line adds
            // its own. Example: lines for style 7 and color 3 of S×2 (total 100) and M×1 (total
            // 50) yield one row with sizes S 2 and M 1, totalSizeAmount 3 and total 150.
            if (detailForSpecialSizeTitle.getTotal() != null) {
                detailForSpecialSizeTitle.setTotal(detailForSpecialSizeTitle.getTotal()
                        .add(item.getTotal()));
            } else {
                detailForSpecialSizeTitle.setTotal(item.getTotal());
            }
        }
        // Rows appear in the order their first line occurs in the bill.
        return detialListForSpecialSizeTitle;
    }
}
