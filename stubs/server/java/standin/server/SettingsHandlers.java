package standin.server;

import com.google.gson.JsonObject;

import static standin.server.PassportHandlers.str;

/**
 * The staff lookup before printing (staff/selectStaff) and the account's two print options
 * (systemConfiguration/updateAppendclientinfo, updateNeedprintarrears), kept in the account row.
 */
public class SettingsHandlers {

    private final StandInServer server;
    private final Store store;

    public SettingsHandlers(StandInServer server) {
        this.server = server;
        this.store = server.store;
    }

    public void register() {
        server.on("staff", "selectStaff", r -> {
            JsonObject account = server.account(r);
            if (account == null) {
                return Replies.fail("accessKey无效");
            }
            JsonObject staff = store.byId("staff", r.parameter.has("id") ? r.parameter.get("id").getAsInt() : 0);
            return staff == null || !str(staff, "accountid").equals(str(account, "id"))
                    ? Replies.fail("员工不存在") : Replies.ok(new PassportHandlers(server).staffReply(staff));
        });
        server.on("systemConfiguration", "updateAppendclientinfo", r -> update(r, "appendclientinfo"));
        server.on("systemConfiguration", "updateNeedprintarrears", r -> update(r, "needprintarrears"));
    }

    private JsonObject update(StandInServer.Request r, String field) {
        JsonObject account = server.account(r);
        if (account == null) {
            return Replies.fail("accessKey无效");
        }
        synchronized (store) {
            account.add(field, r.parameter.get(field));
        }
        return Replies.ok("修改成功", account);
    }
}
