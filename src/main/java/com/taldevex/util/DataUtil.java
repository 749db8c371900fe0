/*
 * Parses the server's JSON replies without throwing on unreadable text. reply turns the text into
 * a JsonObject, or null when the text is null, is not JSON or is not an object. message, count and
 * field all start from it and fall back to NO_REPLY, 0 or null when it is null or the key is
 * missing. The typed getters differ only in the Gson type they pass to result, which reads the
 * "result" member.
 */
package com.taldevex.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.taldevex.model.FuAccountModel;
import com.taldevex.model.FuAmountModel;
import com.taldevex.model.FuBaseModel;
import com.taldevex.model.FuClientModel;
import com.taldevex.model.FuColorGroupModel;
import com.taldevex.model.FuColorModel;
import com.taldevex.model.FuExtraMoneyFixModel;
import com.taldevex.model.FuMoneyAccountModel;
import com.taldevex.model.FuSalesBillModel;
import com.taldevex.model.FuSizeGroupModel;
import com.taldevex.model.FuSizeModel;
import com.taldevex.model.FuStaffModel;
import com.taldevex.model.FuStyleModel;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Reads the server's replies: {"resultCode", "message", "result", "count", "sum"}. Every method
 * takes the raw reply text.
 */
public class DataUtil {

    /**
     * resultCode of a reply that never came or could not be read: neither success (1) nor
     * failure (0), so the screens leave it alone.
     */
    public static final int NO_REPLY = -1;

    /**
     * One shared instance; Gson is thread-safe. The date pattern must match how dates are written
     * in the replies, or the date fields fail to parse.
     */
    private final Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();

    public FuBaseModel message(String json) {
        FuBaseModel model = new FuBaseModel();
        // Set first, so a null, unreadable or resultCode-less reply reports NO_REPLY rather than
        // 0, which would read as failure.
        model.setResultCode(NO_REPLY);
        JsonObject reply = reply(json);
        if (reply != null && reply.has("resultCode") && !reply.get("resultCode").isJsonNull()) {
            // getAsInt also accepts a numeric string such as "1"; a non-numeric value throws here.
            model.setResultCode(reply.get("resultCode").getAsInt());
            if (reply.has("message") && !reply.get("message").isJsonNull()) {
                model.setMessage(reply.get("message").getAsString());
            }
        }
        return model;
    }

    public int count(String json) {
        JsonObject reply = reply(json);
        // Gives 0 both when the reply is unreadable and when it has no count member, so callers
        // cannot tell these cases from an empty list.
        return reply == null || !reply.has("count") ? 0 : reply.get("count").getAsInt();
    }

    public FuAmountModel sum(String json) {
        return field(json, "sum", FuAmountModel.class);
    }

    public List<FuSalesBillModel> getSalesBillListData(String json) {
        // The anonymous TypeToken subclass keeps List<FuSalesBillModel> at run time, so Gson
        // builds model objects rather than generic maps.
        return result(json, new TypeToken<List<FuSalesBillModel>>() {}.getType());
    }

    public FuSalesBillModel getSalesBillData(String json) {
        return result(json, FuSalesBillModel.class);
    }

    public List<FuBaseModel> getDataListForAC(String json) {
        return getList(json);
    }

    public List<FuBaseModel> getList(String json) {
        return result(json, new TypeToken<List<FuBaseModel>>() {}.getType());
    }

    public FuAccountModel getAccountData(String json) {
        return result(json, FuAccountModel.class);
    }

    public FuClientModel getClientData(String json) {
        return result(json, FuClientModel.class);
    }

    public FuStaffModel getStaffData(String json) {
        return result(json, FuStaffModel.class);
    }

    public FuStaffModel getStaffDataForQRCODE(String json) {
        return getStaffData(json);
    }

    public List<FuExtraMoneyFixModel> getExtraMoneyFixListData(String json) {
        return result(json, new TypeToken<List<FuExtraMoneyFixModel>>() {}.getType());
    }

    public List<FuMoneyAccountModel> getMoneyAccountListData(String json) {
        return result(json, new TypeToken<List<FuMoneyAccountModel>>() {}.getType());
    }

    public List<FuColorModel> getColorList(String json) {
        return result(json, new TypeToken<List<FuColorModel>>() {}.getType());
    }

    public List<FuColorGroupModel> getColorGroupList(String json) {
        return result(json, new TypeToken<List<FuColorGroupModel>>() {}.getType());
    }

    public List<FuSizeModel> getSizeList(String json) {
        return result(json, new TypeToken<List<FuSizeModel>>() {}.getType());
    }

    public List<FuSizeGroupModel> getSizeGroupList(String json) {
        return result(json, new TypeToken<List<FuSizeGroupModel>>() {}.getType());
    }

    public FuStyleModel getStyleData(String json) {
        return result(json, FuStyleModel.class);
    }

    public List<FuStyleModel> getStyleListData(String json) {
        return result(json, new TypeToken<List<FuStyleModel>>() {}.getType());
    }

    private <T> T result(String json, Type type) {
        return field(json, "result", type);
    }

    private <T> T field(String json, String name, Type type) {
        JsonObject reply = reply(json);
        // A member that is present as JSON null passes this check, and Gson then returns null for
        // it.
        if (reply == null || !reply.has(name)) {
            return null;
        }
        return gson.fromJson(reply.get(name), type);
    }

    private JsonObject reply(String json) {
        if (json == null) {
            return null;
        }
        try {
            JsonElement element = JsonParser.parseString(json);
            // A top-level array or primitive is treated the same as a missing reply.
            return element.isJsonObject() ? element.getAsJsonObject() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }
}
