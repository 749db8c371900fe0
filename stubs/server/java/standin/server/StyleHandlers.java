/*
 * Stand-in for the backend's style side (web server and file server): styles, their colours,
 * sizes, classes, price types, brands, suppliers, stock and images. Not the real server.
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.Base64;

import static standin.server.PassportHandlers.str;

/**
 * Styles are kept with ids only (colors, sizes, classes: id arrays; pricetypes: {pricetypeid,
 * price, ratio}; brandid; clientid = the supplier); a reply adds the names, the images and the
 * stock. The master data is shared by the enterprise's accounts (the bills of both accounts sell
 * style 3). Style status: 0 on sale, 1 delisted.
 */
public class StyleHandlers {

    private final StandInServer server;
    private final Store store;
    private final SalesBillHandlers names;

    public StyleHandlers(StandInServer server) {
        this.server = server;
        this.store = server.store;
        this.names = new SalesBillHandlers(server);
    }

    public void register() {
        list("color", "fuColorList", "colors");
        list("colorGroup", "fuColorGroupList", "colorGroups");
        list("size", "fuSizeList", "sizes");
        list("sizeGroup", "fuSizeGroupList", "sizeGroups");
        list("priceType", "fuPriceTypeList", "priceTypes");
        list("class", "fuClassList", "classes");
        add("color", "addColor", "colors", "颜色");
        add("size", "addSize", "sizes", "尺码");
        add("class", "addClass", "classes", "分类");
        add("brand", "addBrand", "brands", "品牌");
        add("supplier", "addSupplier", "suppliers", "供应商");
        autoComplete("supplierListForAC", "suppliers");
        autoComplete("brandListForAC", "brands");
        server.onAccount("style", "fuStyleList", (account, p) -> {
                        JsonArray found = new JsonArray();
            for (JsonElement e : store.table("styles")) {
                JsonObject s = e.getAsJsonObject();
                if (str(s, "code").contains(str(p, "code")) && str(s, "name").contains(str(p, "name"))
                        && (!p.has("classid") || s.getAsJsonArray("classes").contains(p.get("classid")))
                        && (!p.has("season") || str(s, "season").equals(str(p, "season")))
                        && (!p.has("brandid") || str(s, "brandid").equals(str(p, "brandid")))
                        && (!p.has("status") || str(s, "status").equals(str(p, "status")))) {
                    found.add(s);
                }
            }
            int size = p.get("showCount").getAsInt();
            JsonArray page = new JsonArray();
            for (int i = (p.get("page").getAsInt() - 1) * size; i < found.size() && page.size() < size; i++) {
                page.add(styleReply(found.get(i).getAsJsonObject(), null));
            }
            JsonObject reply = Replies.ok(page);
            reply.addProperty("count", found.size());
            return reply;
        });
        server.onAccount("style", "selectStyle", (account, p) -> {
            JsonObject style = store.byId("styles", p.get("id").getAsInt());
            JsonObject client = p.has("clientid") ? store.byId("clients", p.get("clientid").getAsInt()) : null;
            return style == null ? Replies.fail("款号不存在") : Replies.ok(styleReply(style, client));
        });
        server.onAccount("style", "addStyle", (account, p) -> {
            String refused = refused(p, 0);
            if (refused != null) {
                return Replies.fail(refused);
            }
            JsonObject style = new JsonObject();
            style.addProperty("status", 0);
            fill(style, p);
            store.insert("styles", style);
            JsonObject result = new JsonObject();
            result.add("id", style.get("id"));
            return Replies.ok("款号保存成功", result);
        });
        server.onAccount("style", "updateStyle", (account, p) -> {
            int id = p.get("id").getAsInt();
            JsonObject style = store.byId("styles", id);
            String refused = style == null ? "款号不存在" : refused(p, id);
            if (refused != null) {
                return Replies.fail(refused);
            }
            fill(style, p);
            return Replies.ok("货品信息修改成功", null);
        });
        server.on("styleImage", "addStyleImage", r -> {
            if (server.account(r) == null) {
                return Replies.fail("accessKey无效");
            }
            byte[] file = r.files.get("fileTypefileName");
            if (file == null || file.length == 0 || store.byId("styles", r.parameter.get("styleId").getAsInt()) == null) {
                return Replies.fail("图片上传失败");
            }
            JsonObject image = new JsonObject();
            image.add("styleid", r.parameter.get("styleId"));
            image.addProperty("data", Base64.getEncoder().encodeToString(file));
            JsonObject result = new JsonObject();
            result.add("id", store.insert("styleImages", image).get("id"));
            return Replies.ok("图片上传成功", result);
        });
        server.onAccount("styleImage", "deleteStyleImage", (account, p) -> {
            JsonObject image = store.byId("styleImages", p.get("id").getAsInt());
            return image != null && store.table("styleImages").remove(image) ? Replies.ok("图片删除成功", null) : Replies.fail("图片不存在");
        });
    }

    private void list(String serviceid, String methodid, String table) {
        server.onAccount(serviceid, methodid, (account, p) -> Replies.ok(store.table(table).deepCopy()));
    }

    /** Creates a named entry; colours and sizes also need their group. */
    private void add(String serviceid, String methodid, String table, String what) {
        server.onAccount(serviceid, methodid, (account, p) -> {
            String name = str(p, "name").trim();
            boolean grouped = table.equals("colors") || table.equals("sizes");
            if (name.isEmpty()) {
                return Replies.fail("请输入" + what + "名称");
            } else if (store.find(table, "name", name) != null) {
                return Replies.fail(what + "已存在");
            } else if (grouped && !p.has("groupid")) {
                return Replies.fail("请选择" + what + "分组");
            }
            JsonObject row = new JsonObject();
            row.addProperty("name", name);
            if (grouped) {
                row.add("groupid", p.get("groupid"));
            }
            return Replies.ok(what + "添加成功", store.insert(table, row).deepCopy());
        });
    }

    /** Entries whose name holds the typed text. */
    private void autoComplete(String listName, String table) {
        server.onAccount("autoComplete", listName, (account, p) -> {
            JsonArray found = new JsonArray();
            for (JsonElement e : store.table(table)) {
                if (str(e.getAsJsonObject(), "name").contains(str(p, "name"))) {
                    found.add(e);
                }
            }
            return Replies.ok(found.deepCopy());
        });
    }

    /** Why the style cannot be saved under its code (empty, or another style's), or null. */
    private String refused(JsonObject p, int id) {
        JsonObject same = store.find("styles", "code", str(p, "code"));
        return str(p, "code").trim().isEmpty() ? "请输入款号" : same != null && same.get("id").getAsInt() != id ? "款号已存在" : null;
    }

    /** Takes the fields of an addStyle/updateStyle request. */
    private void fill(JsonObject style, JsonObject p) {
        for (String field : new String[]{"code", "name", "season", "remark", "suppliercode", "standardbarcode", "brandid", "clientid"}) {
            style.add(field, p.get(field));
        }
        String date = str(p, "marketdate");
        style.addProperty("marketdate", date.isEmpty() ? Store.now() : date.length() == 10 ? date + " 00:00:00" : date);
        style.addProperty("price", str(p, "price").trim().isEmpty() ? BigDecimal.ZERO : new BigDecimal(str(p, "price").trim()));
        style.add("colors", ids(p, "colors", "colorid"));
        style.add("sizes", ids(p, "sizes", "sizeid"));
        style.add("classes", ids(p, "styleClasses", "classid"));
        JsonArray pricetypes = new JsonArray();
        for (JsonElement e : array(p, "pricetypes")) {
            JsonObject t = new JsonObject();
            for (String field : new String[]{"pricetypeid", "price", "ratio"}) {
                t.add(field, e.getAsJsonObject().get(field));
            }
            pricetypes.add(t);
        }
        style.add("pricetypes", pricetypes);
    }

    private static JsonArray ids(JsonObject p, String list, String idField) {
        JsonArray ids = new JsonArray();
        for (JsonElement e : array(p, list)) {
            ids.add(e.getAsJsonObject().get(idField));
        }
        return ids;
    }

    private static JsonArray array(JsonObject p, String name) {
        return p.has(name) ? p.getAsJsonArray(name) : new JsonArray();
    }

    /**
     * The style as the app reads it (FuStyleModel). With a client (StyleService.doSelectStyleWithClient,
     * the bill screen) "price" is that client's price: the style's price for the client's price
     * type (clients.pricetypeid), or the style's own price when the client has no price type or the
     * style has no price for it. The client's discount is not applied here.
     */
    private JsonObject styleReply(JsonObject stored, JsonObject client) {
        JsonObject style = stored.deepCopy();
        int id = style.get("id").getAsInt();
        style.addProperty("brandString", names.name("brands", style, "brandid"));
        style.addProperty("clientString", names.name("suppliers", style, "clientid"));
        style.add("resultStyleColorModelList", refs(style.remove("colors").getAsJsonArray(), "colors", "colorid", "colorString"));
        style.add("resultStyleSizeModelList", refs(style.remove("sizes").getAsJsonArray(), "sizes", "sizeid", "sizeString"));
        style.add("fuStyleClassModelList", refs(style.remove("classes").getAsJsonArray(), "classes", "classid", "classString"));
        JsonArray pricetypes = style.remove("pricetypes").getAsJsonArray();
        for (JsonElement e : pricetypes) {
            JsonObject t = e.getAsJsonObject();
            t.addProperty("pricetypeString", names.name("priceTypes", t, "pricetypeid"));
            if (client != null && str(client, "pricetypeid").equals(str(t, "pricetypeid"))) {
                style.add("price", t.get("price"));
            }
        }
        style.add("fuStylePriceTypeModelList", pricetypes);
        JsonArray images = new JsonArray();
        for (JsonElement e : store.table("styleImages")) {
            if (e.getAsJsonObject().get("styleid").getAsInt() == id) {
                JsonObject image = new JsonObject();
                image.add("id", e.getAsJsonObject().get("id"));
                image.addProperty("styleid", id);
                images.add(image);
            }
        }
        style.add("fuStyleImageModelList", images);
        JsonArray stock = new JsonArray();
        int amount = 0;
        for (JsonElement e : store.table("stocks")) {
            JsonObject s = e.getAsJsonObject().deepCopy();
            if (s.get("styleid").getAsInt() == id) {
                s.addProperty("stylecolorsizeid", id * 100 + s.get("colorid").getAsInt() * 10 + s.get("sizeid").getAsInt());
                s.addProperty("colorString", names.name("colors", s, "colorid"));
                s.addProperty("sizeString", names.name("sizes", s, "sizeid"));
                s.addProperty("invString", names.name("inventories", s, "invid"));
                amount += s.get("amount").getAsInt();
                stock.add(s);
            }
        }
        style.add("fuStockList", stock);
        style.addProperty("amount", amount);
        return style;
    }

    /** [{idField: id, nameField: name}] for the ids of a master table. */
    private JsonArray refs(JsonArray ids, String table, String idField, String nameField) {
        JsonArray refs = new JsonArray();
        for (JsonElement id : ids) {
            JsonObject ref = new JsonObject();
            ref.add(idField, id);
            ref.addProperty(nameField, names.name(table, ref, idField));
            refs.add(ref);
        }
        return refs;
    }
}
