package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

/**
 * Device check and binding (passport), the enterprise's accounts and access key, login, and the
 * account settings (systemConfiguration). Business requests are answered only with the access
 * key of the account's enterprise: {@link StandInServer#account(StandInServer.Request)}.
 */
public class PassportHandlers {

    private final StandInServer server;
    private final Store store;

    public PassportHandlers(StandInServer server) {
        this.server = server;
        this.store = server.store;
    }

    public void register() {
        server.on("passport", "checkPassportStaffI", r -> {
            JsonObject device = store.find("devices", "uuid", str(r.parameter, "uuid"));
            return device == null ? Replies.fail("本机未注册，请输入企业编码")
                    : Replies.ok(enterprise(r, store.byId("enterprises", device.get("epid").getAsInt())));
        });
        server.on("passport", "bindPassportStaffI", r -> {
            JsonObject ep = store.find("enterprises", "epCode", str(r.parameter, "epCode"));
            if (ep == null) {
                return Replies.fail("企业编码不存在");
            }
            synchronized (store) {
                if (store.find("devices", "uuid", str(r.parameter, "uuid")) == null) {
                    JsonObject device = new JsonObject();
                    device.addProperty("uuid", str(r.parameter, "uuid"));
                    device.addProperty("epid", ep.get("id").getAsInt());
                    store.insert("devices", device);
                }
            }
            return Replies.ok("注册成功", enterprise(r, ep));
        });
        server.on("account", "queryEpidAccount", r -> {
            JsonArray accounts = new JsonArray();
            for (JsonElement a : store.table("accounts")) {
                if (str(a.getAsJsonObject(), "epid").equals(str(r.parameter, "epid"))) {
                    JsonObject item = new JsonObject();
                    item.add("id", a.getAsJsonObject().get("id"));
                    item.add("name", a.getAsJsonObject().get("name"));
                    accounts.add(item);
                }
            }
            return accounts.size() == 0 ? Replies.fail("企业没有帐套") : Replies.ok(accounts);
        });
        server.on("accessKey", "*", r -> {
            JsonObject ep = store.byId("enterprises", Integer.parseInt(r.urlQuery.getOrDefault("epid", "0")));
            return ep == null || !ep.get("interfaceName").getAsString().equals(r.methodid)
                    ? Replies.fail("无法取得accessKey") : Replies.ok(new JsonPrimitive(ep.get("accessKey").getAsString()));
        });
        server.on("login", "login", r -> {
            JsonObject account = server.account(r);
            JsonObject staff = null;
            if (account != null) {
                for (JsonElement s : store.table("staff")) {
                    JsonObject row = s.getAsJsonObject();
                    if (str(row, "accountid").equals(str(account, "id")) && str(row, "code").equals(str(r.parameter, "code"))
                            && str(row, "password").equals(str(r.parameter, "password"))) {
                        staff = row;
                    }
                }
            }
            if (r.get) {
                return String.valueOf(staff != null);
            }
            if (account == null) {
                return Replies.fail("accessKey无效");
            }
            return staff == null ? Replies.fail("工号或密码错误") : Replies.ok("登录成功", staffReply(staff));
        });
        server.onAccount("systemConfiguration", "selectAccountById", (account, p) -> Replies.ok(account));
    }

    private JsonObject enterprise(StandInServer.Request r, JsonObject ep) {
        JsonObject reply = new JsonObject();
        reply.add("epid", ep.get("id"));
        reply.add("name", ep.get("name"));
        reply.add("interfaceName", ep.get("interfaceName"));
        reply.addProperty("webServerUrl", r.base + "/future/app/entry.htm?epid=" + ep.get("id").getAsInt());
        reply.addProperty("fileserverip", r.base + "/file/app/entry.htm");
        reply.addProperty("fileUploadIp", r.base + "/file/upload.htm");
        return reply;
    }

    JsonObject staffReply(JsonObject staff) {
        JsonObject reply = new JsonObject();
        for (String field : new String[]{"id", "accountid", "name", "code", "qrcodewx"}) {
            reply.add(field, staff.get(field));
        }
        JsonArray inventories = new JsonArray();
        for (JsonElement invid : staff.getAsJsonArray("invids")) {
            inventories.add(store.byId("inventories", invid.getAsInt()));
        }
        reply.add("fuInventoryList", inventories);
        JsonArray authorities = new JsonArray();
        for (JsonElement id : staff.getAsJsonArray("authorities")) {
            JsonObject authority = new JsonObject();
            authority.add("id", id);
            authorities.add(authority);
        }
        reply.add("fuAuthorityList", authorities);
        return reply;
    }

    public static String str(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }
}
