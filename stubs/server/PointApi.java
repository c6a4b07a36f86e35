// Points part of the server replacement (see AppServer), standing in for the app's points server:
// each user's balance and ad-free time, the cards that turn points into ad-free days, and orders
// that credit points for a watched video (once per order id, at most 7 a day).
package server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class PointApi {
    private static final int CODE_TOKEN_INVALID = 301;
    private static final int CODE_BAD_PARAM = 302;
    private static final int CODE_DAY_LIMIT = 4005;
    private static final int CODE_NOT_ENOUGH = 4006;
    private static final int UNIT_PRICE = 20;
    private static final int MAX_TIMES = 7;
    private static final long HOUR_MS = 60L * 60 * 1000;

    /** What seed-point.json holds. */
    static class Seed {
        List<Map<String, Integer>> cards = new ArrayList<>();
    }

    private static class Account {
        int integralNum;
        long adFreeUntil;
        String day = "";
        int timesToday;
    }

    private final AppServer mServer;
    private final Seed mSeed;
    private final Map<String, Account> mAccounts = new HashMap<>();
    private final Set<String> mOrderIds = new HashSet<>();

    private PointApi(AppServer server, Seed seed) {
        mServer = server;
        mSeed = seed;
    }

    public static void register(final AppServer server) {
        final PointApi api = new PointApi(server, Store.readSeed("seed-point.json", Seed.class));
        server.route("/api/point/personal", new AppServer.Endpoint() {
            @Override
            public Object answer(AppServer.Request request) {
                return api.personal(request.param("uid"), request.param("token"));
            }
        });
        server.route("/api/point/cards", new AppServer.Endpoint() {
            @Override
            public Object answer(AppServer.Request request) {
                return AppServer.ok(api.mSeed.cards);
            }
        });
        server.route("/api/point/consume", new AppServer.Endpoint() {
            @Override
            public Object answer(AppServer.Request request) {
                return api.consume(request.param("uid"), request.param("token"), request.param("id"));
            }
        });
        server.route("/api/point/make", new AppServer.Endpoint() {
            @Override
            public Object answer(AppServer.Request request) {
                return api.make(request.param("uid"), request.param("token"), request.param("orderId"));
            }
        });
    }

    private synchronized Object personal(String uid, String token) {
        if (!mServer.getStore().isTokenValid(uid, token)) {
            return AppServer.error(CODE_TOKEN_INVALID, "token invalid");
        }
        Account account = account(uid);
        long left = account.adFreeUntil - System.currentTimeMillis();
        Map<String, Integer> data = new HashMap<>();
        data.put("integralNum", account.integralNum);
        data.put("adRemainHour", left > 0 ? (int) ((left + HOUR_MS - 1) / HOUR_MS) : 0);
        return AppServer.ok(data);
    }

    /**
     * Debits the card's price and adds its days to the user's ad-free time.
     */
    private synchronized Object consume(String uid, String token, String id) {
        if (!mServer.getStore().isTokenValid(uid, token)) {
            return AppServer.error(CODE_TOKEN_INVALID, "token invalid");
        }
        Map<String, Integer> card = null;
        for (Map<String, Integer> item : mSeed.cards) {
            if (String.valueOf(item.get("id")).equals(id)) {
                card = item;
            }
        }
        if (card == null) {
            return AppServer.error(CODE_BAD_PARAM, "unknown card " + id);
        }
        Account account = account(uid);
        int price = card.get("priceNum");
        if (account.integralNum < price) {
            return AppServer.error(CODE_NOT_ENOUGH, "not enough points");
        }
        account.integralNum -= price;
        long now = System.currentTimeMillis();
        account.adFreeUntil = Math.max(now, account.adFreeUntil) + card.get("dayNum") * 24 * HOUR_MS;
        return AppServer.ok(String.valueOf(account.integralNum));
    }

    /**
     * Credits one task to the user: once per order id, at most MAX_TIMES a day.
     */
    private synchronized Object make(String uid, String token, String orderId) {
        if (!mServer.getStore().isTokenValid(uid, token)) {
            return AppServer.error(CODE_TOKEN_INVALID, "token invalid");
        }
        if (orderId == null || orderId.isEmpty()) {
            return AppServer.error(CODE_BAD_PARAM, "orderId is required");
        }
        if (mOrderIds.contains(orderId)) {
            return AppServer.ok(orderId);
        }
        Account account = account(uid);
        String today = new SimpleDateFormat("yyyyMMdd", Locale.US).format(System.currentTimeMillis());
        if (!today.equals(account.day)) {
            account.day = today;
            account.timesToday = 0;
        }
        if (account.timesToday >= MAX_TIMES) {
            return AppServer.error(CODE_DAY_LIMIT, "daily points limit reached");
        }
        account.timesToday++;
        account.integralNum += UNIT_PRICE;
        mOrderIds.add(orderId);
        return AppServer.ok(orderId);
    }

    private Account account(String uid) {
        Account account = mAccounts.get(uid);
        if (account == null) {
            account = new Account();
            mAccounts.put(uid, account);
        }
        return account;
    }
}
