// Server replacement, capture area: the shop packs the filter strip recommends, and the pack
// download (a pack's files, built from seed-capture.json: texts as they are, thumbnails as plain
// PNGs in base64).
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the packs from seed-capture.json once per registration and answers two routes. recommend
 * lists a category's packs marked recommend, without their filters and with a packageurl pointing
 * at the package route. package builds that pack's file list: a string.json title, then for each
 * filter a name, a config with its percent and a thumbnail from Store.solidPng, and finally a
 * config.json with the filter folders in order.
 */
public class CaptureApi {
    private static final String PACKAGE_PATH = "api/shop/package";

    private final JsonArray mPacks;

    CaptureApi() {
        JsonObject seed = Store.readSeed("seed-capture.json", JsonObject.class);
        mPacks = seed.has("packs") ? seed.getAsJsonArray("packs") : new JsonArray();
    }

    public static void register(final AppServer server) {
        final CaptureApi api = new CaptureApi();
        server.route("/api/shop/recommend", new AppServer.Endpoint() {
            @Override
            public Object answer(AppServer.Request request) {
                return AppServer.ok(api.recommended(Integer.parseInt(request.param("category"))));
            }
        });
        server.route("/" + PACKAGE_PATH, new AppServer.Endpoint() {
            @Override
            public Object answer(AppServer.Request request) {
                Map<String, Object> files = api.packFiles(Integer.parseInt(request.param("id")));
                return files == null ? AppServer.error(AppServer.CODE_ERROR, "no such pack") : AppServer.ok(files);
            }
        });
    }

    private synchronized List<Map<String, Object>> recommended(int category) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonElement element : mPacks) {
            JsonObject pack = element.getAsJsonObject();
            if (pack.get("category").getAsInt() == category && pack.get("recommend").getAsBoolean()) {
                Map<String, Object> item = new LinkedHashMap<>();
                for (String key : pack.keySet()) {
                    if (!key.equals("filters")) {
                        item.put(key, new Gson().fromJson(pack.get(key), Object.class));
                    }
                }
                item.put("id", pack.get("id").getAsInt());
                item.put("category", category);
                item.put("packageurl", PACKAGE_PATH + "?id=" + pack.get("id").getAsInt());
                list.add(item);
            }
        }
        return list;
    }

    private synchronized Map<String, Object> packFiles(int id) {
        for (JsonElement element : mPacks) {
            JsonObject pack = element.getAsJsonObject();
            if (pack.get("id").getAsInt() != id) {
                continue;
            }
            List<Map<String, String>> files = new ArrayList<>();
            JsonObject title = new JsonObject();
            title.addProperty("en", pack.get("title").getAsString());
            files.add(text("string.json", title.toString()));
            JsonArray order = new JsonArray();
            for (JsonElement item : pack.getAsJsonArray("filters")) {
                JsonObject filter = item.getAsJsonObject();
                String folder = filter.get("folder").getAsString();
                order.add(folder);
                files.add(text(folder + "/string.json", filter.get("name").toString()));
                JsonObject config = new JsonObject();
                config.addProperty("type", 0);
                config.addProperty("percent", filter.get("percent").getAsFloat());
                files.add(text(folder + "/config.json", config.toString()));
                Map<String, String> thumb = new LinkedHashMap<>();
                thumb.put("name", folder + "/thumb.png");
                thumb.put("base64", Base64.getEncoder().encodeToString(Store.solidPng(filter.get("color").getAsString(), 16)));
                files.add(thumb);
            }
            JsonObject config = new JsonObject();
            config.add("filters", order);
            files.add(text("config.json", config.toString()));
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("files", files);
            return answer;
        }
        return null;
    }

    private static Map<String, String> text(String name, String text) {
        Map<String, String> file = new LinkedHashMap<>();
        file.put("name", name);
        file.put("text", text);
        return file;
    }
}
