// Shop part of the server replacement (see AppServer), standing in for the app's shop server: the
// shop's categories, the packs of a category, one pack's detail, the newest pack for the home
// screen's "new" badge, and a pack's download: its files, built from the pack's entry in
// seed-shop.json (texts as they are, pictures as plain PNGs of the given colour, and the files the
// app keeps hidden, such as makeup and collage templates, as opaque bytes), in the form
// ShopResourceManager unpacks.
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
import java.util.Random;

public class ShopApi {
    private static final String DOWNLOAD_PATH = "api/shop/download";
    private static final String KEY_FILES = "files";
    private static final String KEY_IMAGES = "images";
    private static final String KEY_HIDDEN = "hidden";

    private final JsonArray mCategories;
    private final JsonArray mPacks;

    private ShopApi(JsonObject seed) {
        mCategories = seed.has("categories") ? seed.getAsJsonArray("categories") : new JsonArray();
        mPacks = seed.has("packs") ? seed.getAsJsonArray("packs") : new JsonArray();
    }

    public static void register(final AppServer server) {
        final ShopApi api = new ShopApi(Store.readSeed("seed-shop.json", JsonObject.class));
        server.route("/api/shop/categories", new AppServer.Endpoint() {
            @Override
            public Object answer(AppServer.Request request) {
                return AppServer.ok(api.mCategories);
            }
        });
        server.route("/api/shop/list", new AppServer.Endpoint() {
            @Override
            public Object answer(AppServer.Request request) {
                return AppServer.ok(api.list(Integer.parseInt(request.param("category"))));
            }
        });
        server.route("/api/shop/detail", new AppServer.Endpoint() {
            @Override
            public Object answer(AppServer.Request request) {
                JsonObject pack = api.find(Integer.parseInt(request.param("id")));
                return pack == null ? AppServer.error(AppServer.CODE_ERROR, "no such pack")
                        : AppServer.ok(describe(pack));
            }
        });
        server.route("/api/shop/newhint", new AppServer.Endpoint() {
            @Override
            public Object answer(AppServer.Request request) {
                JsonObject pack = api.newest();
                return pack == null ? AppServer.error(AppServer.CODE_ERROR, "no new pack")
                        : AppServer.ok(describe(pack));
            }
        });
        server.route("/" + DOWNLOAD_PATH, new AppServer.Endpoint() {
            @Override
            public Object answer(AppServer.Request request) {
                JsonObject pack = api.find(Integer.parseInt(request.param("id")));
                return pack == null ? AppServer.error(AppServer.CODE_ERROR, "no such pack")
                        : AppServer.ok(files(pack));
            }
        });
    }

    private synchronized List<Map<String, Object>> list(int category) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonElement element : mPacks) {
            JsonObject pack = element.getAsJsonObject();
            if (pack.get("category").getAsInt() == category) {
                list.add(describe(pack));
            }
        }
        return list;
    }

    private synchronized JsonObject find(int id) {
        for (JsonElement element : mPacks) {
            if (element.getAsJsonObject().get("id").getAsInt() == id) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * The pack marked new with the highest id.
     */
    private synchronized JsonObject newest() {
        JsonObject newest = null;
        for (JsonElement element : mPacks) {
            JsonObject pack = element.getAsJsonObject();
            if (pack.has("newTag") && pack.get("newTag").getAsBoolean()
                    && (newest == null || pack.get("id").getAsInt() > newest.get("id").getAsInt())) {
                newest = pack;
            }
        }
        return newest;
    }

    /**
     * A pack as the lists show it: its entry without the files, with its download path.
     */
    private static Map<String, Object> describe(JsonObject pack) {
        Map<String, Object> item = new LinkedHashMap<>();
        for (String key : pack.keySet()) {
            if (!key.equals(KEY_FILES) && !key.equals(KEY_IMAGES) && !key.equals(KEY_HIDDEN)) {
                item.put(key, new Gson().fromJson(pack.get(key), Object.class));
            }
        }
        item.put("id", pack.get("id").getAsInt());
        item.put("category", pack.get("category").getAsInt());
        item.put("packageurl", DOWNLOAD_PATH + "?id=" + pack.get("id").getAsInt());
        return item;
    }

    private static Map<String, Object> files(JsonObject pack) {
        List<Map<String, String>> files = new ArrayList<>();
        if (pack.has(KEY_FILES)) {
            for (Map.Entry<String, JsonElement> file : pack.getAsJsonObject(KEY_FILES).entrySet()) {
                Map<String, String> item = new LinkedHashMap<>();
                item.put("name", file.getKey());
                item.put("text", file.getValue().getAsString());
                files.add(item);
            }
        }
        if (pack.has(KEY_IMAGES)) {
            for (Map.Entry<String, JsonElement> image : pack.getAsJsonObject(KEY_IMAGES).entrySet()) {
                Map<String, String> item = new LinkedHashMap<>();
                item.put("name", image.getKey());
                item.put("base64", Base64.getEncoder().encodeToString(Store.solidPng(image.getValue().getAsString(), 16)));
                files.add(item);
            }
        }
        if (pack.has(KEY_HIDDEN)) {
            for (JsonElement name : pack.getAsJsonArray(KEY_HIDDEN)) {
                byte[] hidden = new byte[256];
                new Random((pack.get("eventname").getAsString() + "/" + name.getAsString()).hashCode()).nextBytes(hidden);
                Map<String, String> item = new LinkedHashMap<>();
                item.put("name", name.getAsString());
                item.put("base64", Base64.getEncoder().encodeToString(hidden));
                files.add(item);
            }
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("files", files);
        return answer;
    }
}
