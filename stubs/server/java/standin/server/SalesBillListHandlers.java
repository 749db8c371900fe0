package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static standin.server.PassportHandlers.str;

/**
 * The sales-bill list (salesBill/salesBillList: filters, a page, the count and sums of all
 * matching bills), voiding a settled bill (disableSalesBill), deleting a suspended one
 * (disableSuspendSalesBill) and the client auto-complete (autoComplete/clientListForAC).
 * Bill status: 1 settled, 2 suspended, 0 voided (never listed).
 */
public class SalesBillListHandlers {

    private final StandInServer server;
    private final Store store;
    private final SalesBillHandlers bills;

    public SalesBillListHandlers(StandInServer server) {
        this.server = server;
        this.store = server.store;
        this.bills = new SalesBillHandlers(server);
    }

    public void register() {
        server.onAccount("salesBill", "salesBillList", this::list);
        server.onAccount("salesBill", "disableSalesBill", (account, p) -> {
            JsonObject bill = bills.bill(account, p.get("id").getAsInt());
            if (bill == null) {
                return Replies.fail("单据不存在");
            }
            int status = bill.get("status").getAsInt();
            if (status != 1) {
                return Replies.fail(status == 2 ? "挂单不能作废" : "单据已作废");
            }
            bill.addProperty("status", 0);
            return Replies.ok("作废成功", null);
        });
        server.onAccount("salesBill", "disableSuspendSalesBill", (account, p) -> {
            JsonObject bill = bills.bill(account, p.get("id").getAsInt());
            if (bill == null) {
                return Replies.fail("单据不存在");
            }
            if (bill.get("status").getAsInt() != 2) {
                return Replies.fail("只能删除挂单");
            }
            store.table("salesBills").remove(bill);
            return Replies.ok("删除成功", null);
        });
        server.onAccount("autoComplete", "clientListForAC", (account, p) -> {
            JsonArray clients = new JsonArray();
            for (JsonElement e : store.table("clients")) {
                JsonObject client = e.getAsJsonObject();
                if (str(client, "accountid").equals(str(account, "id")) && str(client, "name").contains(str(p, "name"))) {
                    JsonObject item = new JsonObject();
                    item.add("id", client.get("id"));
                    item.add("name", client.get("name"));
                    clients.add(item);
                }
            }
            return Replies.ok(clients);
        });
    }

    /** Newest first. Empty begin/end, code or clientid: no filter; status 0: all but voided. */
    private JsonObject list(JsonObject account, JsonObject p) {
        int status = p.get("status").getAsInt();
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : store.table("salesBills")) {
            JsonObject bill = e.getAsJsonObject();
            int billStatus = bill.get("status").getAsInt();
            String day = str(bill, "occurrencetime").substring(0, 10);
            if (str(bill, "accountid").equals(str(account, "id"))
                    && (status == 0 ? billStatus != 0 : billStatus == status)
                    && str(bill, "code").contains(str(p, "code"))
                    && (str(p, "begin").isEmpty() || day.compareTo(str(p, "begin")) >= 0)
                    && (str(p, "end").isEmpty() || day.compareTo(str(p, "end")) <= 0)
                    && (str(p, "clientid").isEmpty() || str(p, "clientid").equals(str(bill, "clientid")))) {
                found.add(bill);
            }
        }
        found.sort(Comparator.comparing((JsonObject b) -> str(b, "occurrencetime")).thenComparing(b -> b.get("id").getAsInt()).reversed());
        int amount = 0;
        BigDecimal total = BigDecimal.ZERO;
        BigDecimal realMoney = BigDecimal.ZERO;
        for (JsonObject bill : found) {
            amount += bill.get("amount").getAsInt();
            total = total.add(bill.get("total").getAsBigDecimal());
            if (!str(bill, "realMoney").isEmpty()) {
                realMoney = realMoney.add(bill.get("realMoney").getAsBigDecimal());
            }
        }
        int page = p.get("page").getAsInt();
        int showCount = p.get("showCount").getAsInt();
        JsonArray rows = new JsonArray();
        for (JsonObject bill : found.subList(Math.min(found.size(), (page - 1) * showCount), Math.min(found.size(), page * showCount))) {
            rows.add(bills.billReply(bill));
        }
        JsonObject sum = new JsonObject();
        sum.addProperty("sumAmount", amount);
        sum.addProperty("sumTotal", total);
        sum.addProperty("sumRealMoney", realMoney);
        JsonObject reply = Replies.ok(rows);
        reply.addProperty("count", found.size());
        reply.add("sum", sum);
        return reply;
    }

    /** A request of an account: refused with a bad access key; handled under the store's lock. */
}
