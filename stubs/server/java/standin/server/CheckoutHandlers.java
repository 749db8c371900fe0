/*
 * Stand-in for the backend's bill-creation side (web server): extra charges, money accounts,
 * inventories, client kinds, the staff auto-complete, clients (add, read) and saving a sales bill,
 * new or a suspended one settled. Not the real server.
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.math.BigDecimal;

import static standin.server.PassportHandlers.str;

/**
 * A save (salesBill/addSalesBill, addSalesBillForSuspend) computes the bill from the details and
 * payments sent: amount and total over all rows (goods, then extra charges), realMoney = all
 * payments, cash / swingCard / remit by paymentid 1 / 2 / 3, arrears = the client's balance before
 * the bill; the client's balance then grows by total − realMoney. Details keep the order sent;
 * goods rows get stylecolorsizeid (styleid*100+colorid*10+sizeid, as in the seed), extra-charge
 * rows originalprice 0 and the charge's name; every payment gets a moneyaccountid (cash 0). The
 * reply is the saved bill as salesBill/selectSalesBill gives it.
 */
public class CheckoutHandlers {

    private final StandInServer server;
    private final Store store;
    private final SalesBillHandlers bills;

    public CheckoutHandlers(StandInServer server) {
        this.server = server;
        this.store = server.store;
        this.bills = new SalesBillHandlers(server);
    }

    public void register() {
        server.onAccount("extraMoneyFix", "extraMoneyFixList", (account, p) -> Replies.ok(rows("extraMoneyFixes", account)));
        server.onAccount("moneyAccount", "fuMoneyAccountList", (account, p) -> Replies.ok(rows("moneyAccounts", account)));
        server.onAccount("inventory", "fuInventoryList", (account, p) -> Replies.ok(store.table("inventories").deepCopy()));
        server.onAccount("kind", "fuKindList", (account, p) -> Replies.ok(store.table("kinds").deepCopy()));
        server.onAccount("autoComplete", "staffListForAC", (account, p) -> {
            JsonArray found = new JsonArray();
            for (JsonElement e : rows("staff", account)) {
                if (str(e.getAsJsonObject(), "name").contains(str(p, "name"))) {
                    JsonObject staff = new JsonObject();
                    staff.add("id", e.getAsJsonObject().get("id"));
                    staff.add("name", e.getAsJsonObject().get("name"));
                    found.add(staff);
                }
            }
            return Replies.ok(found);
        });
        server.onAccount("client", "selectClient", (account, p) -> {
            JsonObject client = client(account, p.get("id"));
            return client == null ? Replies.fail("客户不存在") : Replies.ok(client.deepCopy());
        });
        server.onAccount("client", "addClient", (account, p) -> {
            String name = str(p, "name").trim();
            if (name.isEmpty()) {
                return Replies.fail("请输入客户名称");
            }
            for (JsonElement e : rows("clients", account)) {
                if (str(e.getAsJsonObject(), "name").equals(name)) {
                    return Replies.fail("客户已存在");
                }
            }
            JsonObject client = new JsonObject();
            client.add("accountid", account.get("id"));
            client.addProperty("name", name);
            for (String field : new String[]{"phone", "address", "discount", "birthday", "pricetypeid", "staffid", "type", "credit",
                    "alarmcredit", "invid", "identity", "area", "kindid", "remark"}) {
                client.add(field, p.get(field));
            }
            client.addProperty("arrears", 0);
            return Replies.ok("客户添加成功", store.insert("clients", client).deepCopy());
        });
        server.onAccount("salesBill", "addSalesBill", (account, p) -> {
            JsonObject bill = new JsonObject();
            bill.add("accountid", account.get("id"));
            int code = 0;
            for (JsonElement e : rows("salesBills", account)) {
                code = Math.max(code, e.getAsJsonObject().get("code").getAsInt());
            }
            bill.addProperty("code", code + 1);
            return save(p, bill, client(account, p.getAsJsonObject("salesBill").get("clientid")));
        });
        server.onAccount("salesBill", "addSalesBillForSuspend", (account, p) -> {
            JsonObject bill = bills.bill(account, p.get("suspendBillId").getAsInt());
            if (bill == null) {
                return Replies.fail("单据不存在");
            } else if (bill.get("status").getAsInt() != 2) {
                return Replies.fail("该挂单已结算");
            }
            return save(p, bill, client(account, p.getAsJsonObject("salesBill").get("clientid")));
        });
    }

    /** Fills the bill from the request, stores it (a new one under the next id) and answers it. */
    private JsonObject save(JsonObject p, JsonObject bill, JsonObject client) {
        JsonObject sent = p.getAsJsonObject("salesBill");
        int detailId = 0;
        for (JsonElement b : store.table("salesBills")) {
            for (JsonElement d : b.getAsJsonObject().getAsJsonArray("fuSalesBillDetailList")) {
                detailId = Math.max(detailId, d.getAsJsonObject().get("id").getAsInt());
            }
        }
        int amount = 0;
        BigDecimal total = BigDecimal.ZERO;
        JsonArray details = new JsonArray();
        for (JsonElement e : array(p, "details")) {
            JsonObject d = e.getAsJsonObject().deepCopy();
            d.addProperty("id", ++detailId);
            if (d.has("styleid")) {
                d.addProperty("stylecolorsizeid", d.get("styleid").getAsInt() * 100 + d.get("colorid").getAsInt() * 10 + d.get("sizeid").getAsInt());
                if (!d.has("originalprice")) {
                    d.add("originalprice", d.get("price"));
                }
            } else {
                d.remove("stylecolorsizeid");
                d.addProperty("originalprice", 0);
                d.addProperty("styleString", bills.name("extraMoneyFixes", d, "extramoneyfixid"));
            }
            d.addProperty("salesCount", 0);
            d.addProperty("salesAmount", 0);
            if (!d.has("fuStyleImageModelList")) {
                d.add("fuStyleImageModelList", new JsonArray());
            }
            amount += d.get("amount").getAsInt();
            total = total.add(d.get("total").getAsBigDecimal());
            details.add(d);
        }
        BigDecimal[] paid = {BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO};
        JsonArray moneyList = new JsonArray();
        for (JsonElement e : array(p, "moneyList")) {
            JsonObject m = e.getAsJsonObject().deepCopy();
            if (!m.has("moneyaccountid")) {
                m.addProperty("moneyaccountid", 0);
            }
            int paymentid = m.get("paymentid").getAsInt();
            paid[paymentid - 1] = paid[paymentid - 1].add(m.get("money").getAsBigDecimal());
            moneyList.add(m);
        }
        BigDecimal realMoney = paid[0].add(paid[1]).add(paid[2]);
        BigDecimal arrears = client == null ? BigDecimal.ZERO : client.get("arrears").getAsBigDecimal();

        bill.addProperty("occurrencetime", Store.now());
        bill.addProperty("status", 1);
        bill.addProperty("type", 0);
        bill.add("clientid", client == null ? JsonNull.INSTANCE : client.get("id"));
        bill.add("staffid", sent.has("staffid") ? sent.get("staffid") : p.get("loginstaffid"));
        bill.add("invid", sent.has("invid") ? sent.get("invid") : p.get("logininvid"));
        bill.add("discount", sent.get("discount"));
        bill.addProperty("remark", str(sent, "remark"));
        bill.addProperty("arrears", arrears);
        bill.addProperty("amount", amount);
        bill.addProperty("total", total);
        bill.addProperty("preSalesTotal", total);
        bill.addProperty("realMoney", realMoney);
        bill.addProperty("cash", paid[0]);
        bill.addProperty("swingCard", paid[1]);
        bill.addProperty("remit", paid[2]);
        bill.addProperty("verificationmoney", 0);
        bill.addProperty("collectionmoney", 0);
        bill.add("fuSalesBillDetailList", details);
        bill.add("fuMoneyList", moneyList);
        bill.add("verifiedSalesBillList", new JsonArray());
        bill.add("cutMoneyList", new JsonArray());
        if (!bill.has("id")) {
            store.insert("salesBills", bill);
        }
        for (JsonElement d : details) {
            d.getAsJsonObject().add("salesbillid", bill.get("id"));
        }
        if (client != null) {
            client.addProperty("arrears", arrears.add(total).subtract(realMoney));
        }
        return Replies.ok("保存成功", bills.billReply(bill));
    }

    /** The account's client with this id, or null (none, or a walk-in bill). */
    private JsonObject client(JsonObject account, JsonElement id) {
        JsonObject client = id == null || id.isJsonNull() ? null : store.byId("clients", id.getAsInt());
        return client != null && str(client, "accountid").equals(str(account, "id")) ? client : null;
    }

    /** Copies of the table's rows of this account. */
    private JsonArray rows(String table, JsonObject account) {
        JsonArray rows = new JsonArray();
        for (JsonElement e : store.table(table)) {
            if (str(e.getAsJsonObject(), "accountid").equals(str(account, "id"))) {
                rows.add(e.deepCopy());
            }
        }
        return rows;
    }

    private static JsonArray array(JsonObject p, String name) {
        return p.has(name) ? p.getAsJsonArray(name) : new JsonArray();
    }

    /** A request of an account: refused with a bad access key; handled under the store's lock. */
}
