package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

import static standin.server.PassportHandlers.str;

/**
 * One sales bill as the app reads it, and the request for it (salesBill/selectSalesBill). Bills
 * are kept with ids only (client, staff, inventory, payment method, money account); a reply adds
 * their names. Bill status: 1 settled, 2 suspended, 0 voided.
 */
public class SalesBillHandlers {

    private final StandInServer server;
    private final Store store;

    public SalesBillHandlers(StandInServer server) {
        this.server = server;
        this.store = server.store;
    }

    public void register() {
        server.onAccount("salesBill", "selectSalesBill", (account, p) -> {
            JsonObject bill = bill(account, p.get("id").getAsInt());
            return bill == null ? Replies.fail("单据不存在") : Replies.ok(billReply(bill));
        });
    }

    /** The account's bill with this id, or null. */
    public JsonObject bill(JsonObject account, int id) {
        JsonObject bill = store.byId("salesBills", id);
        return bill != null && str(bill, "accountid").equals(str(account, "id")) ? bill : null;
    }

    /** A copy of the bill with the names of what it refers to. */
    public JsonObject billReply(JsonObject stored) {
        JsonObject bill = stored.deepCopy();
        bill.addProperty("clientString", name("clients", bill, "clientid"));
        bill.addProperty("staffString", name("staff", bill, "staffid"));
        bill.addProperty("invString", name("inventories", bill, "invid"));
        for (JsonElement m : bill.getAsJsonArray("fuMoneyList")) {
            JsonObject money = m.getAsJsonObject();
            money.addProperty("paymentString", name("payments", money, "paymentid"));
            money.addProperty("moneyaccountString", name("moneyAccounts", money, "moneyaccountid"));
        }
        Map<Integer, JsonObject> sizes = new LinkedHashMap<>();
        for (JsonElement d : bill.getAsJsonArray("fuSalesBillDetailList")) {
            JsonObject detail = d.getAsJsonObject();
            if (detail.has("sizeid") && !detail.get("sizeid").isJsonNull()) {
                JsonObject size = new JsonObject();
                size.add("id", detail.get("sizeid"));
                size.add("name", detail.get("sizeString"));
                sizes.put(detail.get("sizeid").getAsInt(), size);
            }
        }
        JsonArray sizeList = new JsonArray();
        sizes.values().forEach(sizeList::add);
        bill.add("sizeListForGroup", sizeList);
        return bill;
    }

    /** The name of the row the field refers to, or null. */
    public String name(String table, JsonObject row, String idField) {
        JsonElement id = row.get(idField);
        JsonObject target = id == null || id.isJsonNull() ? null : store.byId(table, id.getAsInt());
        return target == null ? null : str(target, "name");
    }
}
