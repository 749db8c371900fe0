package standin.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** The reply shape: {"resultCode", "message", "result", "count", "sum"}. */
public final class Replies {

    public static final Gson GSON = new GsonBuilder().create();

    public static JsonObject ok(String message, JsonElement result) {
        JsonObject reply = new JsonObject();
        reply.addProperty("resultCode", 1);
        reply.addProperty("message", message);
        if (result != null) {
            reply.add("result", result);
        }
        return reply;
    }

    public static JsonObject ok(JsonElement result) {
        return ok("操作成功", result);
    }

    public static JsonObject fail(String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("resultCode", 0);
        reply.addProperty("message", message);
        return reply;
    }
}
