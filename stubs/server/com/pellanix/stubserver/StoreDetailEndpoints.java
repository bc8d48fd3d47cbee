// Part of the server replacement (see AppServer): the store's app detail area on the API domain:
// comments with a score on apps and topics (with uploaded images), reports of comments, and tips
// in beans to the sharers of shared apps.
package com.pellanix.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Function;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

public class StoreDetailEndpoints implements AppServer.Endpoints {

    private static final String API = "/api-domain/api/";

    /** A comment: on an app ("app") or a topic ("special"), with its score and image addresses. */
    public static class Comment {
        public final int id;
        public final String targetType;
        public final int targetId;
        public final long userId;
        public final String content;
        public final int score;
        public final List<String> images;
        /** When it reached the server, in milliseconds. */
        public final long createTime = System.currentTimeMillis();

        Comment(int id, String targetType, int targetId, long userId, String content, int score, List<String> images) {
            this.id = id;
            this.targetType = targetType;
            this.targetId = targetId;
            this.userId = userId;
            this.content = content;
            this.score = score;
            this.images = images;
        }
    }

    /** A reply under a comment (commentId), answering a user (targetUserId). */
    public static class Reply {
        public final int id;
        public final int commentId;
        public final long userId;
        public final long targetUserId;
        public final String content;
        public final long createTime;
        final List<Long> praisedBy = new ArrayList<>();

        Reply(int id, int commentId, long userId, long targetUserId, String content, long createTime) {
            this.id = id;
            this.commentId = commentId;
            this.userId = userId;
            this.targetUserId = targetUserId;
            this.content = content;
            this.createTime = createTime;
        }
    }

    /** Replies a page of the replies list holds. */
    public static final int REPLY_PAGE = 10;
    private final List<Reply> replies = new ArrayList<>();
    private final Map<Integer, List<Long>> commentPraises = new HashMap<>();
    /** Store apps by id: name, icon, packageName, downloadUrl, downloadNum. */
    private final Map<Long, JsonObject> apps = new HashMap<>();
    /** The game videos, whose videos of an app turn on its short-video switch. */
    private final GameVideoEndpoints gameVideo;

    /** Gift bags for players who recharged: id, appId, type, name, content, remark. */
    private final List<JsonObject> giftBags = new ArrayList<>();
    private final List<Long> rechargedUsers = new ArrayList<>();
    /** The bags each user received. */
    private final Map<Long, List<Integer>> receivedGifts = new HashMap<>();

    /** The sessions of the account sign-in (token to user id) and the accounts' nicknames. */
    private final Function<String, Long> sessions;
    private final Function<Long, String> nicknames;
    private final List<Comment> comments = new ArrayList<>();
    private final List<byte[]> images = new ArrayList<>();
    /** The reports received: commentId, userId, content, supplementalReason. */
    public final List<Map<String, String>> reports = new ArrayList<>();

    /** The tip amounts offered, each with the comment it suggests, and the most beans one tip may give. */
    private final TreeMap<Integer, String> tipAmounts = new TreeMap<>();
    private int maxTip;
    /** The accounts, whose beans the tips spend. */
    private final UserAccountEndpoints accounts;
    /** Tips per target: nickname, headUrl, amount, comment, rewardDateStr; newest first. */
    private final Map<String, List<JsonObject>> tips = new HashMap<>();

    public StoreDetailEndpoints(GameVideoEndpoints gameVideo, Function<String, Long> sessions, Function<Long, String> nicknames,
                                UserAccountEndpoints accounts) {
        this.gameVideo = gameVideo;
        this.sessions = sessions;
        this.nicknames = nicknames;
        this.accounts = accounts;
    }

    public synchronized void addTipAmount(int amount, String comment) {
        tipAmounts.put(amount, comment);
    }

    public synchronized void setMaxTip(int max) {
        maxTip = max;
    }

    public synchronized List<JsonObject> tips(long targetId) {
        return new ArrayList<>(tips.getOrDefault("APP_SHARE:" + targetId, new ArrayList<>()));
    }

    /** Adds a comment as a user's post does; returns its id. */
    public synchronized int addComment(String targetType, int targetId, long userId, String content, int score) {
        Comment c = new Comment(comments.size() + 1, targetType, targetId, userId, content, score, new ArrayList<>());
        comments.add(c);
        return c.id;
    }

    /** Adds a reply as a user's post does; returns its id. */
    public synchronized int addReply(int commentId, long userId, long targetUserId, String content) {
        Reply r = new Reply(replies.size() + 1, commentId, userId, targetUserId, content, System.currentTimeMillis());
        replies.add(r);
        return r.id;
    }

    public synchronized List<Reply> replies(int commentId) {
        List<Reply> list = new ArrayList<>();
        for (Reply r : replies) {
            if (r.commentId == commentId) list.add(r);
        }
        return list;
    }

    public synchronized int praises(int commentId) {
        return commentPraises.getOrDefault(commentId, new ArrayList<>()).size();
    }

    /** Adds a store app with its native package. */
    public synchronized void addApp(long id, String name, String packageName, int downloadNum) {
        JsonObject a = new JsonObject();
        a.addProperty("name", name);
        a.addProperty("packageName", packageName);
        a.addProperty("downloadNum", downloadNum);
        apps.put(id, a);
    }

    /** Adds a gift bag of an app for players who recharged; returns its id. */
    public synchronized int addGiftBag(int appId, int type, String name, String content, String remark) {
        JsonObject b = new JsonObject();
        b.addProperty("id", giftBags.size() + 1);
        b.addProperty("appId", appId);
        b.addProperty("type", type);
        b.addProperty("name", name);
        b.addProperty("content", content);
        b.addProperty("remark", remark);
        giftBags.add(b);
        return giftBags.size();
    }

    /** Marks a user as having recharged, which lets them receive the recharge gift bags. */
    public synchronized void recharged(long userId) {
        rechargedUsers.add(userId);
    }

    public synchronized List<Integer> receivedGifts(long userId) {
        return new ArrayList<>(receivedGifts.getOrDefault(userId, new ArrayList<>()));
    }

    public synchronized List<Comment> comments() {
        return new ArrayList<>(comments);
    }

    /** The signed-in user a request comes from (its Authorization token), else null. */
    public synchronized Long userOf(RecordedRequest request) {
        return sessions.apply(request.getHeader("Authorization"));
    }

    public synchronized String nickname(long userId) {
        String nickname = nicknames.apply(userId);
        return nickname == null ? "user" + userId : nickname;
    }

    /** Sets a field of an added app (e.g. forumSwitch "on"), as app/info answers it in the app. */
    public synchronized void setAppProperty(long id, String name, String value) {
        JsonObject a = apps.get(id);
        if (!a.has("app")) {
            a.add("app", new JsonObject());
        }
        a.getAsJsonObject("app").addProperty(name, value);
    }

    /** Gives an added app its detail texts (introduction, rechargeRebate...) and tags, as app/info answers them. */
    public synchronized void setDetail(long id, JsonObject appDetail, JsonArray tags) {
        apps.get(id).add("appDetail", appDetail);
        apps.get(id).add("tags", tags);
    }

    /** Gives an added app's package its download address and version, as app/info answers them. */
    public synchronized void setPackage(long id, String downloadUrl, int versionCode) {
        apps.get(id).addProperty("downloadUrl", downloadUrl);
        apps.get(id).addProperty("versionCode", versionCode);
    }

    /** Adds a published version to an added app's records, newest first as added last, as app/info answers them. */
    public synchronized void addVersionRecord(long id, String version, String publishTime, String content) {
        JsonObject r = new JsonObject();
        r.addProperty("version", version);
        r.addProperty("publishTime", publishTime);
        r.addProperty("content", content);
        JsonArray records = new JsonArray();
        records.add(r);
        if (apps.get(id).has("appVersionRecords")) {
            records.addAll(apps.get(id).getAsJsonArray("appVersionRecords"));
        }
        apps.get(id).add("appVersionRecords", records);
    }

    @Override
    public synchronized MockResponse answer(RecordedRequest request, String path) {
        if (!path.startsWith(API)) {
            return null;
        }
        String route = path.substring(API.length());
        Long user = sessions.apply(request.getHeader("Authorization"));
        switch (route) {
            case "comment/upload-image":
                return uploadImage(request, user);
            case "comment/app":
                return postComment("app", AppServer.params(request), user);
            case "comment/special":
                return postComment("special", AppServer.params(request), user);
            case "comment/report-details":
                return reportDetails(AppServer.params(request));
            case "comment/report":
                return report(AppServer.params(request), user);
            case "reward/info":
                return rewardInfo(AppServer.params(request), user);
            case "reward/comment":
                return rewardComment(AppServer.params(request));
            case "reward":
                return reward(AppServer.params(request), user);
            case "comment/replies":
            case "special/replies":
                return replyPage(AppServer.params(request), user);
            case "comment/reply":
            case "special/reply":
                return reply(AppServer.params(request), user);
            case "comment/praise":
            case "special/praise":
                return praiseComment(AppServer.params(request), user);
            case "comment/reply-praise":
                return praiseReply(AppServer.params(request), user);
            case "app/info":
                return appInfo(AppServer.params(request));
            case "gift/recharge-list":
                return rechargeGifts(AppServer.params(request), user);
            case "gift/details":
                return giftDetails(AppServer.params(request));
            case "gift/recharge-receive":
                return receiveGift(AppServer.params(request), user);
            case "app/config":
                return AppServer.reply(AppServer.SUCCESS, "", new JsonObject());
            case "reward/records":
                return AppServer.reply(AppServer.SUCCESS, "", array(tipsOf(AppServer.params(request))));
            default:
                return null;
        }
    }

    private MockResponse uploadImage(RecordedRequest request, Long user) {
        if (user == null) {
            return AppServer.fail("not signed in");
        }
        byte[] body = request.getBody().clone().readByteArray();
        if (body.length == 0) {
            return AppServer.fail("no file");
        }
        images.add(body);
        HttpUrl url = request.getRequestUrl();
        return AppServer.reply(AppServer.SUCCESS, "", new JsonPrimitive(
                url.scheme() + "://" + url.host() + ":" + url.port() + "/api-domain/comment-images/" + images.size() + ".jpg"));
    }

    private MockResponse postComment(String type, Map<String, String> p, Long user) {
        if (user == null) {
            return AppServer.fail("not signed in");
        }
        List<String> files = new ArrayList<>();
        for (int i = 0; p.containsKey("commentFileList[" + i + "].url"); i++) {
            files.add(p.get("commentFileList[" + i + "].url"));
        }
        String content = p.getOrDefault("content", "").trim();
        if (content.isEmpty() && files.isEmpty()) {
            return AppServer.fail("the comment is empty");
        }
        int score = (int) number(p.get("score"));
        if (score < 1 || score > 5) {
            return AppServer.fail("the score is out of range");
        }
        comments.add(new Comment(comments.size() + 1, type, (int) number(p.get("targetId")), user, content, score, files));
        return AppServer.reply(AppServer.SUCCESS, "", new JsonObject());
    }

    private JsonObject userInfo(long userId) {
        JsonObject u = new JsonObject();
        u.addProperty("userName", nickname(userId));
        u.addProperty("headUrl", "");
        return u;
    }

    private JsonObject praiseCount(int count) {
        JsonObject c = new JsonObject();
        c.addProperty("praiseCount", count);
        return c;
    }

    /** The comment with one page of its replies, oldest first (sortType 1) or newest first (2). */
    private MockResponse replyPage(Map<String, String> p, Long user) {
        Comment c = comment(p.get("id"));
        if (c == null) {
            return AppServer.fail("no such comment");
        }
        List<Reply> list = replies(c.id);
        List<Integer> floors = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) floors.add(i + 1);
        if (number(p.get("sortType")) == 2) {
            java.util.Collections.reverse(list);
            java.util.Collections.reverse(floors);
        }
        int page = (int) Math.max(1, number(p.get("pageNum")));
        JsonArray rows = new JsonArray();
        for (int i = (page - 1) * REPLY_PAGE; i < Math.min(list.size(), page * REPLY_PAGE); i++) {
            Reply r = list.get(i);
            JsonObject o = new JsonObject();
            o.addProperty("id", r.id);
            o.addProperty("parentId", c.id);
            o.addProperty("userId", r.userId);
            o.add("userInfo", userInfo(r.userId));
            if (r.targetUserId != c.userId) {
                o.addProperty("replayUserName", nickname(r.targetUserId));
            }
            o.addProperty("level", floors.get(i));
            o.addProperty("content", r.content);
            o.addProperty("createTime", r.createTime);
            o.add("commentCount", praiseCount(r.praisedBy.size()));
            o.addProperty("praise", user != null && r.praisedBy.contains(user) ? 1 : 0);
            rows.add(o);
        }
        JsonObject o = new JsonObject();
        o.addProperty("id", c.id);
        o.addProperty("userId", c.userId);
        o.add("userInfo", userInfo(c.userId));
        o.addProperty("content", c.content);
        o.addProperty("createTime", c.createTime);
        List<Long> praised = commentPraises.getOrDefault(c.id, new ArrayList<>());
        o.add("commentCount", praiseCount(praised.size()));
        o.addProperty("praise", user != null && praised.contains(user) ? 1 : 0);
        o.add("commentFileList", files(c));
        o.add("replyList", rows);
        return AppServer.reply(AppServer.SUCCESS, "", o);
    }

    private MockResponse reply(Map<String, String> p, Long user) {
        if (user == null) {
            return AppServer.fail("not signed in");
        }
        Comment c = comment(p.get("commentId"));
        if (c == null) {
            return AppServer.fail("no such comment");
        }
        String content = p.getOrDefault("content", "").trim();
        if (content.isEmpty() && !p.containsKey("commentFileList[0].url")) {
            return AppServer.fail("the reply is empty");
        }
        addReply(c.id, user, number(p.get("targetUserId")), content);
        return AppServer.reply(AppServer.SUCCESS, "", new JsonObject());
    }

    private MockResponse praiseComment(Map<String, String> p, Long user) {
        if (user == null) {
            return AppServer.fail("not signed in");
        }
        Comment c = comment(p.get("id"));
        if (c == null) {
            return AppServer.fail("no such comment");
        }
        List<Long> praised = commentPraises.computeIfAbsent(c.id, k -> new ArrayList<>());
        if (praised.contains(user)) {
            return AppServer.fail("already praised");
        }
        praised.add(user);
        return AppServer.reply(AppServer.SUCCESS, "", new JsonObject());
    }

    private MockResponse praiseReply(Map<String, String> p, Long user) {
        if (user == null) {
            return AppServer.fail("not signed in");
        }
        int n = (int) number(p.get("id"));
        if (n < 1 || n > replies.size()) {
            return AppServer.fail("no such reply");
        }
        Reply r = replies.get(n - 1);
        if (r.praisedBy.contains(user)) {
            return AppServer.fail("already praised");
        }
        r.praisedBy.add(user);
        return AppServer.reply(AppServer.SUCCESS, "", new JsonObject());
    }

    /** A store app with its native package, download count and version records. */
    private MockResponse appInfo(Map<String, String> p) {
        long id = number(p.get("appId"));
        JsonObject a = apps.get(id);
        if (a == null) {
            return AppServer.fail("no such app");
        }
        JsonObject app = new JsonObject();
        app.addProperty("id", id);
        app.addProperty("name", a.get("name").getAsString());
        app.addProperty("icon", "");
        boolean videos = false;
        for (JsonObject video : gameVideo.videos().values()) {
            videos |= String.valueOf(id).equals(video.get("app_id").getAsString());
        }
        app.addProperty("shortVideoSwitch", videos ? "on" : "off");
        if (a.has("app")) {
            a.getAsJsonObject("app").entrySet().forEach(e -> app.add(e.getKey(), e.getValue()));
        }
        JsonObject pkg = new JsonObject();
        pkg.addProperty("appId", id);
        pkg.addProperty("packageName", a.get("packageName").getAsString());
        if (a.has("downloadUrl")) {
            pkg.add("downloadUrl", a.get("downloadUrl"));
            pkg.add("versionCode", a.get("versionCode"));
        }
        JsonObject count = new JsonObject();
        count.addProperty("downloadNum", a.get("downloadNum").getAsInt());
        JsonObject o = new JsonObject();
        o.add("app", app);
        o.add("androidPackage", pkg);
        o.add("appCount", count);
        o.add("appDetail", a.has("appDetail") ? a.get("appDetail") : new JsonObject());
        if (a.has("tags")) {
            o.add("tags", a.get("tags"));
        }
        if (a.has("appVersionRecords")) {
            o.add("appVersionRecords", a.get("appVersionRecords"));
        }
        return AppServer.reply(AppServer.SUCCESS, "", o);
    }

    private JsonObject giftBag(String id) {
        int n = (int) number(id);
        return n >= 1 && n <= giftBags.size() ? giftBags.get(n - 1) : null;
    }

    /** The app's bags, each with whether the user may apply (1) or not yet (2) and has it (1). */
    private MockResponse rechargeGifts(Map<String, String> p, Long user) {
        long appId = number(p.get("appId"));
        List<Integer> received = user == null ? new ArrayList<>() : receivedGifts.getOrDefault(user, new ArrayList<>());
        JsonArray list = new JsonArray();
        for (JsonObject b : giftBags) {
            if (b.get("appId").getAsLong() != appId) continue;
            JsonObject o = new JsonObject();
            o.add("giftBag", b);
            o.addProperty("applicationAvailableState", user != null && rechargedUsers.contains(user) ? 1 : 2);
            o.addProperty("receiveState", received.contains(b.get("id").getAsInt()) ? 1 : 0);
            list.add(o);
        }
        return AppServer.reply(AppServer.SUCCESS, "", list);
    }

    private MockResponse giftDetails(Map<String, String> p) {
        JsonObject b = giftBag(p.get("giftBagId"));
        return b == null ? AppServer.fail("no such gift") : AppServer.reply(AppServer.SUCCESS, "", b);
    }

    private MockResponse receiveGift(Map<String, String> p, Long user) {
        if (user == null) {
            return AppServer.fail("not signed in");
        }
        JsonObject b = giftBag(p.get("giftBagId"));
        if (b == null || b.get("appId").getAsLong() != number(p.get("appId"))) {
            return AppServer.fail("no such gift");
        }
        if (!rechargedUsers.contains(user)) {
            return AppServer.fail("recharge first");
        }
        List<Integer> received = receivedGifts.computeIfAbsent(user, k -> new ArrayList<>());
        if (received.contains(b.get("id").getAsInt())) {
            return AppServer.fail("already received");
        }
        received.add(b.get("id").getAsInt());
        JsonObject o = new JsonObject();
        o.addProperty("cdk", "GIFT-" + b.get("id").getAsInt() + "-" + user);
        return AppServer.reply(AppServer.SUCCESS, "", o);
    }

    private Comment comment(String id) {
        int n = (int) number(id);
        return n >= 1 && n <= comments.size() ? comments.get(n - 1) : null;
    }

    private JsonArray files(Comment c) {
        JsonArray files = new JsonArray();
        for (String url : c.images) {
            JsonObject f = new JsonObject();
            f.addProperty("type", 1);
            f.addProperty("url", url);
            files.add(f);
        }
        return files;
    }

    private MockResponse reportDetails(Map<String, String> p) {
        Comment c = comment(p.get("id"));
        if (c == null) {
            return AppServer.fail("no such comment");
        }
        JsonObject o = new JsonObject();
        o.addProperty("nickname", nicknames.apply(c.userId));
        o.addProperty("avatar", "");
        o.addProperty("content", c.content);
        o.add("commentFiles", files(c));
        return AppServer.reply(AppServer.SUCCESS, "", o);
    }

    private MockResponse report(Map<String, String> p, Long user) {
        if (user == null) {
            return AppServer.fail("not signed in");
        }
        if (comment(p.get("commentId")) == null) {
            return AppServer.fail("no such comment");
        }
        if (p.getOrDefault("content", "").isEmpty()) {
            return AppServer.fail("no reason given");
        }
        Map<String, String> stored = new HashMap<>(p);
        stored.put("userId", String.valueOf(user));
        reports.add(stored);
        return AppServer.reply(AppServer.SUCCESS, "", new JsonObject());
    }

    private List<JsonObject> tipsOf(Map<String, String> p) {
        return tips.computeIfAbsent(p.get("systemModule") + ":" + number(p.get("targetId")), k -> new ArrayList<>());
    }

    private static JsonArray array(List<JsonObject> items) {
        JsonArray a = new JsonArray();
        items.forEach(a::add);
        return a;
    }

    /** The comment suggested for the greatest offered amount not above this one. */
    private String hint(int amount) {
        Map.Entry<Integer, String> offered = tipAmounts.floorEntry(amount);
        return offered == null ? "" : offered.getValue();
    }

    private MockResponse rewardInfo(Map<String, String> p, Long user) {
        if (user == null) {
            return AppServer.fail("not signed in");
        }
        List<JsonObject> list = tipsOf(p);
        JsonObject o = new JsonObject();
        o.addProperty("reqResult", true);
        o.addProperty("userBmdAmount", accounts.beans(user));
        o.addProperty("maxAmount", maxTip);
        o.addProperty("rewardTimes", list.size());
        o.addProperty("comment", tipAmounts.isEmpty() ? "" : hint(tipAmounts.firstKey()));
        JsonArray amounts = new JsonArray();
        for (int a : tipAmounts.keySet()) {
            JsonObject amount = new JsonObject();
            amount.addProperty("amount", a);
            amounts.add(amount);
        }
        o.add("rewardAmounts", amounts);
        o.add("rewardRecords", array(list));
        return AppServer.reply(AppServer.SUCCESS, "", o);
    }

    private MockResponse rewardComment(Map<String, String> p) {
        JsonObject o = new JsonObject();
        o.addProperty("reqResult", true);
        o.addProperty("comment", hint((int) number(p.get("amount"))));
        return AppServer.reply(AppServer.SUCCESS, "", o);
    }

    private MockResponse reward(Map<String, String> p, Long user) {
        if (user == null) {
            return AppServer.fail("not signed in");
        }
        long target = number(p.get("targetUserId"));
        int amount = (int) number(p.get("amount"));
        if (target == user) {
            return AppServer.fail("a user can't tip themselves");
        }
        if (amount <= 0 || amount > maxTip) {
            return AppServer.fail("the amount is out of range");
        }
        if (amount > accounts.beans(user)) {
            return AppServer.fail("not enough beans");
        }
        accounts.setBeans(user, accounts.beans(user) - amount);
        accounts.setBeans(target, accounts.beans(target) + amount);
        JsonObject tip = new JsonObject();
        tip.addProperty("nickname", nicknames.apply(user));
        tip.addProperty("headUrl", "");
        tip.addProperty("amount", amount);
        tip.addProperty("comment", p.get("comment"));
        tip.addProperty("rewardDateStr", "");
        tipsOf(p).add(0, tip);
        return AppServer.reply(AppServer.SUCCESS, "", new JsonObject());
    }

    private static long number(String s) {
        try {
            return s == null ? 0 : Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
