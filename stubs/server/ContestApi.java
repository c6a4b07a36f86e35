// Contest part of the server replacement (see AppServer): the current campaign, its works,
// rankings computed from the likes counted here, a user's works, uploads (kept in memory),
// deletes and reports. Requests that act for a user check the token with Store.isTokenValid and
// answer 301 when it is not valid. Seeded from seed-contest.json.
package server;

import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Keeps one instance per server in a WeakHashMap so that of() can find it. Its works map is filled
 * from the seed, with the user name, avatar and gender copied from the matching seed user.
 * mNextPid starts above the highest seeded pid and only grows, so uploads never reuse a pid, even
 * after deletes. The methods that read or change the works are synchronized on the instance. A
 * missing or non-numeric integer parameter throws, which AppServer.route turns into a 400 body.
 * Image paths starting with img/ are answered as full URLs on this server.
 */
public class ContestApi {
    public static final int CODE_TOKEN_INVALID = 301;
    public static final int CODE_PARAM_ERROR = 302;

    private static final int TYPE_LIKE = 1;
    private static final Map<AppServer, ContestApi> sApis = new WeakHashMap<>();

    /** What seed-contest.json holds. */
    static class Seed {
        int current;
        List<Campaign> campaigns = new ArrayList<>();
        List<SeedUser> users = new ArrayList<>();
        List<Work> works = new ArrayList<>();
    }

    static class Campaign {
        int id;
        boolean isEnable;
        String rankHint;
        String winning;
        String tips;
        String descTitle;
        String description;
        String banner;
    }

    static class SeedUser {
        String uid;
        String userName;
        String headImg;
        int gender = -1;
    }

    /** One work; likes and dislikes are the votes counted for it. */
    public static class Work {
        int pid;
        int acId;
        String uid;
        String userName;
        String headImg;
        int gender = -1;
        String imgUrl;
        int likes;
        int unlikes;
        int reports;
        double width;
        double height;
        transient byte[] image;

        public int getPid() {
            return pid;
        }

        public int getAcId() {
            return acId;
        }

        public int getLikes() {
            return likes;
        }

        public int getUnlikes() {
            return unlikes;
        }

        public int getReports() {
            return reports;
        }

        public byte[] getImage() {
            return image;
        }
    }

    private final AppServer mServer;
    private final Seed mSeed;
    private final Map<Integer, Work> mWorks = new LinkedHashMap<>();
    private int mNextPid = 1;

    private ContestApi(AppServer server, Seed seed) {
        mServer = server;
        mSeed = seed;
        for (Work work : seed.works) {
            SeedUser user = seedUser(work.uid);
            if (user != null) {
                work.userName = user.userName;
                work.headImg = user.headImg;
                work.gender = user.gender;
            }
            mWorks.put(work.pid, work);
            mNextPid = Math.max(mNextPid, work.pid + 1);
        }
    }

    /**
     * The contest state of a started server.
     */
    public static synchronized ContestApi of(AppServer server) {
        return sApis.get(server);
    }

    public static void register(final AppServer server) {
        final ContestApi api = new ContestApi(server, Store.readSeed("seed-contest.json", Seed.class));
        synchronized (ContestApi.class) {
            sApis.put(server, api);
        }
        server.route("/api/contest/campaign", new AppServer.Endpoint() {
            @Override
            public Object answer(AppServer.Request request) {
                return AppServer.ok(api.campaignJson(api.currentCampaign()));
            }
        });
        server.route("/api/contest/rank", new AppServer.Endpoint() {
            @Override
            public Object answer(AppServer.Request request) {
                return AppServer.ok(api.rankList(intParam(request, "mid"), intParam(request, "page"),
                        intParam(request, "count")));
            }
        });
        server.route("/api/contest/works", new AppServer.Endpoint() {
            @Override
            public Object answer(AppServer.Request request) {
                return AppServer.ok(api.voteWorks(intParam(request, "mid"), intParam(request, "page"),
                        intParam(request, "count")));
            }
        });
        server.route("/api/contest/like", new AppServer.Endpoint() {
            @Override
            public Object answer(AppServer.Request request) {
                Integer likes = api.vote(intParam(request, "mid"), intParam(request, "pid"),
                        intParam(request, "type"));
                return likes == null ? AppServer.error(CODE_PARAM_ERROR, "no such work")
                        : AppServer.ok(String.valueOf(likes));
            }
        });
        server.route("/api/contest/photocount", new AppServer.Endpoint() {
            @Override
            public Object answer(AppServer.Request request) {
                return AppServer.ok(api.photoCount(request.param("uid"), intParam(request, "mid")));
            }
        });
        server.route("/api/contest/personal", new AppServer.Endpoint() {
            @Override
            public Object answer(AppServer.Request request) {
                String uid = request.param("uid");
                String token = request.param("token");
                if (token != null && !server.getStore().isTokenValid(uid, token)) {
                    return AppServer.error(CODE_TOKEN_INVALID, "token invalid");
                }
                return AppServer.ok(api.personalWorks(uid, intParam(request, "page"), intParam(request, "count")));
            }
        });
        server.route("/api/contest/upload", new AppServer.Endpoint() {
            @Override
            public Object answer(AppServer.Request request) {
                String uid = request.param("uid");
                if (!server.getStore().isTokenValid(uid, request.param("token"))) {
                    return AppServer.error(CODE_TOKEN_INVALID, "token invalid");
                }
                Work work = api.upload(intParam(request, "mid"), uid, request);
                return work == null ? AppServer.error(CODE_PARAM_ERROR, "campaign closed or no image")
                        : AppServer.ok(String.valueOf(work.pid));
            }
        });
        server.route("/api/contest/delete", new AppServer.Endpoint() {
            @Override
            public Object answer(AppServer.Request request) {
                String uid = request.param("uid");
                if (!server.getStore().isTokenValid(uid, request.param("token"))) {
                    return AppServer.error(CODE_TOKEN_INVALID, "token invalid");
                }
                return api.delete(intParam(request, "mid"), intParam(request, "wid"), uid)
                        ? AppServer.ok("deleted") : AppServer.error(CODE_PARAM_ERROR, "no such work of this user");
            }
        });
        server.route("/api/contest/report", new AppServer.Endpoint() {
            @Override
            public Object answer(AppServer.Request request) {
                return api.report(intParam(request, "mid"), intParam(request, "pid"))
                        ? AppServer.ok("reported") : AppServer.error(CODE_PARAM_ERROR, "no such work");
            }
        });
    }

    private static int intParam(AppServer.Request request, String name) {
        String value = request.param(name);
        if (value == null) {
            throw new IllegalArgumentException(name + " is required");
        }
        return Integer.parseInt(value);
    }

    public synchronized Work work(int pid) {
        return mWorks.get(pid);
    }

    /**
     * The works of a user, newest first.
     */
    public synchronized List<Work> worksOf(String uid) {
        List<Work> result = new ArrayList<>();
        for (Work work : mWorks.values()) {
            if (work.uid != null && work.uid.equals(uid)) {
                result.add(0, work);
            }
        }
        return result;
    }

    private SeedUser seedUser(String uid) {
        for (SeedUser user : mSeed.users) {
            if (user.uid.equals(uid)) {
                return user;
            }
        }
        return null;
    }

    private Campaign campaign(int id) {
        for (Campaign campaign : mSeed.campaigns) {
            if (campaign.id == id) {
                return campaign;
            }
        }
        return null;
    }

    private synchronized Campaign currentCampaign() {
        return campaign(mSeed.current);
    }

    private String resolved(String value) {
        return value != null && value.startsWith("img/") ? mServer.url() + value : value;
    }

    private Map<String, Object> campaignJson(Campaign campaign) {
        if (campaign == null) {
            return null;
        }
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("id", campaign.id);
        json.put("isEnable", campaign.isEnable);
        json.put("rankHint", campaign.rankHint);
        json.put("winning", campaign.winning);
        json.put("tips", campaign.tips);
        json.put("descTitle", campaign.descTitle);
        json.put("description", campaign.description);
        json.put("banner", resolved(campaign.banner));
        return json;
    }

    private Map<String, Object> workJson(Work work) {
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("pid", work.pid);
        json.put("acId", work.acId);
        json.put("uid", work.uid);
        json.put("userName", work.userName);
        json.put("headImg", resolved(work.headImg));
        json.put("gender", work.gender);
        json.put("likesCount", work.likes);
        json.put("imgUrl", resolved(work.imgUrl));
        return json;
    }

    private List<Work> worksIn(int mid) {
        List<Work> result = new ArrayList<>();
        for (Work work : mWorks.values()) {
            if (work.acId == mid) {
                result.add(work);
            }
        }
        return result;
    }

    private static <T> List<T> page(List<T> list, int page, int count) {
        int from = Math.max(0, (page - 1) * count);
        if (count <= 0 || from >= list.size()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(list.subList(from, Math.min(list.size(), from + count)));
    }

    /**
     * The campaign's works by likes, most first; equal likes keep the order of upload.
     */
    synchronized List<Map<String, Object>> rankList(int mid, int page, int count) {
        List<Work> works = worksIn(mid);
        Collections.sort(works, new Comparator<Work>() {
            @Override
            public int compare(Work a, Work b) {
                return a.likes != b.likes ? Integer.compare(b.likes, a.likes) : Integer.compare(a.pid, b.pid);
            }
        });
        List<Map<String, Object>> result = new ArrayList<>();
        for (Work work : page(works, page, count)) {
            result.add(workJson(work));
        }
        return result;
    }

    synchronized List<Map<String, Object>> voteWorks(int mid, int page, int count) {
        List<Map<String, Object>> result = new ArrayList<>();
        for (Work work : page(worksIn(mid), page, count)) {
            result.add(workJson(work));
        }
        return result;
    }

    /**
     * Counts a like (type 1) or a dislike (any other type) for a work of the campaign; gives the
     * work's likes, or null when the campaign has no such work.
     */
    synchronized Integer vote(int mid, int pid, int type) {
        Work work = mWorks.get(pid);
        if (work == null || work.acId != mid) {
            return null;
        }
        if (type == TYPE_LIKE) {
            work.likes++;
        } else {
            work.unlikes++;
        }
        return work.likes;
    }

    synchronized int photoCount(String uid, int mid) {
        int count = 0;
        for (Work work : worksOf(uid)) {
            if (work.acId == mid) {
                count++;
            }
        }
        return count;
    }

    synchronized Map<String, Object> personalWorks(String uid, int page, int count) {
        List<Work> works = worksOf(uid);
        List<Map<String, Object>> imgs = new ArrayList<>();
        for (Work work : page(works, page, count)) {
            Map<String, Object> img = new LinkedHashMap<>();
            Campaign campaign = campaign(work.acId);
            img.put("pid", work.pid);
            img.put("acId", work.acId);
            img.put("descriptionTitle", campaign == null ? null : campaign.descTitle);
            img.put("imgUrl", resolved(work.imgUrl));
            img.put("likesCount", work.likes);
            imgs.add(img);
        }
        Map<String, Object> json = new HashMap<>();
        json.put("imgCount", works.size());
        json.put("imgs", imgs);
        if (!works.isEmpty()) {
            json.put("userName", works.get(0).userName);
            json.put("headImg", resolved(works.get(0).headImg));
            json.put("gender", works.get(0).gender);
        }
        return json;
    }

    /**
     * Keeps an uploaded image as a new work of the user in an open campaign.
     */
    synchronized Work upload(int mid, String uid, AppServer.Request request) {
        Campaign campaign = campaign(mid);
        String image = request.param("image");
        if (campaign == null || !campaign.isEnable || image == null || image.isEmpty()) {
            return null;
        }
        Work work = new Work();
        work.pid = mNextPid++;
        work.acId = mid;
        work.uid = uid;
        work.userName = request.param("userName");
        work.headImg = request.param("headImg");
        String gender = request.param("gender");
        work.gender = gender == null ? -1 : Integer.parseInt(gender);
        work.image = Base64.getDecoder().decode(image);
        work.width = request.param("width") == null ? 0 : Double.parseDouble(request.param("width"));
        work.height = request.param("height") == null ? 0 : Double.parseDouble(request.param("height"));
        work.imgUrl = "img/contest-" + work.pid + ".jpg";
        mServer.getStore().putImage("contest-" + work.pid + ".jpg", work.image);
        mWorks.put(work.pid, work);
        return work;
    }

    /**
     * Deletes a work of the user in the campaign; false when there is no such work.
     */
    synchronized boolean delete(int mid, int wid, String uid) {
        Work work = mWorks.get(wid);
        if (work == null || work.acId != mid || !work.uid.equals(uid)) {
            return false;
        }
        mWorks.remove(wid);
        return true;
    }

    synchronized boolean report(int mid, int pid) {
        Work work = mWorks.get(pid);
        if (work == null || work.acId != mid) {
            return false;
        }
        work.reports++;
        return true;
    }
}
