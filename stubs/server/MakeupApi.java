// Replacement for the cloud makeup-template back end: the packs come from seed-makeup.json. Each
// pack's zip (its files at the root, kept hidden as the app ships them: opaque bytes) and its
// thumbnail (a PNG of the pack's colour) are made at start and served under img/; the list,
// "api/makeup/list", gives each pack's folder, names and full URLs.
package server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class MakeupApi {

    static class Template {
        String savedir;
        String name;
        String enname;
        String color;
        List<String> files = new ArrayList<>();
    }

    static class Seed {
        List<Template> templates = new ArrayList<>();
    }

    public static void register(final AppServer server) {
        final List<Template> templates = Store.readSeed("seed-makeup.json", Seed.class).templates;
        for (Template template : templates) {
            server.getStore().putImage(zipName(template), zip(template));
            server.getStore().putImage(thumbName(template), Store.solidPng(template.color, 48));
        }
        server.route("/api/makeup/list", new AppServer.Endpoint() {
            @Override
            public Object answer(AppServer.Request request) {
                List<Map<String, String>> list = new ArrayList<>();
                for (Template template : templates) {
                    Map<String, String> item = new LinkedHashMap<>();
                    item.put("savedir", template.savedir);
                    item.put("name", template.name);
                    item.put("enname", template.enname);
                    item.put("thumburl", server.url() + "img/" + thumbName(template));
                    item.put("packageurl", server.url() + "img/" + zipName(template));
                    list.add(item);
                }
                return AppServer.ok(list);
            }
        });
    }

    private static String zipName(Template template) {
        return "makeup_" + template.savedir + ".zip";
    }

    private static String thumbName(Template template) {
        return "makeup_" + template.savedir + ".png";
    }

    private static byte[] zip(Template template) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (String file : template.files) {
                zip.putNextEntry(new ZipEntry(file));
                byte[] hidden = new byte[256];
                new Random((template.savedir + "/" + file).hashCode()).nextBytes(hidden);
                zip.write(hidden);
                zip.closeEntry();
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }

}
