// State of the server replacement (see AppServer): kept in memory, seeded from seed.json.
package server;

import com.google.gson.Gson;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.imageio.ImageIO;

public class Store {
    /** How long a sign-in token stays valid. */
    private static final long TOKEN_LIFETIME_MS = 24L * 60 * 60 * 1000;

    /** What seed.json holds. */
    static class Seed {
        List<Map<String, String>> homeButtons = new ArrayList<>();
        List<Map<String, String>> contestButtons = new ArrayList<>();
        Map<String, String> remoteConfig = new HashMap<>();
        Map<String, String> update;
        Map<String, Boolean> adOff = new HashMap<>();
        Map<String, String> images = new HashMap<>();
    }

    static class User {
        String uid;
        String userName;
        String headImg;
        int gender;
    }

    private static class Session {
        String uid;
        long expiresAt;
    }

    private final Seed mSeed;
    private final Map<String, User> mUsersByName = new LinkedHashMap<>();
    private final Map<String, Session> mSessions = new HashMap<>();
    private final Map<String, Integer> mLaunches = new HashMap<>();
    private final Map<String, byte[]> mUploads = new HashMap<>();

    Store(Seed seed) {
        mSeed = seed;
    }

    static Store fromSeed() {
        return new Store(readSeed("seed.json", Seed.class));
    }

    /**
     * A seed file of the server replacement (next to this class), read as the given type.
     */
    static <T> T readSeed(String name, Class<T> type) {
        InputStream in = Store.class.getResourceAsStream(name);
        if (in == null) {
            throw new IllegalStateException("no " + name);
        }
        return new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), type);
    }

    /**
     * Signs a user in by name (a new name makes a new user) and gives a fresh token.
     */
    public synchronized Map<String, Object> login(String name, String baseUrl) {
        if (name == null || name.trim().isEmpty()) {
            throw new IllegalArgumentException("name is required");
        }
        User user = mUsersByName.get(name);
        if (user == null) {
            user = new User();
            user.uid = "u" + (mUsersByName.size() + 1);
            user.userName = name;
            user.headImg = baseUrl + "img/avatar.png";
            mUsersByName.put(name, user);
        }
        Session session = new Session();
        session.uid = user.uid;
        session.expiresAt = System.currentTimeMillis() + TOKEN_LIFETIME_MS;
        String token = UUID.randomUUID().toString();
        mSessions.put(token, session);
        Map<String, Object> answer = new HashMap<>();
        answer.put("uid", user.uid);
        answer.put("token", token);
        answer.put("userName", user.userName);
        answer.put("headImg", user.headImg);
        answer.put("gender", user.gender);
        return answer;
    }

    /**
     * True while the token was given to this user and has not expired.
     */
    public synchronized boolean isTokenValid(String uid, String token) {
        Session session = token == null ? null : mSessions.get(token);
        return session != null && session.uid.equals(uid)
                && session.expiresAt > System.currentTimeMillis();
    }

    public synchronized List<Map<String, String>> homeButtons(String baseUrl) {
        return resolved(mSeed.homeButtons, baseUrl);
    }

    public synchronized List<Map<String, String>> contestButtons(String baseUrl) {
        return resolved(mSeed.contestButtons, baseUrl);
    }

    public synchronized Map<String, String> remoteConfig(String baseUrl) {
        return resolved(mSeed.remoteConfig, baseUrl);
    }

    public synchronized Map<String, String> update(String baseUrl) {
        return mSeed.update == null ? null : resolved(mSeed.update, baseUrl);
    }

    public synchronized Map<String, Boolean> adConfig() {
        return new HashMap<>(mSeed.adOff);
    }

    /**
     * Counts a launch of the app on a device; answers how many there were.
     */
    public synchronized int launch(String device) {
        String key = device == null ? "" : device;
        Integer count = mLaunches.get(key);
        count = count == null ? 1 : count + 1;
        mLaunches.put(key, count);
        return count;
    }

    /**
     * Keeps an uploaded image, served under img/name.
     */
    public synchronized void putImage(String name, byte[] bytes) {
        mUploads.put(name, bytes);
    }

    /**
     * An uploaded image, or a plain PNG of the colour seed.json gives the image name, or null for
     * an unknown name.
     */
    public synchronized byte[] image(String name) {
        if (mUploads.containsKey(name)) {
            return mUploads.get(name);
        }
        String color = mSeed.images.get(name);
        return color == null ? null : solidPng(color, 64);
    }

    /**
     * A square PNG of one colour ("#rrggbb"), or null when it can't be written.
     */
    public static byte[] solidPng(String color, int size) {
        BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.decode(color).getRGB();
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            return null;
        }
        return out.toByteArray();
    }

    private static List<Map<String, String>> resolved(List<Map<String, String>> list, String baseUrl) {
        List<Map<String, String>> result = new ArrayList<>();
        for (Map<String, String> item : list) {
            result.add(resolved(item, baseUrl));
        }
        return result;
    }

    /**
     * Values naming an image of this server ("img/...") become full URLs.
     */
    private static Map<String, String> resolved(Map<String, String> item, String baseUrl) {
        Map<String, String> result = new LinkedHashMap<>();
        for (Map.Entry<String, String> entry : item.entrySet()) {
            String value = entry.getValue();
            result.put(entry.getKey(), value != null && value.startsWith("img/") ? baseUrl + value : value);
        }
        return result;
    }
}
