// Part of the server replacement (see AppServer): the game video endpoints of the API domain
// (report reasons and reports, tips of a video, a user's short video earnings), answered from
// the data kept here; the likes of the videos and of their comments are kept in the forum's one
// like table. Users are the accounts: their nicknames, heads, follows and beans, and the head frames
// they wear (the forum's dress-ups), are looked up when an item naming a user by id is answered.
// Each write is made by the user whom the request's token signed in.
package com.pellanix.stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Supplier;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

public class GameVideoEndpoints implements AppServer.Endpoints {

    private static final String PREFIX = "/api-domain/gamevideo/";
    private static final int PROFIT_PAGE = 10;
    private static final int HOME_PAGE = 5;

    private final Gson gson = new Gson();
    private final List<JsonObject> reportReasons = new ArrayList<>();
    private final List<Map<String, String>> reports = new ArrayList<>();
    private final List<JsonObject> rewards = new ArrayList<>();
    private final Map<String, List<JsonObject>> profits = new HashMap<>();
    private final Map<String, List<JsonObject>> audits = new HashMap<>();
    private final Set<String> uploadTokens = new LinkedHashSet<>();
    /** The one store of uploaded files, which keeps the videos' and covers' uploads too. */
    private final ObjectStoreEndpoints objectStore;
    private int nextVideoId = 1000;
    private final List<JsonObject> games = new ArrayList<>();
    /** The tip tiers offered (dou_num, min_num, max_num, default_words) and the most beans one tip may give. */
    private final JsonArray tiers = new JsonArray();
    private int maxTip;
    /** Comments per video id, oldest first; each holds its replies ("replys"). */
    private final Map<String, List<JsonObject>> comments = new HashMap<>();
    private final Map<String, List<String>> commentTags = new HashMap<>();
    private int nextCommentId = 1;
    /** A comment with at least this many praises is a hot one (at most three, most praised first). */
    private static final int HOT_PRAISES = 10;
    /** Released videos by id. */
    private final Map<String, JsonObject> videos = new LinkedHashMap<>();
    /** The one like table, kept with the forum's posts: the videos' likes are its kind "video". */
    private final Supplier<ForumTopicEndpoints> likes;
    /** Seconds watched per video id. */
    private final Map<String, Long> watched = new HashMap<>();
    /** The forum's dress-ups, which the users wear. */
    private final ForumEndpoints dressUps;
    /** The accounts: the users' nicknames, heads and follows. */
    private final UserAccountEndpoints accounts;
    /** Users who passed the exam that releasing videos takes. */
    private final Set<String> examPassed = new LinkedHashSet<>();
    private final List<Map<String, String>> behaviours = new ArrayList<>();

    public GameVideoEndpoints(Supplier<ForumTopicEndpoints> likes, ForumEndpoints dressUps, UserAccountEndpoints accounts,
                              ObjectStoreEndpoints objectStore) {
        this.likes = likes;
        this.dressUps = dressUps;
        this.accounts = accounts;
        this.objectStore = objectStore;
    }

    // ---- data put in by the tests ----

    public synchronized void addReportReason(int id, String content) {
        JsonObject reason = new JsonObject();
        reason.addProperty("id", id);
        reason.addProperty("content", content);
        reportReasons.add(reason);
    }

    /** The reports received, each as its posted fields. */
    public synchronized List<Map<String, String>> reports() {
        return new ArrayList<>(reports);
    }

    public synchronized void addReward(String foreignId, String rewardType, String rewardUserId,
                                       String userId, int beans, String words, String time) {
        JsonObject reward = new JsonObject();
        reward.addProperty("foreign_id", foreignId);
        reward.addProperty("reward_type", rewardType);
        reward.addProperty("reward_user_id", rewardUserId);
        reward.addProperty("user_id", userId);
        reward.addProperty("bamen_dou_num", beans);
        reward.addProperty("reward_words", words);
        reward.addProperty("create_time_str", time);
        rewards.add(reward);
    }

    public synchronized void addProfit(long userId, String time, int beans) {
        JsonObject profit = new JsonObject();
        profit.addProperty("create_time_str", time);
        profit.addProperty("dou_num", beans);
        profits.computeIfAbsent(String.valueOf(userId), k -> new ArrayList<>()).add(profit);
    }

    /** A video of the user in review (state 1) or refused (state 3, with the reviewer's note). */
    public synchronized void addAudit(long userId, int id, String appId, String appName, String title,
                                      String time, String state, String note) {
        JsonObject audit = new JsonObject();
        audit.addProperty("id", id);
        audit.addProperty("app_id", appId);
        audit.addProperty("app_name", appName);
        audit.addProperty("title", title);
        audit.addProperty("create_time", time);
        audit.addProperty("state", state);
        audit.addProperty("sys_state_prompting", note);
        audits.computeIfAbsent(String.valueOf(userId), k -> new ArrayList<>()).add(0, audit);
    }

    /** The stored file at the address the upload answered, or null. */
    private byte[] object(String address) {
        HttpUrl url = address == null ? null : HttpUrl.parse(address);
        return url == null ? null : objectStore.object(url.encodedPath().substring(1));
    }

    /** The user's released videos (in review first), as the in-review list gives them. */
    public synchronized List<JsonObject> audits(long userId) {
        return new ArrayList<>(audits.getOrDefault(String.valueOf(userId), new ArrayList<>()));
    }

    public synchronized void addGame(long id, String name, long downloads, String size, String summary) {
        JsonObject game = new JsonObject();
        game.addProperty("id", id);
        game.addProperty("name", name);
        game.addProperty("icon", "");
        game.addProperty("downloadCount", downloads);
        game.addProperty("sizeName", size);
        game.addProperty("summary", summary);
        game.addProperty("jump_rule", "");
        games.add(game);
    }

    public synchronized void addTipTier(int dou, int min, int max, String words) {
        tiers.add(AppServer.tipAmount(dou, min, max, words));
    }

    public synchronized void setMaxTip(int max) {
        maxTip = max;
    }

    /** A comment on a video by a user, with its praise count; answers its id. */
    public synchronized int addComment(String videoId, long userId, String content, int praiseNum) {
        JsonObject comment = new JsonObject();
        comment.addProperty("id", nextCommentId++);
        comment.addProperty("video_id", videoId);
        comment.addProperty("user_id", String.valueOf(userId));
        comment.addProperty("content", content);
        comment.addProperty("create_time", now());
        comment.addProperty("praise_num", praiseNum);
        comment.add("replys", new JsonArray());
        comments.computeIfAbsent(videoId, k -> new ArrayList<>()).add(comment);
        return comment.get("id").getAsInt();
    }

    public synchronized void addCommentTag(String videoId, String tag) {
        commentTags.computeIfAbsent(videoId, k -> new ArrayList<>()).add(tag);
    }

    /** The video's comments, oldest first, each as answered (with its replies). */
    public synchronized List<JsonObject> comments(String videoId) {
        return jsonList(withPraise(comments.getOrDefault(videoId, new ArrayList<>()), ""));
    }

    /** The user's comments on the videos, oldest first, as stored. */
    synchronized List<JsonObject> commentsBy(String user) {
        List<JsonObject> mine = new ArrayList<>();
        for (List<JsonObject> list : comments.values()) {
            for (JsonObject c : list) {
                if (c.get("user_id").getAsString().equals(user)) {
                    mine.add(c);
                }
            }
        }
        mine.sort((a, b) -> a.get("id").getAsInt() - b.get("id").getAsInt());
        return mine;
    }

    /** A released video of a user about a game, with its like and tip counts; its file is set apart. */
    public synchronized void addVideo(int id, long userId, String title, String appId, String appName, int likes, int beans) {
        JsonObject video = new JsonObject();
        video.addProperty("id", id);
        video.addProperty("title", title);
        video.addProperty("video_url", "");
        video.addProperty("video_cover_img", "");
        video.addProperty("video_user_id", String.valueOf(userId));
        video.addProperty("like_num", likes);
        video.addProperty("bm_dou_num", beans);
        video.addProperty("app_id", appId);
        video.addProperty("app_name", appName);
        video.addProperty("app_icon", "");
        video.addProperty("package_name", "");
        video.addProperty("download_url", "");
        video.addProperty("jump_rule", "");
        video.addProperty("create_time", AppServer.now());
        videos.put(String.valueOf(id), video);
    }

    /** The released video's file, as its upload gave it: its address and its size. */
    public synchronized void setVideoFile(int id, String url, int width, int height) {
        JsonObject video = videos.get(String.valueOf(id));
        video.addProperty("video_url", url);
        video.addProperty("width", width);
        video.addProperty("height", height);
    }

    /** The released videos by id, the one store of videos that the find pages read too. */
    synchronized Map<String, JsonObject> videos() {
        return videos;
    }

    /** A copy of the video as it is answered: with its author's nickname, head and head frame. */
    synchronized JsonObject shown(JsonObject video) {
        String author = video.get("video_user_id").getAsString();
        return dressUps.framed(accounts.named(video.deepCopy(), author, "video_user_nick", "video_head_url"), author, "head_frame");
    }

    /** Whether the user liked the video. */
    private boolean praised(String user, String videoId) {
        return likes.get().likesBy(user).contains("video:" + videoId);
    }

    /** The user has praised the video (as a tap on its like would). */
    public synchronized void praise(long userId, int id) {
        likes.get().like(String.valueOf(userId), "video", videos.get(String.valueOf(id)), true);
    }

    public synchronized int videoLikes(int id) {
        return videos.get(String.valueOf(id)).get("like_num").getAsInt();
    }

    /** The beans the video was tipped, as its pages show them. */
    public synchronized int videoTips(int id) {
        return videos.get(String.valueOf(id)).get("bm_dou_num").getAsInt();
    }

    /** Seconds the users watched the video, as the players (the video pages' and the find tab's) reported them. */
    public synchronized long watched(int id) {
        return watched.getOrDefault(String.valueOf(id), 0L);
    }

    synchronized void addWatched(String videoId, long seconds) {
        watched.merge(videoId, seconds, Long::sum);
    }

    /** The tips of the videos, oldest first: the one store of them, which the find tab's earnings read too. */
    synchronized List<JsonObject> tips() {
        return rewards;
    }

    /** The user's short video earnings, oldest first: the one store of them, which the find tab's earnings read too. */
    synchronized List<JsonObject> profits(String user) {
        return profits.getOrDefault(user, new ArrayList<>());
    }

    public synchronized void passExam(long userId) {
        examPassed.add(String.valueOf(userId));
    }

    public synchronized int plays(int id) {
        JsonObject video = videos.get(String.valueOf(id));
        return video.has("play_num") ? video.get("play_num").getAsInt() : 0;
    }

    // ---- endpoints ----

    @Override
    public synchronized MockResponse answer(RecordedRequest request, String path) {
        if (!path.startsWith(PREFIX)) {
            return null;
        }
        HttpUrl url = request.getRequestUrl();
        if (path.startsWith(PREFIX + "oss/") && "PUT".equals(request.getMethod())) {
            return putObject(request, url);
        }
        switch (path.substring(PREFIX.length())) {
            case "game/list":
                return gameList(userOf(request), "1".equals(url.queryParameter("mine")));
            case "game/search":
                return gameSearch(url.queryParameter("keyword"), intOf(url.queryParameter("start")));
            case "upload/info":
                return uploadInfo(userOf(request));
            case "video/publish":
                return publish(AppServer.form(request), userOf(request));
            case "video/republish":
                return republish(AppServer.form(request), userOf(request));
            case "report/reasons":
                return AppServer.reply(AppServer.SUCCESS, "", gson.toJsonTree(reportReasons));
            case "report":
                return report(AppServer.form(request));
            case "reward/data":
                return rewardData(url, userOf(request));
            case "reward":
                return reward(AppServer.form(request), userOf(request));
            case "reward/list":
                return rewardList(url);
            case "profit/list":
                return profitList(url, userOf(request));
            case "video/audits":
                return auditList(url, userOf(request));
            case "follow/list":
                return followList(url);
            case "follow/change":
                return changeFollow(AppServer.form(request), userOf(request));
            case "video/detail":
                return videoDetail(url, userOf(request));
            case "video/praise":
                return praiseVideo(AppServer.form(request), userOf(request));
            case "video/playtime":
                return playTime(AppServer.form(request));
            case "video/home":
                return homeVideos(request);
            case "video/play":
                return play(AppServer.form(request));
            case "exam/status":
                return AppServer.reply(AppServer.SUCCESS, "",
                        gson.toJsonTree(examPassed.contains(userOf(request)) ? "1" : ""));
            case "behaviour":
                behaviours.add(AppServer.form(request));
                return AppServer.reply(AppServer.SUCCESS, "", null);
            case "follow/videos":
                return followVideos(url, userOf(request));
            case "video/released":
                return releasedVideos(url, userOf(request));
            case "video/game":
                return gameVideos(url, userOf(request));
            case "video/liked":
                return likedVideos(url);
            case "video/download":
                return AppServer.reply(AppServer.SUCCESS, "", null);
            case "comment/mine":
                return userComments(url);
            case "comment/list":
                return commentList(url, userOf(request));
            case "comment":
                return comment(AppServer.form(request), userOf(request));
            case "comment/reply":
                return reply(AppServer.form(request), userOf(request));
            case "comment/praise":
                return praise(AppServer.form(request), userOf(request));
            default:
                return null;
        }
    }

    private MockResponse report(Map<String, String> form) {
        JsonObject reason = null;
        for (JsonObject r : reportReasons) {
            if (String.valueOf(r.get("id").getAsInt()).equals(form.get("report_id"))) {
                reason = r;
            }
        }
        if (reason == null) {
            return AppServer.reply(AppServer.FAILURE, "举报原因不存在", null);
        }
        if (isEmpty(form.get("video_id"))) {
            return AppServer.reply(AppServer.FAILURE, "视频不存在", null);
        }
        for (Map<String, String> earlier : reports) {
            if (earlier.get("video_id").equals(form.get("video_id"))
                    && earlier.get("report_id").equals(form.get("report_id"))) {
                return AppServer.reply(AppServer.FAILURE, "您已举报过该视频", null);
            }
        }
        reports.add(form);
        return AppServer.reply(AppServer.SUCCESS, "举报成功", null);
    }

    private MockResponse rewardList(HttpUrl url) {
        List<JsonObject> matching = new ArrayList<>();
        for (JsonObject reward : rewards) {
            if (same(reward, "foreign_id", url) && same(reward, "reward_type", url)
                    && same(reward, "reward_user_id", url)) {
                matching.add(tipRow(reward));
            }
        }
        JsonArray page = page(matching, intOf(url.queryParameter("start")), intOf(url.queryParameter("size")));
        return page.size() == 0
                ? AppServer.reply(AppServer.FAILURE, "没有更多打赏记录", null)
                : AppServer.reply(AppServer.SUCCESS, "", page);
    }

    private MockResponse profitList(HttpUrl url, String user) {
        List<JsonObject> records = profits(user);
        int total = 0;
        for (JsonObject record : records) {
            total += record.get("dou_num").getAsInt();
        }
        JsonObject content = new JsonObject();
        content.addProperty("all_dou_num", String.valueOf(total));
        content.add("list", page(records, intOf(url.queryParameter("start")), PROFIT_PAGE));
        return AppServer.reply(AppServer.SUCCESS, "", content);
    }

    /** The tip screen of a video for a user: counts, the user's beans, tiers, recent tips, the titles its author wears. */
    private MockResponse rewardData(HttpUrl url, String user) {
        String video = url.queryParameter("foreign_id");
        Set<String> tippers = new LinkedHashSet<>();
        JsonArray recent = new JsonArray();
        for (int i = rewards.size() - 1; i >= 0; i--) {
            JsonObject reward = rewards.get(i);
            if (reward.get("foreign_id").getAsString().equals(video)) {
                tippers.add(reward.get("user_id").getAsString());
                if (recent.size() < 3) {
                    recent.add(tipRow(reward));
                }
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("reward_user_num", tippers.size());
        data.addProperty("lastBamenDouNum", accounts.beans(user));
        data.addProperty("max_dou", maxTip);
        data.add("reward_default_dou_list", tiers.deepCopy());
        data.add("show_reward_record_short_list", recent);
        // The titles the video's author wears, as the screen reads them ({img_url, title}).
        JsonArray titles = new JsonArray();
        JsonObject shown = videos.get(video);
        for (JsonElement worn : shown == null ? new JsonArray() : dressUps.wearing(shown.get("video_user_id").getAsString(), "0")) {
            JsonObject title = worn.getAsJsonObject();
            title.add("img_url", title.remove("url"));
            titles.add(title);
        }
        JsonObject author = new JsonObject();
        author.add("list_title_img", titles);
        data.add("user_reward", author);
        return AppServer.reply(AppServer.SUCCESS, "", data);
    }

    /** A tip: moves the tipper's beans to the video's author, adds to the video's tips and is listed among them. */
    private MockResponse reward(Map<String, String> form, String user) {
        if (isEmpty(user)) {
            return AppServer.reply(AppServer.FAILURE, "请先登录", null);
        }
        JsonObject video = videos.get(form.get("foreign_id"));
        if (video == null) {
            return AppServer.reply(AppServer.FAILURE, "视频不存在", null);
        }
        String author = video.get("video_user_id").getAsString();
        if (user.equals(author)) {
            return AppServer.reply(AppServer.FAILURE, "不能打赏您自己", null);
        }
        int amount = intOf(form.get("dou_num"));
        if (amount <= 0 || amount > maxTip) {
            return AppServer.reply(AppServer.FAILURE, "打赏数量不正确", null);
        }
        int left = accounts.beans(user);
        if (amount > left) {
            return AppServer.reply(AppServer.FAILURE, "豆不足", null);
        }
        accounts.setBeans(Long.parseLong(user), left - amount);
        accounts.setBeans(Long.parseLong(author), accounts.beans(author) + amount);
        video.addProperty("bm_dou_num", video.get("bm_dou_num").getAsInt() + amount);
        addReward(form.get("foreign_id"), form.get("reward_type"), author, user, amount,
                form.get("reward_words"), now());
        return AppServer.reply(AppServer.SUCCESS, "打赏成功", null);
    }

    /** A tip as the tip lists show it: with its tipper's nickname, head and head frame. */
    private JsonObject tipRow(JsonObject reward) {
        String user = reward.get("user_id").getAsString();
        return dressUps.framed(accounts.named(reward.deepCopy(), user, "nick_name", "head_url"), user, "user_head_frame");
    }

    private static String now() {
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date());
    }

    /** The user's own games, or all games, as picks (id, name, icon). */
    private MockResponse gameList(String user, boolean mine) {
        JsonArray list = new JsonArray();
        for (JsonObject game : games) {
            String id = game.get("id").getAsString();
            if (!mine || releasedFor(user, id)) {
                JsonObject pick = new JsonObject();
                pick.addProperty("gameId", id);
                pick.addProperty("appName", game.get("name").getAsString());
                pick.addProperty("icon", "");
                list.add(pick);
            }
        }
        return AppServer.reply(AppServer.SUCCESS, "", list);
    }

    /** Whether the user has a video of the game, released or in review. */
    private boolean releasedFor(String user, String gameId) {
        List<JsonObject> own = new ArrayList<>(audits.getOrDefault(user, new ArrayList<>()));
        for (JsonObject video : videos.values()) {
            if (video.get("video_user_id").getAsString().equals(user)) {
                own.add(video);
            }
        }
        for (JsonObject video : own) {
            if (video.has("app_id") && !video.get("app_id").isJsonNull() && video.get("app_id").getAsString().equals(gameId)) {
                return true;
            }
        }
        return false;
    }

    /** Games whose name holds the keyword, ten from start. */
    private MockResponse gameSearch(String keyword, int start) {
        if (isEmpty(keyword)) {
            return AppServer.reply(AppServer.FAILURE, "请输入游戏名称", null);
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject game : games) {
            if (game.get("name").getAsString().contains(keyword)) {
                found.add(game);
            }
        }
        return AppServer.reply(AppServer.SUCCESS, "", page(found, start, 10));
    }

    /** Keys for one upload of the signed-in user: the buckets, the user's folders and a token. */
    private MockResponse uploadInfo(String user) {
        if (isEmpty(user)) {
            return AppServer.reply(AppServer.FAILURE, "请先登录", null);
        }
        String token = "upload-" + user + "-" + (uploadTokens.size() + 1);
        uploadTokens.add(token);
        JsonObject info = new JsonObject();
        info.addProperty("videoBucket", "gv-video");
        info.addProperty("videoUploadPath", "videos/" + user);
        info.addProperty("imagesBucket", "gv-images");
        info.addProperty("imagesUploadPath", "images/" + user);
        info.addProperty("securityToken", token);
        info.addProperty("accessKeyId", "local-upload-key");
        info.addProperty("accessKeySecret", "local-upload-secret");
        info.addProperty("expiration", "3600");
        return AppServer.reply(AppServer.SUCCESS, "", info);
    }

    /** Stores an uploaded file made with a token this server gave under bucket/key; answers the address the object store serves it at. */
    private MockResponse putObject(RecordedRequest request, HttpUrl url) {
        if (!uploadTokens.contains(request.getHeader("security-token"))) {
            return AppServer.reply(AppServer.FAILURE, "上传凭证无效", null);
        }
        String key = url.encodedPath().substring((PREFIX + "oss/").length());
        objectStore.put(key, request.getBody().clone().readByteArray());
        return AppServer.reply(AppServer.SUCCESS, "", gson.toJsonTree(url.newBuilder().encodedPath("/" + key).query(null).build().toString()));
    }

    /** A release of an uploaded video: it goes to review, listed among the user's audits. */
    private MockResponse publish(Map<String, String> form, String user) {
        if (isEmpty(user)) {
            return AppServer.reply(AppServer.FAILURE, "请先登录", null);
        }
        if (object(form.get("video_url")) == null) {
            return AppServer.reply(AppServer.FAILURE, "视频未上传", null);
        }
        if (isEmpty(form.get("title")) || isEmpty(form.get("app_id"))) {
            return AppServer.reply(AppServer.FAILURE, "请填写视频说明并选择游戏", null);
        }
        addAudit(Long.parseLong(user), nextVideoId++, form.get("app_id"), form.get("app_name"), form.get("title"),
                now(), "1", "");
        audits.get(user).get(0).addProperty("video_url", form.get("video_url"));
        audits.get(user).get(0).addProperty("video_cover_img", form.getOrDefault("video_cover_img", ""));
        return AppServer.reply(AppServer.SUCCESS, "发布成功，等待审核", null);
    }

    /** A video of the user sent back and sent again: it takes the sent fields and goes back to review, newest first, as a new release does. */
    private MockResponse republish(Map<String, String> form, String user) {
        if (isEmpty(user)) {
            return AppServer.reply(AppServer.FAILURE, "请先登录", null);
        }
        JsonObject audit = null;
        for (JsonObject mine : audits.getOrDefault(user, new ArrayList<>())) {
            if (mine.get("id").getAsString().equals(form.get("video_id"))) {
                audit = mine;
            }
        }
        if (audit == null) {
            return AppServer.reply(AppServer.FAILURE, "视频不存在", null);
        }
        if (isEmpty(form.get("title")) || isEmpty(form.get("app_id"))) {
            return AppServer.reply(AppServer.FAILURE, "请填写视频说明并选择游戏", null);
        }
        audit.addProperty("app_id", form.get("app_id"));
        audit.addProperty("app_name", form.get("app_name"));
        audit.addProperty("title", form.get("title"));
        audit.addProperty("create_time", now());
        audit.addProperty("state", "1");
        audit.addProperty("sys_state_prompting", "");
        audits.get(user).remove(audit);
        audits.get(user).add(0, audit);
        return AppServer.reply(AppServer.SUCCESS, "发布成功，等待审核", null);
    }

    /** The user's videos in review, newest first. */
    private MockResponse auditList(HttpUrl url, String user) {
        if (isEmpty(user)) {
            return AppServer.reply(AppServer.FAILURE, "请先登录", null);
        }
        return AppServer.reply(AppServer.SUCCESS, "", page(audits.getOrDefault(user, new ArrayList<>()),
                intOf(url.queryParameter("page_start")), intOf(url.queryParameter("page_max"))));
    }

    /** state 1: whom user_id follows; otherwise who follows user_id; each with its follow state and head frame. */
    private MockResponse followList(HttpUrl url) {
        String owner = url.queryParameter("user_id");
        if (!known(owner)) {
            return AppServer.reply(AppServer.FAILURE, "用户不存在", null);
        }
        List<JsonObject> listed = new ArrayList<>();
        for (String other : accounts.followsOf(owner, "1".equals(url.queryParameter("state")))) {
            JsonObject row = new JsonObject();
            row.addProperty("user_id", other);
            int likes = 0;
            int released = 0;
            for (JsonObject video : videos.values()) {
                if (video.get("video_user_id").getAsString().equals(other)) {
                    likes += video.get("like_num").getAsInt();
                    released++;
                }
            }
            row.addProperty("like_num", likes);
            row.addProperty("video_num", released);
            row.addProperty("follow_state", followState(owner, other));
            listed.add(dressUps.framed(accounts.named(row, other, "user_nick", "head_url"), other, "head_frame"));
        }
        return AppServer.reply(AppServer.SUCCESS, "",
                page(listed, intOf(url.queryParameter("page_start")), intOf(url.queryParameter("page_max"))));
    }

    /** flag 1 follows by_user_id, flag 2 unfollows; answers the new follow state. */
    private MockResponse changeFollow(Map<String, String> form, String user) {
        String other = form.get("by_user_id");
        if (!known(user)) {
            return AppServer.reply(AppServer.FAILURE, "请先登录", null);
        }
        if (!known(other) || other.equals(user)) {
            return AppServer.reply(AppServer.FAILURE, "不能关注该用户", null);
        }
        if ("1".equals(form.get("flag"))) {
            accounts.follow(Long.parseLong(user), Long.parseLong(other));
            return AppServer.reply(AppServer.SUCCESS, "关注成功", gson.toJsonTree(followState(user, other)));
        }
        accounts.unfollow(user, other);
        return AppServer.reply(AppServer.SUCCESS, "已取消关注", gson.toJsonTree(followState(user, other)));
    }

    /**
     * A page of the video's comments for the user: the count, the tags, the hot ones (first page
     * only) and the others newest first, each with the user's praise state.
     */
    private MockResponse commentList(HttpUrl url, String user) {
        List<JsonObject> all = comments.getOrDefault(url.queryParameter("video_id"), new ArrayList<>());
        List<JsonObject> hot = new ArrayList<>();
        for (JsonObject c : all) {
            if (c.get("praise_num").getAsInt() >= HOT_PRAISES) {
                hot.add(c);
            }
        }
        hot.sort((a, b) -> b.get("praise_num").getAsInt() - a.get("praise_num").getAsInt());
        hot = new ArrayList<>(hot.subList(0, Math.min(3, hot.size())));
        List<JsonObject> ordinary = new ArrayList<>();
        for (int i = all.size() - 1; i >= 0; i--) {
            if (!hot.contains(all.get(i))) {
                ordinary.add(all.get(i));
            }
        }
        int start = intOf(url.queryParameter("start"));
        int size = intOf(url.queryParameter("size"));
        JsonObject data = new JsonObject();
        data.addProperty("video_comment_num", all.size());
        JsonArray tags = new JsonArray();
        List<String> names = commentTags.getOrDefault(url.queryParameter("video_id"), new ArrayList<>());
        for (int i = 0; i < names.size(); i++) {
            JsonObject tag = new JsonObject();
            tag.addProperty("id", i + 1);
            tag.addProperty("content", names.get(i));
            tags.add(tag);
        }
        data.add("tags", tags);
        data.add("hot_comments", withPraise(start == 0 ? hot : new ArrayList<>(), user));
        data.add("ordinary_comments", withPraise(jsonList(page(ordinary, start, size)), user));
        data.addProperty("is_more", start + size < ordinary.size());
        return AppServer.reply(AppServer.SUCCESS, "", data);
    }

    /** The video for the user: its author's nick, comment count, and the user's praise and follow states. */
    private MockResponse videoDetail(HttpUrl url, String user) {
        JsonObject video = videos.get(url.queryParameter("video_id"));
        if (video == null) {
            return AppServer.reply(AppServer.FAILURE, "视频不存在", null);
        }
        String author = video.get("video_user_id").getAsString();
        JsonObject row = shown(video);
        row.addProperty("comment_num", comments.getOrDefault(video.get("id").getAsString(), new ArrayList<>()).size());
        row.addProperty("is_praise", praised(user, video.get("id").getAsString()) ? "1" : "0");
        row.addProperty("is_follow", accounts.follows(user, author) ? "1" : "0");
        return AppServer.reply(AppServer.SUCCESS, "", row);
    }

    /** flag 1 praises the video, flag 2 takes the praise back; once each per user. */
    private MockResponse praiseVideo(Map<String, String> form, String user) {
        if (!signedIn(user)) {
            return AppServer.reply(AppServer.FAILURE, "请先登录", null);
        }
        JsonObject video = videos.get(form.get("video_id"));
        if (video == null) {
            return AppServer.reply(AppServer.FAILURE, "视频不存在", null);
        }
        boolean praise = "1".equals(form.get("flag"));
        if (!likes.get().like(user, "video", video, praise)) {
            return AppServer.reply(AppServer.FAILURE, praise ? "已经赞过了" : "还没有赞过", null);
        }
        return AppServer.reply(AppServer.SUCCESS, praise ? "点赞成功" : "取消成功", null);
    }

    private MockResponse playTime(Map<String, String> form) {
        String video = form.get("video_id");
        if (!videos.containsKey(video)) {
            return AppServer.reply(AppServer.FAILURE, "视频不存在", null);
        }
        addWatched(video, intOf(form.get("play_time")));
        return AppServer.reply(AppServer.SUCCESS, "", null);
    }

    private JsonArray withPraise(List<JsonObject> list, String user) {
        JsonArray out = new JsonArray();
        List<String> liked = likes.get().likesBy(user);
        for (JsonObject c : list) {
            JsonObject row = accounts.named(c.deepCopy(), c.get("user_id").getAsString(), "user_nick", "head_url");
            row.addProperty("is_praise", liked.contains("videoComment:" + c.get("id").getAsInt()) ? "1" : "0");
            JsonArray replies = new JsonArray();
            for (JsonElement reply : c.getAsJsonArray("replys")) {
                JsonObject r = reply.getAsJsonObject().deepCopy();
                r.addProperty("user_nick", nick(r.get("user_id").getAsString()));
                r.addProperty("to_user_nick", nick(r.get("to_user_id").getAsString()));
                replies.add(r);
            }
            row.add("replys", replies);
            out.add(row);
        }
        return out;
    }

    private static List<JsonObject> jsonList(JsonArray array) {
        List<JsonObject> list = new ArrayList<>();
        array.forEach(e -> list.add(e.getAsJsonObject()));
        return list;
    }

    /** The comments user_id wrote, newest first, each with the title of its video. */
    private MockResponse userComments(HttpUrl url) {
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject c : commentsBy(url.queryParameter("user_id"))) {
            JsonObject row = c.deepCopy();
            JsonObject video = videos.get(c.get("video_id").getAsString());
            row.addProperty("video_title", video == null ? "" : video.get("title").getAsString());
            mine.add(0, row);
        }
        return AppServer.reply(AppServer.SUCCESS, "",
                page(mine, intOf(url.queryParameter("page_start")), intOf(url.queryParameter("page_max"))));
    }

    /** A new comment of the signed-in user on a video. */
    private MockResponse comment(Map<String, String> form, String user) {
        if (!signedIn(user)) {
            return AppServer.reply(AppServer.FAILURE, "请先登录", null);
        }
        if (isEmpty(form.get("video_id")) || isEmpty(form.get("content"))) {
            return AppServer.reply(AppServer.FAILURE, "评论内容为空", null);
        }
        addComment(form.get("video_id"), Long.parseLong(user), form.get("content"), 0);
        return AppServer.reply(AppServer.SUCCESS, "评论成功", null);
    }

    /** A reply of the signed-in user to a comment. */
    private MockResponse reply(Map<String, String> form, String user) {
        if (!signedIn(user)) {
            return AppServer.reply(AppServer.FAILURE, "请先登录", null);
        }
        JsonObject comment = findComment(form.get("comment_id"));
        if (comment == null) {
            return AppServer.reply(AppServer.FAILURE, "评论不存在", null);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("id", nextCommentId++);
        reply.addProperty("comment_id", comment.get("id").getAsString());
        reply.addProperty("user_id", user);
        reply.addProperty("to_user_id", form.getOrDefault("to_user_id", ""));
        reply.addProperty("content", form.get("content"));
        reply.addProperty("praise_num", 0);
        comment.getAsJsonArray("replys").add(reply);
        return AppServer.reply(AppServer.SUCCESS, "回复成功", null);
    }

    /** flag 1 praises a comment, flag 2 takes the praise back; once each per user. */
    private MockResponse praise(Map<String, String> form, String user) {
        if (!signedIn(user)) {
            return AppServer.reply(AppServer.FAILURE, "请先登录", null);
        }
        JsonObject comment = findComment(form.get("comment_id"));
        if (comment == null) {
            return AppServer.reply(AppServer.FAILURE, "评论不存在", null);
        }
        boolean praise = "1".equals(form.get("flag"));
        if (!likes.get().like(user, "videoComment", comment, praise)) {
            return AppServer.reply(AppServer.FAILURE, praise ? "已经赞过了" : "还没有赞过", null);
        }
        return AppServer.reply(AppServer.SUCCESS, praise ? "点赞成功" : "取消成功", null);
    }

    private JsonObject findComment(String id) {
        for (List<JsonObject> list : comments.values()) {
            for (JsonObject c : list) {
                if (c.get("id").getAsString().equals(id)) {
                    return c;
                }
            }
        }
        return null;
    }

    /** The user the request's token (its Authorization header) signed in, "" when none is. */
    private String userOf(RecordedRequest request) {
        Long user = accounts.userOf(request.getHeader("Authorization"));
        return user == null ? "" : String.valueOf(user);
    }

    private boolean signedIn(String user) {
        return !isEmpty(user) && !"-1".equals(user) && !"0".equals(user);
    }

    private String nick(String user) {
        return accounts.fieldOf(user, "nickname");
    }

    /** Whether the user id is an account's. */
    private boolean known(String user) {
        return !isEmpty(user) && !accounts.fieldOf(user, "userId").isEmpty();
    }

    /** 0 not followed, 1 followed, 2 each other. */
    private String followState(String user, String other) {
        if (!accounts.follows(user, other)) {
            return "0";
        }
        return accounts.follows(other, user) ? "2" : "1";
    }

    private static JsonArray page(List<JsonObject> items, int start, int size) {
        JsonArray page = new JsonArray();
        for (int i = Math.max(start, 0); i < items.size() && page.size() < size; i++) {
            page.add(items.get(i));
        }
        return page;
    }

    private static boolean same(JsonObject item, String key, HttpUrl url) {
        String wanted = url.queryParameter(key);
        return isEmpty(wanted) || wanted.equals(item.get(key).getAsString());
    }

    private static int intOf(String text) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }

    /**
     * A page of the recommend list: the videos not in the viewing record the request hands back,
     * and the record with this page's videos added for the next page.
     */
    private MockResponse homeVideos(RecordedRequest request) {
        JsonObject body = gson.fromJson(request.getBody().clone().readUtf8(), JsonObject.class);
        if (body == null || isEmpty(body.has("platform_id") ? body.get("platform_id").getAsString() : null)) {
            return AppServer.reply(AppServer.FAILURE, "参数错误", null);
        }
        JsonArray seen = new JsonArray();
        if (body.has("user_behaviour") && body.getAsJsonObject("user_behaviour").has("list")) {
            seen = body.getAsJsonObject("user_behaviour").getAsJsonArray("list");
        }
        Set<String> seenIds = new LinkedHashSet<>();
        for (int i = 0; i < seen.size(); i++) {
            JsonObject record = seen.get(i).getAsJsonObject();
            if (record.has("video_id")) {
                seenIds.add(record.get("video_id").getAsString().replace(".0", ""));
            }
        }
        JsonArray list = new JsonArray();
        JsonArray record = seen.deepCopy();
        for (JsonObject video : videos.values()) {
            String id = video.get("id").getAsString();
            if (list.size() == HOME_PAGE || seenIds.contains(id)) {
                continue;
            }
            JsonObject row = shown(video);
            row.addProperty("comment_num", comments.getOrDefault(id, new ArrayList<>()).size());
            list.add(row);
            JsonObject shown = new JsonObject();
            shown.addProperty("video_id", id);
            record.add(shown);
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        JsonObject behaviour = new JsonObject();
        behaviour.add("list", record);
        data.add("user_behaviour", behaviour);
        return AppServer.reply(AppServer.SUCCESS, "", data);
    }

    private MockResponse play(Map<String, String> form) {
        JsonObject video = videos.get(form.get("video_id"));
        if (video == null) {
            return AppServer.reply(AppServer.FAILURE, "视频不存在", null);
        }
        video.addProperty("play_num", (video.has("play_num") ? video.get("play_num").getAsInt() : 0) + 1);
        return AppServer.reply(AppServer.SUCCESS, "", null);
    }

    /** The videos of the authors the signed-in user follows, newest first, each with the user's like state. */
    private MockResponse followVideos(HttpUrl url, String user) {
        if (!signedIn(user)) {
            return AppServer.reply(AppServer.FAILURE, "请先登录", null);
        }
        List<JsonObject> listed = new ArrayList<>();
        for (JsonObject video : videos.values()) {
            String author = video.get("video_user_id").getAsString();
            if (!accounts.follows(user, author)) {
                continue;
            }
            JsonObject row = dressUps.framed(accounts.named(video.deepCopy(), author, "user_nick", "head_url"), author, "head_frame");
            String id = video.get("id").getAsString();
            row.addProperty("user_id", author);
            row.addProperty("comment_num", comments.getOrDefault(id, new ArrayList<>()).size());
            row.addProperty("is_like", praised(user, id) ? "1" : "0");
            listed.add(0, row);
        }
        return AppServer.reply(AppServer.SUCCESS, "",
                page(listed, intOf(url.queryParameter("page_start")), intOf(url.queryParameter("page_max"))));
    }

    /** The videos user_id released, newest first, each with the user's nickname and head and the viewer's like state. */
    private MockResponse releasedVideos(HttpUrl url, String viewer) {
        String user = url.queryParameter("user_id");
        if (!signedIn(user)) {
            return AppServer.reply(AppServer.FAILURE, "请先登录", null);
        }
        List<JsonObject> listed = new ArrayList<>();
        for (JsonObject video : videos.values()) {
            if (!video.get("video_user_id").getAsString().equals(user)) {
                continue;
            }
            JsonObject row = accounts.named(video.deepCopy(), user, "user_nick", "head_url");
            String id = video.get("id").getAsString();
            row.addProperty("comment_num", comments.getOrDefault(id, new ArrayList<>()).size());
            row.addProperty("is_like", praised(viewer, id) ? "1" : "0");
            listed.add(0, row);
        }
        return AppServer.reply(AppServer.SUCCESS, "",
                page(listed, intOf(url.queryParameter("page_start")), intOf(url.queryParameter("page_max"))));
    }

    /** The videos of the game app_id, newest first, each with its author and the user's praise state. */
    private MockResponse gameVideos(HttpUrl url, String user) {
        String app = url.queryParameter("app_id");
        if (isEmpty(app)) {
            return AppServer.reply(AppServer.FAILURE, "参数错误", null);
        }
        List<JsonObject> listed = new ArrayList<>();
        for (JsonObject video : videos.values()) {
            if (!app.equals(video.get("app_id").getAsString())) {
                continue;
            }
            JsonObject row = shown(video);
            String id = video.get("id").getAsString();
            row.addProperty("comment_num", comments.getOrDefault(id, new ArrayList<>()).size());
            row.addProperty("is_praise", praised(user, id) ? "1" : "0");
            listed.add(0, row);
        }
        return AppServer.reply(AppServer.SUCCESS, "",
                page(listed, intOf(url.queryParameter("page_start")), intOf(url.queryParameter("page_max"))));
    }

    /** The videos user_id praised, latest praise first, each with its author. */
    private MockResponse likedVideos(HttpUrl url) {
        String user = url.queryParameter("user_id");
        if (!signedIn(user)) {
            return AppServer.reply(AppServer.FAILURE, "请先登录", null);
        }
        List<JsonObject> listed = new ArrayList<>();
        for (String key : likes.get().likesBy(user)) {
            JsonObject video = key.startsWith("video:") ? videos.get(key.substring("video:".length())) : null;
            if (video == null) {
                continue;
            }
            JsonObject row = video.deepCopy();
            String id = video.get("id").getAsString();
            String author = video.get("video_user_id").getAsString();
            dressUps.framed(accounts.named(row, author, "user_nick", "head_url"), author, "head_frame");
            row.addProperty("user_id", author);
            row.addProperty("comment_num", comments.getOrDefault(id, new ArrayList<>()).size());
            row.addProperty("is_like", "1");
            listed.add(0, row);
        }
        return AppServer.reply(AppServer.SUCCESS, "",
                page(listed, intOf(url.queryParameter("page_start")), intOf(url.queryParameter("page_max"))));
    }
}
