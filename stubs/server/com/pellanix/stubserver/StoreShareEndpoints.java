// Part of the server replacement (see AppServer): the store's shared apps and special topics on
// the API domain. Users publish shares of apps (reviewed, then on sale), change them and submit
// newer versions; the detail of a shared app, whose package downloads from the object store; the
// user's shares, favourite and played apps and comments; special topics with their games, and
// their comments (kept by StoreDetailEndpoints).
package com.pellanix.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

public class StoreShareEndpoints implements AppServer.Endpoints {

    private static final String API = "/api-domain/api/";
    /** Review states of a share and of an uploaded version. */
    public static final int REVIEWING = 1, PASSED = 2, REFUSED = 3, SENT_BACK = 4;
    private static final String[] STATE_WORDS = {"", "审核中", "审核通过", "审核不通过", "已打回"};

    /** A shared app: its sharer, package, texts, files and review state; app state 2 is on sale. */
    public static class Share {
        public final long appId;
        public final long userId;
        public final String packageName;
        public String name;
        public String version;
        public String versionCode;
        public long size;
        public String identification;
        public String introduction;
        public String features;
        public String icon;
        public String apkKey;
        public final List<String> images = new ArrayList<>();
        /** The day it was shared. */
        public final String shareDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        public int state = REVIEWING;
        public int appState = 1;
        public String auditReason = "";
        /** Uploaded newer versions, newest first: version, versionCode, updateContent, state. */
        public final List<JsonObject> upgrades = new ArrayList<>();

        Share(long appId, long userId, String packageName) {
            this.appId = appId;
            this.userId = userId;
            this.packageName = packageName;
        }
    }

    private final Supplier<StoreDetailEndpoints> storeDetail;
    /** The sessions of the account sign-in: token to user id. */
    private final Function<String, Long> sessions;
    /** Where the shares' uploaded APKs are kept. */
    private final ObjectStoreEndpoints objectStore;
    private final Map<Long, Share> shares = new HashMap<>();
    private long nextAppId = 5001;
    /** Reports of shared apps: targetId, targetUserId, userId, content. */
    public final List<Map<String, String>> reports = new ArrayList<>();
    /** Special topics: id, name, describe, backgroundUrl, dataId. */
    private final List<JsonObject> topics = new ArrayList<>();
    /** The apps of each data set. */
    private final Map<Integer, List<JsonObject>> dataSets = new HashMap<>();
    /** Each user's favourite and played apps. */
    private final Map<String, List<JsonObject>> myApps = new HashMap<>();

    public StoreShareEndpoints(Supplier<StoreDetailEndpoints> storeDetail, Function<String, Long> sessions,
                               ObjectStoreEndpoints objectStore) {
        this.storeDetail = storeDetail;
        this.sessions = sessions;
        this.objectStore = objectStore;
    }

    public synchronized Share share(long appId) {
        return shares.get(appId);
    }

    public synchronized List<Share> shares() {
        return new ArrayList<>(shares.values());
    }

    /** A share of an app's version (name, code and size in bytes) as a published one; returns its app id. */
    public synchronized long addShare(long userId, String packageName, String name, String version, String versionCode,
                                      long size, String introduction, String features) {
        Share s = new Share(nextAppId++, userId, packageName);
        s.name = name;
        s.version = version;
        s.versionCode = versionCode;
        s.size = size;
        s.introduction = introduction;
        s.features = features;
        s.identification = "share-" + s.appId;
        s.images.addAll(Arrays.asList("share-app/" + s.appId + "/1.png", "share-app/" + s.appId + "/2.png", "share-app/" + s.appId + "/3.png"));
        shares.put(s.appId, s);
        return s.appId;
    }

    /** The APK of a share, uploaded to the object store as the share screen does. */
    public synchronized void uploadApk(long appId, byte[] apk) {
        Share s = shares.get(appId);
        s.apkKey = "app_share/" + s.userId + "/" + s.packageName + ".apk";
        objectStore.put(ObjectStoreEndpoints.APK_BUCKET + "/" + s.apkKey, apk);
    }

    /** The review of a share: its state, the reason given, and whether the app goes on sale (2) or off (3). */
    public synchronized void review(long appId, int state, String reason, int appState) {
        Share s = shares.get(appId);
        s.state = state;
        s.auditReason = reason;
        s.appState = appState;
    }

    /**
     * A newer version of a share as its sharer submits it (version, versionCode, size in bytes,
     * updateContent), then reviewed: sent back (with the share) or not.
     */
    public synchronized void addUpgrade(long appId, String version, String versionCode, long size, String updateContent,
                                        boolean sentBack) {
        Share s = shares.get(appId);
        Map<String, String> p = new HashMap<>();
        p.put("appId", String.valueOf(appId));
        p.put("versionCode", versionCode);
        p.put("version", version);
        p.put("size", String.valueOf(size));
        p.put("updateContent", updateContent);
        upgrade(p, s.userId, false);
        if (sentBack) {
            s.upgrades.get(0).addProperty("state", SENT_BACK);
            s.upgrades.get(0).addProperty("stateStr", STATE_WORDS[SENT_BACK]);
            s.state = SENT_BACK;
        }
    }

    /** Adds a special topic over a data set of apps; returns its id. */
    public synchronized int addTopic(String name, String describe, int dataId) {
        JsonObject t = new JsonObject();
        t.addProperty("id", topics.size() + 1);
        t.addProperty("name", name);
        t.addProperty("describe", describe);
        t.addProperty("backgroundUrl", "");
        t.addProperty("dataId", dataId);
        topics.add(t);
        return topics.size();
    }

    /** Adds an app to a data set. */
    public synchronized void addDataSetApp(int dataId, long appId, String name, String packageName) {
        dataSets.computeIfAbsent(dataId, k -> new ArrayList<>()).add(storeApp(appId, name, packageName));
    }

    /** Adds an app to a user's favourites (collect) or played apps (played). */
    public synchronized void addMyApp(long userId, String type, long appId, String name, String packageName) {
        myApps.computeIfAbsent(userId + ":" + type, k -> new ArrayList<>()).add(storeApp(appId, name, packageName));
    }

    private static JsonObject storeApp(long appId, String name, String packageName) {
        JsonObject app = new JsonObject();
        app.addProperty("id", appId);
        app.addProperty("name", name);
        app.addProperty("icon", "");
        app.addProperty("summary", name);
        JsonObject pkg = new JsonObject();
        pkg.addProperty("appId", appId);
        pkg.addProperty("packageName", packageName);
        JsonObject o = new JsonObject();
        o.add("app", app);
        o.add("androidPackage", pkg);
        return o;
    }

    @Override
    public synchronized MockResponse answer(RecordedRequest request, String path) {
        if (!path.startsWith(API)) {
            return null;
        }
        String route = path.substring(API.length());
        Long user = sessions.apply(request.getHeader("Authorization"));
        Map<String, String> p = AppServer.params(request);
        if (route.startsWith("special/list/")) {
            return topicPage(p);
        }
        switch (route) {
            case "app-share/publish":
                return publish(p, user);
            case "app-share/update":
                return update(p, user);
            case "app-share/upgrade":
                return upgrade(p, user, false);
            case "app-share/upgrade/update":
                return upgrade(p, user, true);
            case "app-share/mine":
                return mine(p, user, request.getRequestUrl());
            case "app-share/report":
                return report(p, user);
            case "app/info": {
                Share s = shares.get(number(p.get("appId")));
                return s == null ? null : AppServer.reply(AppServer.SUCCESS, "", detail(s, request.getRequestUrl()));
            }
            case "special/info":
                return topic(p);
            case "special/comment-score":
                return commentScore(p);
            case "special/apps":
                return page(dataSets.getOrDefault((int) number(p.get("dataId")), new ArrayList<>()), p);
            case "special/comments":
                return comments("special", (int) number(p.get("targetId")), null, p);
            case "comment/mine":
                return user == null ? AppServer.fail("not signed in") : comments("app", -1, user, p);
            case "app/mine":
                return user == null ? AppServer.fail("not signed in")
                        : page(myApps.getOrDefault(user + ":" + p.get("type"), new ArrayList<>()), p);
            default:
                return null;
        }
    }

    private MockResponse publish(Map<String, String> p, Long user) {
        if (user == null) {
            return AppServer.fail("not signed in");
        }
        String packageName = p.get("packageName");
        if (empty(packageName) || empty(p.get("apkKey"))) {
            return AppServer.fail("the app's package is not uploaded");
        }
        if (empty(p.get("introduction")) || empty(p.get("features"))) {
            return AppServer.fail("introduction and features are needed");
        }
        for (Share s : shares.values()) {
            if (s.userId == user && s.packageName.equals(packageName)) {
                return AppServer.fail("this app is shared already");
            }
        }
        Share s = new Share(nextAppId++, user, packageName);
        s.name = p.get("name");
        s.version = p.get("version");
        s.versionCode = p.get("versionCode");
        s.size = number(p.get("size"));
        s.identification = p.get("identification");
        s.introduction = p.get("introduction");
        s.features = p.get("features");
        s.icon = p.get("icon");
        s.apkKey = p.get("apkKey");
        s.images.addAll(list(p.get("images")));
        shares.put(s.appId, s);
        return AppServer.reply(AppServer.SUCCESS, "", new JsonPrimitive(s.appId));
    }

    private Share owned(Map<String, String> p, Long user) {
        Share s = shares.get(number(p.get("appId")));
        return s != null && user != null && s.userId == user ? s : null;
    }

    private MockResponse update(Map<String, String> p, Long user) {
        Share s = owned(p, user);
        if (s == null) {
            return AppServer.fail("no such share of yours");
        }
        if (empty(p.get("introduction")) || empty(p.get("features"))) {
            return AppServer.fail("introduction and features are needed");
        }
        s.introduction = p.get("introduction");
        s.features = p.get("features");
        if (!empty(p.get("icon"))) {
            s.icon = p.get("icon");
        }
        s.images.removeAll(list(p.get("removedImages")));
        for (String key : list(p.get("images"))) {
            if (!s.images.contains(key)) {
                s.images.add(key);
            }
        }
        s.state = REVIEWING;
        return AppServer.reply(AppServer.SUCCESS, "", new JsonPrimitive(s.appId));
    }

    /**
     * A newer version (versionCode above the share's) or, again, the one sent back (its size kept
     * unless a new one is sent).
     */
    private MockResponse upgrade(Map<String, String> p, Long user, boolean again) {
        Share s = owned(p, user);
        if (s == null) {
            return AppServer.fail("no such share of yours");
        }
        if (empty(p.get("updateContent"))) {
            return AppServer.fail("the update's content is needed");
        }
        String sizeStr = number(p.get("size")) / 1048576 + "M";
        if (again) {
            if (s.upgrades.isEmpty() || s.upgrades.get(0).get("state").getAsInt() != SENT_BACK) {
                return AppServer.fail("no version was sent back");
            }
            JsonObject sentBack = s.upgrades.remove(0);
            sizeStr = number(p.get("size")) > 0 ? sizeStr : sentBack.get("sizeStr").getAsString();
            s.state = REVIEWING;
        } else if (number(p.get("versionCode")) <= number(s.versionCode)) {
            return AppServer.fail("the version is not newer");
        }
        JsonObject r = new JsonObject();
        r.addProperty("appId", s.appId);
        r.addProperty("name", p.getOrDefault("name", s.name));
        r.addProperty("icon", p.getOrDefault("icon", s.icon));
        r.addProperty("packageName", s.packageName);
        r.addProperty("version", p.getOrDefault("version", s.version));
        r.addProperty("versionCode", p.getOrDefault("versionCode", s.versionCode));
        r.addProperty("sizeStr", sizeStr);
        r.addProperty("updateContent", p.get("updateContent"));
        r.addProperty("introduction", p.getOrDefault("introduction", s.introduction));
        r.addProperty("features", p.getOrDefault("features", s.features));
        r.addProperty("state", REVIEWING);
        r.addProperty("stateStr", STATE_WORDS[REVIEWING]);
        r.addProperty("createTime", AppServer.now());
        r.add("appScreenshots", screenshots(list(p.get("images")).isEmpty() ? s.images : list(p.get("images"))));
        s.upgrades.add(0, r);
        return AppServer.reply(AppServer.SUCCESS, "", new JsonPrimitive(s.appId));
    }

    private MockResponse mine(Map<String, String> p, Long user, HttpUrl at) {
        if (user == null) {
            return AppServer.fail("not signed in");
        }
        List<JsonObject> list = new ArrayList<>();
        for (Share s : shares.values()) {
            if (s.userId == user) {
                list.add(0, detail(s, at));
            }
        }
        list.sort((a, b) -> Long.compare(b.getAsJsonObject("app").get("id").getAsLong(), a.getAsJsonObject("app").get("id").getAsLong()));
        return page(list, p);
    }

    private MockResponse report(Map<String, String> p, Long user) {
        if (user == null) {
            return AppServer.fail("not signed in");
        }
        if (empty(p.get("content")) || !shares.containsKey(number(p.get("targetId")))) {
            return AppServer.fail("a shared app and a reason are needed");
        }
        Map<String, String> r = new HashMap<>();
        r.put("targetId", p.get("targetId"));
        r.put("targetUserId", p.get("targetUserId"));
        r.put("userId", String.valueOf(user));
        r.put("content", p.get("content"));
        reports.add(r);
        return AppServer.reply(AppServer.SUCCESS, "", new JsonObject());
    }

    private static JsonArray screenshots(List<String> keys) {
        JsonArray a = new JsonArray();
        for (String key : keys) {
            JsonObject o = new JsonObject();
            o.addProperty("url", key.startsWith("http") ? key : "http://127.0.0.1:18080/" + key);
            a.add(o);
        }
        return a;
    }

    /** A shared app as the detail and the user's shares list give it. */
    private JsonObject detail(Share s, HttpUrl at) {
        JsonObject app = new JsonObject();
        app.addProperty("id", s.appId);
        app.addProperty("name", s.name);
        app.addProperty("icon", s.icon == null ? "" : s.icon);
        app.addProperty("state", s.appState);
        JsonObject pkg = new JsonObject();
        pkg.addProperty("appId", s.appId);
        pkg.addProperty("packageName", s.packageName);
        pkg.addProperty("version", s.version);
        pkg.addProperty("versionCode", (int) number(s.versionCode));
        pkg.addProperty("size", s.size);
        pkg.addProperty("sizeStr", s.size / 1048576 + "M");
        if (s.apkKey != null) {
            pkg.addProperty("downloadUrl", at.newBuilder().encodedPath("/" + ObjectStoreEndpoints.APK_BUCKET + "/" + s.apkKey)
                    .query(null).build().toString());
        }
        JsonObject detail = new JsonObject();
        detail.addProperty("introduction", s.introduction);
        detail.addProperty("features", s.features);
        JsonObject biu = new JsonObject();
        biu.addProperty("appId", s.appId);
        biu.addProperty("userId", s.userId);
        biu.addProperty("state", s.state);
        biu.addProperty("stateStr", STATE_WORDS[s.state]);
        biu.addProperty("auditReason", s.auditReason);
        biu.addProperty("gainPoints", 0);
        biu.addProperty("gainPointsStr", "");
        biu.addProperty("shareDateStr", s.shareDate);
        biu.addProperty("identification", s.identification);
        JsonObject sharer = new JsonObject();
        sharer.addProperty("userId", s.userId);
        sharer.addProperty("nickname", storeDetail.get().nickname(s.userId));
        sharer.addProperty("avatar", "");
        JsonObject count = new JsonObject();
        count.addProperty("downloadNum", 0);
        JsonObject o = new JsonObject();
        o.add("app", app);
        o.add("androidPackage", pkg);
        o.add("appDetail", detail);
        o.add("biuApp", biu);
        o.add("userDetail", sharer);
        o.add("appCount", count);
        o.add("appScreenshots", screenshots(s.images));
        JsonArray upgrades = new JsonArray();
        s.upgrades.forEach(upgrades::add);
        o.add("biuAppUpgradeRecords", upgrades);
        return o;
    }

    private MockResponse topicPage(Map<String, String> p) {
        long dataSetId = number(p.get("dataSetId"));
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject t : topics) {
            if (dataSetId <= 0 || t.get("dataId").getAsLong() == dataSetId) {
                list.add(t);
            }
        }
        int pageNum = Math.max(1, (int) number(p.get("pageNum")));
        JsonArray data = new JsonArray();
        for (int i = (pageNum - 1) * 10; i < Math.min(list.size(), pageNum * 10); i++) {
            data.add(list.get(i));
        }
        JsonObject template = new JsonObject();
        template.add("data", data);
        JsonArray templates = new JsonArray();
        templates.add(template);
        JsonObject o = new JsonObject();
        o.add("templates", templates);
        return AppServer.reply(AppServer.SUCCESS, "", o);
    }

    private MockResponse topic(Map<String, String> p) {
        int id = (int) number(p.get("id"));
        return id >= 1 && id <= topics.size() ? AppServer.reply(AppServer.SUCCESS, "", topics.get(id - 1)) : AppServer.fail("no such topic");
    }

    private MockResponse commentScore(Map<String, String> p) {
        int id = (int) number(p.get("id"));
        int count = 0;
        for (StoreDetailEndpoints.Comment c : storeDetail.get().comments()) {
            if ("special".equals(c.targetType) && c.targetId == id) {
                count++;
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("commentCount", count);
        return AppServer.reply(AppServer.SUCCESS, "", o);
    }

    /** Comments of a type on a target (or all of a user's), newest first, as the lists show them. */
    private MockResponse comments(String type, int targetId, Long user, Map<String, String> p) {
        StoreDetailEndpoints detail = storeDetail.get();
        List<JsonObject> list = new ArrayList<>();
        for (StoreDetailEndpoints.Comment c : detail.comments()) {
            if (!type.equals(c.targetType) || (user != null ? c.userId != user : c.targetId != targetId)) {
                continue;
            }
            JsonObject o = new JsonObject();
            o.addProperty("id", c.id);
            o.addProperty("userId", c.userId);
            o.addProperty("targetId", c.targetId);
            o.addProperty("content", c.content);
            o.addProperty("score", c.score);
            o.addProperty("createTime", c.createTime);
            JsonObject u = new JsonObject();
            u.addProperty("userName", detail.nickname(c.userId));
            o.add("userInfo", u);
            JsonObject count = new JsonObject();
            count.addProperty("replyCount", detail.replies(c.id).size());
            count.addProperty("praiseCount", detail.praises(c.id));
            o.add("commentCount", count);
            list.add(0, o);
        }
        return page(list, p);
    }

    private static MockResponse page(List<JsonObject> list, Map<String, String> p) {
        int pageNum = Math.max(1, (int) number(p.get("pageNum")));
        int pageSize = number(p.get("pageSize")) > 0 ? (int) number(p.get("pageSize")) : 10;
        JsonArray a = new JsonArray();
        for (int i = (pageNum - 1) * pageSize; i < Math.min(list.size(), pageNum * pageSize); i++) {
            a.add(list.get(i));
        }
        return AppServer.reply(AppServer.SUCCESS, "", a);
    }

    private static List<String> list(String joined) {
        List<String> l = new ArrayList<>();
        if (joined != null) {
            for (String s : joined.split(",")) {
                if (!s.trim().isEmpty()) {
                    l.add(s.trim());
                }
            }
        }
        return l;
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static long number(String s) {
        try {
            return s == null ? 0 : Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
