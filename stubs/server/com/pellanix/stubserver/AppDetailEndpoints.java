// Part of the server replacement (see AppServer): the app detail screen's endpoints on the API
// domain: an app's peripheral info (gift bags, trades, comment count, the user's favourite, the
// app's short videos from GameVideoEndpoints, its announcements, its rebate activity),
// favouring an app, its comments page by page with their score summary, and its gift bags to
// receive. The comments and users are those of StoreDetailEndpoints.
package com.pellanix.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

public class AppDetailEndpoints implements AppServer.Endpoints {

    private static final String API = "/api-domain/api/";
    private static final String REBATE = "/user-domain/api/rebate/v1/activity/";

    private final StoreDetailEndpoints store;
    /** The game videos, whose videos of an app show on its detail. */
    private final GameVideoEndpoints gameVideo;
    /** Gift bags: id, appId, type (1 unlimited), name, introduction, remark, totalNum, remainNum. */
    private final List<JsonObject> gifts = new ArrayList<>();
    /** The code each user received per gift bag. */
    private final Map<Long, Map<Integer, String>> received = new HashMap<>();
    private final Map<Long, Set<Long>> favorites = new HashMap<>();
    private final Map<Long, Integer> transactions = new HashMap<>();
    /** Gift codes an activity rebate granted, per user and game: actTitle, cardNo, orderTime. */
    private final Map<String, List<JsonObject>> rebateCodes = new HashMap<>();
    /** The "user:game" pairs whose rebate notice was read. */
    private final Set<String> rebateRead = new HashSet<>();
    /** Announcements of each app: id, title. */
    private final Map<Long, JsonArray> announcements = new HashMap<>();
    private int nextAnnouncementId = 1;
    /** The rebate activity of each app: title, startingTime, endTime, rechargeRebate. */
    private final Map<Long, JsonObject> activityRebates = new HashMap<>();

    public AppDetailEndpoints(StoreDetailEndpoints store, GameVideoEndpoints gameVideo) {
        this.store = store;
        this.gameVideo = gameVideo;
    }

    /** Adds a gift bag of an app with the number of codes it holds; returns its id. */
    public synchronized int addGift(long appId, String name, String introduction, int totalNum) {
        JsonObject g = new JsonObject();
        g.addProperty("id", gifts.size() + 1);
        g.addProperty("appId", appId);
        g.addProperty("type", 2);
        g.addProperty("name", name);
        g.addProperty("introduction", introduction);
        g.addProperty("remark", "");
        g.addProperty("totalNum", totalNum);
        g.addProperty("remainNum", totalNum);
        gifts.add(g);
        return gifts.size();
    }

    /** Grants a user a gift code of a game's activity rebate. */
    public synchronized void addRebateCode(long userId, long gameId, String title, String cardNo) {
        JsonObject code = new JsonObject();
        code.addProperty("actTitle", title);
        code.addProperty("cardNo", cardNo);
        code.addProperty("orderTime", AppServer.now());
        rebateCodes.computeIfAbsent(userId + ":" + gameId, k -> new ArrayList<>()).add(code);
    }

    /** Adds an announcement to an app's detail; returns its id. */
    public synchronized int addAnnouncement(long appId, String title) {
        JsonObject a = new JsonObject();
        a.addProperty("id", nextAnnouncementId);
        a.addProperty("title", title);
        announcements.computeIfAbsent(appId, k -> new JsonArray()).add(a);
        return nextAnnouncementId++;
    }

    /** Gives an app a rebate activity; a null rebate text is left out, as an activity without one. */
    public synchronized void setActivityRebate(long appId, String title, String startingTime, String endTime, String rechargeRebate) {
        JsonObject r = new JsonObject();
        r.addProperty("title", title);
        r.addProperty("startingTime", startingTime);
        r.addProperty("endTime", endTime);
        if (rechargeRebate != null) r.addProperty("rechargeRebate", rechargeRebate);
        activityRebates.put(appId, r);
    }

    public synchronized boolean rebateRead(long userId, long gameId) {
        return rebateRead.contains(userId + ":" + gameId);
    }

    public synchronized void setTransactions(long appId, int count) {
        transactions.put(appId, count);
    }

    public synchronized boolean isFavorite(long userId, long appId) {
        return favorites.getOrDefault(userId, new HashSet<>()).contains(appId);
    }

    public synchronized Map<Integer, String> received(long userId) {
        return new HashMap<>(received.getOrDefault(userId, new HashMap<>()));
    }

    @Override
    public synchronized MockResponse answer(RecordedRequest request, String path) {
        if (path.startsWith(REBATE)) {
            return rebate(path.substring(REBATE.length()), AppServer.params(request));
        }
        if (!path.startsWith(API)) {
            return null;
        }
        Long user = store.userOf(request);
        switch (path.substring(API.length())) {
            case "app/peripheral-info":
                return peripheralInfo(AppServer.params(request), user);
            case "app/collect":
                return favorite(AppServer.params(request), user, true);
            case "app/collect/cancel":
                return favorite(AppServer.params(request), user, false);
            case "comment/list":
                return commentList(AppServer.params(request), user);
            case "comment/score":
                return commentScore(AppServer.params(request));
            case "gift/app-list":
                return giftList(AppServer.params(request), user);
            case "gift/receive":
                return receive(AppServer.params(request), user);
            default:
                return null;
        }
    }

    private List<JsonObject> giftsOf(long appId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject g : gifts) {
            if (g.get("appId").getAsLong() == appId) list.add(g);
        }
        return list;
    }

    private List<StoreDetailEndpoints.Comment> commentsOf(long appId) {
        List<StoreDetailEndpoints.Comment> list = new ArrayList<>();
        for (StoreDetailEndpoints.Comment c : store.comments()) {
            if ("app".equals(c.targetType) && c.targetId == appId) list.add(c);
        }
        return list;
    }

    private MockResponse peripheralInfo(Map<String, String> p, Long user) {
        long appId = number(p.get("appId"));
        JsonObject o = new JsonObject();
        o.addProperty("appId", appId);
        o.addProperty("giftBagNum", giftsOf(appId).size());
        o.addProperty("transactionNum", transactions.getOrDefault(appId, 0));
        int count = 0;
        for (StoreDetailEndpoints.Comment c : commentsOf(appId)) {
            count += 1 + store.replies(c.id).size();
        }
        o.addProperty("commentReplyCount", count);
        o.addProperty("favorite", user != null && isFavorite(user, appId));
        JsonArray videos = new JsonArray();
        for (JsonObject v : gameVideo.videos().values()) {
            if (String.valueOf(appId).equals(v.get("app_id").getAsString())) {
                JsonObject video = new JsonObject();
                video.add("id", v.get("id"));
                video.add("title", v.get("title"));
                video.add("videoUrl", v.get("video_url"));
                video.add("videoCoverImg", v.get("video_cover_img"));
                video.add("width", v.get("width"));
                video.add("height", v.get("height"));
                videos.add(video);
            }
        }
        o.add("shortVideoVos", videos);
        o.add("announcementVos", announcements.getOrDefault(appId, new JsonArray()));
        if (activityRebates.containsKey(appId)) o.add("activityRebate", activityRebates.get(appId));
        return AppServer.reply(AppServer.SUCCESS, "", o);
    }

    private MockResponse favorite(Map<String, String> p, Long user, boolean add) {
        if (user == null) {
            return AppServer.fail("not signed in");
        }
        long appId = number(p.get("appId"));
        Set<Long> set = favorites.computeIfAbsent(user, k -> new HashSet<>());
        if (add ? !set.add(appId) : !set.remove(appId)) {
            return AppServer.fail(add ? "already a favourite" : "not a favourite");
        }
        return AppServer.reply(AppServer.SUCCESS, "", new JsonObject());
    }

    /** sortType 1 oldest first, 2 newest first, 3 most praised first. */
    private MockResponse commentList(Map<String, String> p, Long user) {
        List<StoreDetailEndpoints.Comment> list = commentsOf(number(p.get("id")));
        long sort = number(p.get("sortType"));
        if (sort == 2) {
            java.util.Collections.reverse(list);
        } else if (sort == 3) {
            list.sort((a, b) -> store.praises(b.id) - store.praises(a.id));
        }
        int size = (int) Math.max(1, number(p.get("pageSize")));
        int page = (int) Math.max(1, number(p.get("pageNum")));
        JsonArray rows = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(list.size(), page * size); i++) {
            StoreDetailEndpoints.Comment c = list.get(i);
            List<StoreDetailEndpoints.Reply> replies = store.replies(c.id);
            JsonObject o = new JsonObject();
            o.addProperty("id", c.id);
            o.addProperty("targetId", c.targetId);
            o.addProperty("userId", c.userId);
            JsonObject u = new JsonObject();
            u.addProperty("userName", store.nickname(c.userId));
            u.addProperty("headUrl", "");
            o.add("userInfo", u);
            o.addProperty("content", c.content);
            o.addProperty("score", c.score);
            o.addProperty("createTime", c.createTime);
            JsonObject count = new JsonObject();
            count.addProperty("praiseCount", store.praises(c.id));
            count.addProperty("replyCount", replies.size());
            o.add("commentCount", count);
            o.addProperty("praise", 0);
            JsonArray replyRows = new JsonArray();
            for (int r = 0; r < Math.min(5, replies.size()); r++) {
                JsonObject reply = new JsonObject();
                reply.addProperty("id", replies.get(r).id);
                reply.addProperty("userId", replies.get(r).userId);
                reply.addProperty("userName", store.nickname(replies.get(r).userId));
                reply.addProperty("content", replies.get(r).content);
                replyRows.add(reply);
            }
            o.add("replyList", replyRows);
            rows.add(o);
        }
        return AppServer.reply(AppServer.SUCCESS, "", rows);
    }

    private MockResponse commentScore(Map<String, String> p) {
        List<StoreDetailEndpoints.Comment> list = commentsOf(number(p.get("id")));
        int[] stars = new int[6];
        int sum = 0;
        for (StoreDetailEndpoints.Comment c : list) {
            stars[c.score]++;
            sum += c.score;
        }
        JsonObject o = new JsonObject();
        o.addProperty("commentCount", list.size());
        o.addProperty("averageScore", list.isEmpty() ? "0.0" : String.format(Locale.ROOT, "%.1f", sum * 1.0 / list.size()));
        String[] names = {"", "oneStarRatio", "twoStarRatio", "threeStarRatio", "fourStarRatio", "fiveStarRatio"};
        for (int s = 1; s <= 5; s++) {
            o.addProperty(names[s], (list.isEmpty() ? 0 : stars[s] * 100 / list.size()) + "%");
        }
        return AppServer.reply(AppServer.SUCCESS, "", o);
    }

    private MockResponse giftList(Map<String, String> p, Long user) {
        Map<Integer, String> codes = user == null ? new HashMap<>() : received.getOrDefault(user, new HashMap<>());
        JsonArray list = new JsonArray();
        for (JsonObject g : giftsOf(number(p.get("appId")))) {
            JsonObject o = new JsonObject();
            o.add("giftBag", g);
            String cdk = codes.get(g.get("id").getAsInt());
            if (cdk != null) o.addProperty("cdk", cdk);
            list.add(o);
        }
        return AppServer.reply(AppServer.SUCCESS, "", list);
    }

    private MockResponse receive(Map<String, String> p, Long user) {
        if (user == null) {
            return AppServer.fail("not signed in");
        }
        int id = (int) number(p.get("giftBagId"));
        if (id < 1 || id > gifts.size() || gifts.get(id - 1).get("appId").getAsLong() != number(p.get("appId"))) {
            return AppServer.fail("no such gift");
        }
        JsonObject g = gifts.get(id - 1);
        Map<Integer, String> codes = received.computeIfAbsent(user, k -> new HashMap<>());
        if (codes.containsKey(id)) {
            return AppServer.fail("already received");
        }
        int left = g.get("remainNum").getAsInt();
        if (left <= 0) {
            return AppServer.fail("none left");
        }
        g.addProperty("remainNum", left - 1);
        String cdk = "CODE-" + id + "-" + user;
        codes.put(id, cdk);
        return AppServer.reply(AppServer.SUCCESS, "", new JsonPrimitive(cdk));
    }

    /** The notice of the codes a game's activity rebate granted the user (readFlag: there are some), and reading it. */
    private MockResponse rebate(String route, Map<String, String> p) {
        String key = number(p.get("userId")) + ":" + number(p.get("gameId"));
        List<JsonObject> codes = rebateCodes.getOrDefault(key, new ArrayList<>());
        if ("notice".equals(route)) {
            JsonObject o = new JsonObject();
            o.addProperty("readFlag", !codes.isEmpty());
            JsonArray list = new JsonArray();
            codes.forEach(list::add);
            o.add("rebatePropsVos", list);
            return AppServer.reply(AppServer.SUCCESS, "", o);
        }
        if ("read".equals(route)) {
            if (codes.isEmpty()) {
                return AppServer.fail("no rebate");
            }
            rebateRead.add(key);
            return AppServer.reply(AppServer.SUCCESS, "", new JsonObject());
        }
        return null;
    }

    private static long number(String s) {
        try {
            return s == null ? 0 : Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
