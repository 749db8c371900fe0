/* Stand-in for the file server's style images (styleImage/getStyleImage). */
package standin.server;

import com.google.gson.JsonObject;

import java.io.File;
import java.nio.file.Files;
import java.util.Base64;

import static standin.server.PassportHandlers.str;

/**
 * The file server's style images (styleImage/getStyleImage): the bytes of a styleImages row,
 * either its "file" (a path in the seed folder) or its "data" (base64). One size is held, so
 * every type gets the same picture.
 */
public class ImageHandlers {

    private final StandInServer server;
    private final Store store;

    public ImageHandlers(StandInServer server) {
        this.server = server;
        this.store = server.store;
    }

    public void register() {
        server.onAccount("styleImage", "getStyleImage", (account, p) -> {
            JsonObject image = store.byId("styleImages", p.get("id").getAsInt());
            if (image == null) {
                return Replies.fail("图片不存在");
            }
            return image.has("data") ? Base64.getDecoder().decode(str(image, "data"))
                    : Files.readAllBytes(new File(store.folder, str(image, "file")).toPath());
        });
    }
}
