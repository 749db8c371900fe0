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
        server.onAccount("staff", "selectStaff", (account, p) -> {
            JsonObject staff = store.byId("staff", p.has("id") ? p.get("id").getAsInt() : 0);
            return staff == null || !str(staff, "accountid").equals(str(account, "id"))
                    ? Replies.fail("员工不存在") : Replies.ok(new PassportHandlers(server).staffReply(staff));
        });
        server.onAccount("systemConfiguration", "updateAppendclientinfo", (account, p) -> update(account, p, "appendclientinfo"));
        server.onAccount("systemConfiguration", "updateNeedprintarrears", (account, p) -> update(account, p, "needprintarrears"));
    }

    private JsonObject update(JsonObject account, JsonObject p, String field) {
        account.add(field, p.get(field));
        return Replies.ok("修改成功", account);
    }
}
