// Part of the server replacement (see AppServer): the forum domain's endpoints of the find tab
// and the forum user's pages (searches, likes, videos watched, the forum user's profile, posts
// waiting to be published, replies, earnings), answered from the game videos (their comments,
// tips, earnings and seconds watched), the forum's posts, comments and tips, the seconds its posts'
// videos were watched, the one like table, the accounts (nicknames, heads, follows), the forum's
// dress-ups the users wear and the data kept here, in the forum's envelope, {state, msg, data}.
// Each asks for a signed-in user.
package com.pellanix.stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

public class FindEndpoints implements AppServer.Endpoints {

    private static final String PREFIX = "/forum-domain/find/";
    private static final Gson GSON = new Gson();

    /** The game videos and their comments, which the video page and the forum user's page show. */
    private final GameVideoEndpoints gameVideo;
    /** The forum's posts and the one like table, kept with the post pages. */
    private final Supplier<ForumTopicEndpoints> topics;
    /** The forum's tips, kept with its tip screens, and the dress-ups the users wear; the seconds its posts' videos were watched and the moderators, kept with the boards. */
    private final ForumEndpoints forum;
    private final ForumboardEndpoints boards;
    /** The accounts (nicknames, heads, follows) and their sign-in sessions. */
    private final UserAccountEndpoints accounts;

    public FindEndpoints(GameVideoEndpoints gameVideo, Supplier<ForumTopicEndpoints> topics, ForumEndpoints forum,
                         ForumboardEndpoints boards, UserAccountEndpoints accounts) {
        this.gameVideo = gameVideo;
        this.topics = topics;
        this.forum = forum;
        this.boards = boards;
        this.accounts = accounts;
    }

    private final List<Map<String, String>> bulletins = new ArrayList<>();
    private int tabFirst = 3;
    private String[] tabNames = {"关注", "游戏", "资源", "版块"};
    private final Map<String, Map<String, String>> permissions = new LinkedHashMap<>();

    // ---- data put in by the tests ----

    /** A bulletin above the selected posts, opening the post. */
    public synchronized void addBulletin(String title, long postId) {
        Map<String, String> bulletin = new LinkedHashMap<>();
        bulletin.put("b_notice_name", title);
        bulletin.put("b_post_id", String.valueOf(postId));
        bulletins.add(bulletin);
    }

    /** The find tab's page names and the page it opens first. */
    public synchronized void setTabs(int first, String... names) {
        tabFirst = first;
        tabNames = names;
    }

    /** Grants the user a forum permission (a board's manager is its moderator, ForumboardEndpoints.addModerator). */
    public synchronized void grant(long userId, String permission, String value) {
        permissions.computeIfAbsent(String.valueOf(userId), k -> new LinkedHashMap<>()).put(permission, value);
    }

    /** Whether the user holds the forum permission. */
    synchronized boolean granted(String user, String permission) {
        return permissions.getOrDefault(user, new LinkedHashMap<>()).containsKey(permission);
    }

    // ---- endpoints ----

    @Override
    public synchronized MockResponse answer(RecordedRequest request, String path) {
        if (!path.startsWith(PREFIX)) {
            return null;
        }
        Map<String, String> params = AppServer.params(request);
        if (path.equals(PREFIX + "tab_index")) {
            return tabIndex();
        }
        if (path.equals(PREFIX + "resources/bulletins")) {
            return reply(1, "", GSON.toJsonTree(bulletins));
        }
        String user = userOf(params);
        if (user == null) {
            return reply(0, "请先登录", null);
        }
        switch (path.substring(PREFIX.length())) {
            case "user/to_be_published":
                return reply(1, "", page(toBePublished(user), params));
            case "earnings/sum":
                return earningsSum(user);
            case "earnings/reward_income":
                return reply(1, "", page(rewards(user, "receiver", "giver"), params));
            case "earnings/reward_expenses":
                return reply(1, "", page(rewards(user, "giver", "receiver"), params));
            case "search/posts":
                return search(posts(), "2", user, params.get("query_content"), params.get("forum_id"), params);
            case "search/videos":
                return search(new ArrayList<>(gameVideo.videos().values()), "1", user, params.get("content"), null, params);
            case "praise":
                return praise(user, params);
            case "video/watched":
                return videoWatched(params);
            case "user/info":
                return userInfo(user, params.getOrDefault("user_id", user));
            case "user/published":
                return reply(1, "", page(ofState(published(params.get("user_id")),
                        params.getOrDefault("list_state", "0")), params));
            case "resources/posts":
                return selectedPosts(user, params);
            case "search/users":
                return searchUsers(user, params);
            case "video/list":
                return reply(1, "", page(videoList(params.getOrDefault("video_id", ""), user), params));
            case "game/list":
                return reply(1, "", page(ofState(published(null), params.getOrDefault("list_state", "0")), params));
            case "concerns":
                return reply(1, "", page(concerns(user), params));
            case "permission":
                return permission(user);
            case "user/favorites":
                return reply(1, "", page(favorites(params.getOrDefault("user_id", user),
                        params.getOrDefault("list_state", "0")), params));
            case "user/replies":
                return reply(1, "", page(repliesOf(params.get("user_id"), user, params.getOrDefault("list_state", "0")), params));
            case "earnings/video":
                List<JsonObject> earnings = new ArrayList<>(gameVideo.profits(user));
                Collections.reverse(earnings);
                return reply(1, "", page(earnings, params));
            default:
                return null;
        }
    }

    /** The signed-in user the token names, else null. */
    private String userOf(Map<String, String> params) {
        Long user = accounts.userOf(params.get("token"));
        return user == null ? null : String.valueOf(user);
    }

    /** The posts ("2") or videos ("1") whose title or text holds the keyword, as the user sees them. */
    private MockResponse search(List<JsonObject> items, String state, String user, String key,
                                String forumId, Map<String, String> params) {
        if (key == null || key.trim().length() < 2 || key.trim().length() > 15) {
            return reply(0, "搜索内容不能小于2个字符或者大于15个字符", null);
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject item : items) {
            String text = item.has("post_name") ? item.get("post_name").getAsString()
                    + item.get("post_content_introduction").getAsString() : item.get("title").getAsString();
            if (text.contains(key) && (forumId == null || forumId.isEmpty()
                    || forumId.equals(text(item, "b_forum_id")))) {
                found.add("2".equals(state) ? postRow(item, user) : videoRow(item, user));
            }
        }
        return reply(1, "", page(found, params));
    }

    /** A like (type "1") or unlike of a video (state "1") or post ("2"); the data is the new count. */
    private MockResponse praise(String user, Map<String, String> params) {
        String state = params.getOrDefault("state", "");
        String id = params.getOrDefault("target_id", "");
        JsonObject item = "1".equals(state) ? gameVideo.videos().get(id) : "2".equals(state) ? post(id) : null;
        if (item == null) {
            return reply(0, "内容不存在", null);
        }
        boolean video = "1".equals(state);
        topics.get().like(user, video ? "video" : "1", item, "1".equals(params.get("type")));
        return reply(1, "", new com.google.gson.JsonPrimitive(item.get(video ? "like_num" : "upvote_num").getAsInt()));
    }

    /** The seconds a game video (relationType "1") or a post's video ("2") was watched, kept where the others of its kind are. */
    private MockResponse videoWatched(Map<String, String> params) {
        String id = params.getOrDefault("relationId", "");
        long seconds = Long.parseLong(params.getOrDefault("videoSecondWatched", "0"));
        if ("1".equals(params.get("relationType"))) {
            gameVideo.addWatched(id, seconds);
        } else {
            boards.addWatched(id, seconds);
        }
        return reply(1, "", null);
    }

    /** A user's profile as the viewer sees it. */
    private MockResponse userInfo(String viewer, String user) {
        if (nick(user).isEmpty()) {
            return reply(0, "用户不存在", null);
        }
        int beans = 0;
        for (JsonObject r : rewards(user, "receiver", "giver")) {
            beans += r.get("dou_num").getAsInt();
        }
        JsonObject info = new JsonObject();
        info.addProperty("user_id", user);
        accounts.named(info, user, "user_nick", "user_head_url");
        forum.framed(info, user, "head_frame", "title_list");
        info.addProperty("dou_num", beans);
        info.addProperty("praise_num", likesReceived(user));
        info.addProperty("follow_num", accounts.followsOf(user, true).size());
        info.addProperty("by_follow_num", accounts.followsOf(user, false).size());
        info.addProperty("follow_state", Integer.parseInt(followState(viewer, user)));
        info.addProperty("release_num", published(user).size());
        info.addProperty("like_num", favorites(user, "0").size());
        info.addProperty("reply_num", repliesOf(user, viewer, "0").size());
        info.addProperty("audit_num", toBePublished(user).size());
        return reply(1, "", info);
    }

    /** A page of the forum's selected posts, as the user sees them (liked or not). */
    private MockResponse selectedPosts(String user, Map<String, String> params) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject post : posts()) {
            if ("1".equals(text(post, "selected_state"))) {
                found.add(postRow(post, user));
            }
        }
        JsonObject data = new JsonObject();
        data.add("selected_post_list", page(found, params));
        return reply(1, "", data);
    }

    /** The videos, the one asked for first; each as the video page shows it to the user. */
    private List<JsonObject> videoList(String first, String user) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject video : gameVideo.videos().values()) {
            JsonObject row = videoRow(video, user);
            if (video.get("id").getAsString().equals(first)) {
                found.add(0, row);
            } else {
                found.add(row);
            }
        }
        return found;
    }

    /** The users whose nick holds the keyword, with the viewer's follow state (0, 1, 2 mutual). */
    private MockResponse searchUsers(String viewer, Map<String, String> params) {
        String key = params.get("search_content");
        if (key == null || key.trim().length() < 2 || key.trim().length() > 15) {
            return reply(0, "搜索内容不能小于2个字符或者大于15个字符", null);
        }
        List<JsonObject> found = new ArrayList<>();
        for (String user : accounts.userIds()) {
            if (nick(user).contains(key)) {
                JsonObject row = new JsonObject();
                row.addProperty("user_id", user);
                forum.framed(accounts.named(row, user, "user_nick", "user_head_url"), user, "head_frame");
                row.addProperty("release_num", published(user).size());
                row.addProperty("praise_num", likesReceived(user));
                row.addProperty("follow_state", followState(viewer, user));
                found.add(row);
            }
        }
        // page_start is a page number here, the first 1.
        Map<String, String> paging = new LinkedHashMap<>(params);
        int max = Integer.parseInt(params.getOrDefault("page_max", "10"));
        paging.put("page_start", String.valueOf((Integer.parseInt(params.getOrDefault("page_start", "1")) - 1) * max));
        return reply(1, "", page(found, paging));
    }

    /**
     * What the author (every user when null) published, newest first: the released game videos
     * (state "1") and the forum's posts ("2").
     */
    private List<JsonObject> published(String author) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject video : gameVideo.videos().values()) {
            if (author == null || author.equals(video.get("video_user_id").getAsString())) {
                found.add(0, videoItem(video));
            }
        }
        for (JsonObject post : posts()) {
            if (author == null || author.equals(text(post, "bamen_user_id"))) {
                found.add(0, postItem(post));
            }
        }
        found.sort(Comparator.comparing((JsonObject item) -> item.get("create_time").getAsString()).reversed());
        return found;
    }

    /** A released game video as the find lists show it (state "1"), with its author. */
    private JsonObject videoItem(JsonObject video) {
        String user = video.get("video_user_id").getAsString();
        JsonObject item = item("1", video.get("id").getAsString(), user, nick(user), video.get("title").getAsString(), "",
                video.get("create_time").getAsString());
        item.getAsJsonArray("video_list").add(media(video.get("video_url"), video.get("video_cover_img"),
                video.get("width"), video.get("height")));
        return item;
    }

    /** A forum post as the find lists show it (state "2"), with its board and the videos it carries. */
    private JsonObject postItem(JsonObject post) {
        JsonObject item = item("2", post.get("id").getAsString(), text(post, "bamen_user_id"), nick(text(post, "bamen_user_id")),
                text(post, "post_name"), text(post, "post_content_introduction"), text(post, "create_time"));
        item.addProperty("forum_id", text(post, "b_forum_id"));
        item.addProperty("forum_name", text(post, "b_forum_name"));
        item.addProperty("post_share_url", text(post, "share_url"));
        if (post.has("list_b_video")) {
            for (JsonElement video : post.getAsJsonArray("list_b_video")) {
                item.getAsJsonArray("video_list").add(media(video.getAsJsonObject().get("b_video_url"),
                        video.getAsJsonObject().get("b_img_url"), null, null));
            }
        }
        return item;
    }

    private static JsonObject item(String state, String id, String user, String nick, String title, String text, String time) {
        JsonObject item = new JsonObject();
        item.addProperty("state", state);
        item.addProperty("target_id", id);
        item.addProperty("user_id", user);
        item.addProperty("user_nick", nick);
        item.addProperty("title", title);
        item.addProperty("introduction", text);
        item.addProperty("create_time", time);
        item.add("video_list", new JsonArray());
        return item;
    }

    /** A video of a list row: its address, cover and size. */
    private static JsonObject media(JsonElement url, JsonElement cover, JsonElement width, JsonElement height) {
        JsonObject video = new JsonObject();
        video.add("video_url", url);
        video.add("img_url", cover);
        video.add("img_weight", width);
        video.add("img_height", height);
        return video;
    }

    /** What the users the user follows published, newest first. */
    private List<JsonObject> concerns(String user) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject item : published(null)) {
            if (accounts.follows(user, item.get("user_id").getAsString())) {
                found.add(item);
            }
        }
        return found;
    }

    /** The forum's posts that are not deleted, oldest first. */
    private List<JsonObject> posts() {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject post : topics.get().posts()) {
            if (!"3".equals(text(post, "audit_state"))) {
                found.add(post);
            }
        }
        return found;
    }

    /** The post of the id that is not deleted, else null. */
    private JsonObject post(String id) {
        for (JsonObject post : posts()) {
            if (id.equals(post.get("id").getAsString())) {
                return post;
            }
        }
        return null;
    }

    /** A post as the find lists show it to the user (liked or not). */
    private JsonObject postRow(JsonObject post, String user) {
        JsonObject row = topics.get().named(post);
        row.addProperty("upvote_state", topics.get().liked(Long.parseLong(user), "1", post.get("id").getAsString()) ? "1" : "0");
        return row;
    }

    /** The account's nickname; "" for a user with no account. */
    private String nick(String user) {
        return accounts.fieldOf(user, "nickname");
    }

    /** Whether the viewer follows the user: "0" not, "1" followed, "2" each other. */
    private String followState(String viewer, String user) {
        return !accounts.follows(viewer, user) ? "0" : accounts.follows(user, viewer) ? "2" : "1";
    }

    /** The item's text field, "" when it has none. */
    private static String text(JsonObject item, String key) {
        return item.has(key) && !item.get(key).isJsonNull() ? item.get(key).getAsString() : "";
    }

    /** The find tab's pages: the one to open first and their names. */
    private MockResponse tabIndex() {
        JsonObject data = new JsonObject();
        data.addProperty("location_id", String.valueOf(tabFirst));
        JsonArray list = new JsonArray();
        for (String name : tabNames) {
            JsonObject tab = new JsonObject();
            tab.addProperty("tab_name", name);
            list.add(tab);
        }
        data.add("list", list);
        return reply(1, "", data);
    }

    /**
     * The user's forum permissions by name, with a board manager's ("4_1_<board>_4", as the topic
     * page reads it) for each board the user moderates; state "0" when the user has none.
     */
    private MockResponse permission(String user) {
        Map<String, String> granted = new LinkedHashMap<>(permissions.getOrDefault(user, new LinkedHashMap<>()));
        for (String board : boards.moderatedBy(user)) {
            granted.put("4_1_" + board + "_4", "1");
        }
        JsonObject body = new JsonObject();
        body.addProperty("state", granted.isEmpty() ? "0" : "1");
        body.add("msg", GSON.toJsonTree(granted));
        return new MockResponse().setHeader("Content-Type", "application/json").setBody(GSON.toJson(body));
    }

    /** The videos ("1") and posts ("2") the user liked, of the list state ("0" all), newest like first. */
    private List<JsonObject> favorites(String user, String listState) {
        List<JsonObject> found = new ArrayList<>();
        for (String like : topics.get().likesBy(user)) {
            String kind = like.substring(0, like.indexOf(':'));
            String id = like.substring(like.indexOf(':') + 1);
            boolean video = "video".equals(kind);
            String state = video ? "1" : "2";
            JsonObject item = video ? gameVideo.videos().get(id) : "1".equals(kind) ? post(id) : null;
            if (item == null || !("0".equals(listState) || state.equals(listState))) {
                continue;
            }
            found.add(0, video ? videoItem(item) : postItem(item));
        }
        return found;
    }

    /** A video as the find pages show it to the user, with its author's nick, its comment count and the user's like. */
    private JsonObject videoRow(JsonObject video, String user) {
        JsonObject row = gameVideo.shown(video);
        String id = video.get("id").getAsString();
        row.addProperty("comment_num", gameVideo.comments(id).size());
        row.addProperty("play_num", gameVideo.plays(Integer.parseInt(id)));
        row.addProperty("is_praise", topics.get().likesBy(user).contains("video:" + id) ? "1" : "0");
        return row;
    }

    /** The likes on the user's videos and on the posts the user published. */
    private int likesReceived(String user) {
        int count = 0;
        for (JsonObject video : gameVideo.videos().values()) {
            if (user.equals(video.get("video_user_id").getAsString())) {
                count += video.get("like_num").getAsInt();
            }
        }
        return count + topics.get().likesOf(user);
    }

    /**
     * The videos the user released that are in review ("1") or sent back ("3", with the reviewer's
     * note), then the user's forum posts waiting for audit, newest first.
     */
    private List<JsonObject> toBePublished(String user) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject audit : gameVideo.audits(Long.parseLong(user))) {
            JsonObject row = waitingRow(text(audit, "id"), "2", text(audit, "app_id"), text(audit, "app_name"),
                    text(audit, "title"), text(audit, "create_time"), "3".equals(text(audit, "state")),
                    text(audit, "sys_state_prompting"));
            JsonObject video = new JsonObject();
            video.addProperty("video_url", text(audit, "video_url"));
            video.addProperty("img_url", text(audit, "video_cover_img"));
            row.add("video_data", video);
            found.add(row);
        }
        int videos = found.size();
        for (JsonObject post : topics.get().waiting(null, "1")) {
            if (user.equals(text(post, "bamen_user_id"))) {
                found.add(videos, waitingRow(text(post, "id"), "1", text(post, "b_forum_id"), text(post, "b_forum_name"),
                        text(post, "post_name"), text(post, "create_time"), false, ""));
            }
        }
        return found;
    }

    /** An item (target type "1" post, "2" video) of the list waiting to be published: in review, or sent back with the note. */
    private static JsonObject waitingRow(String id, String type, String forumId, String forumName, String title,
                                         String time, boolean sentBack, String note) {
        JsonObject row = new JsonObject();
        row.addProperty("target_id", id);
        row.addProperty("target_type", type);
        row.addProperty("forum_id", forumId);
        row.addProperty("forum_name", forumName);
        row.addProperty("title", title);
        row.addProperty("create_time", time);
        row.addProperty("audit_state", sentBack ? "3" : "1");
        row.addProperty("audit_tips", sentBack ? "已打回" : "审核中");
        row.addProperty("audit_explain", note);
        return row;
    }

    /**
     * The user's comments on the videos (state "1") and on the forum's posts ("2") of the list state
     * ("0" all), newest first, each with what it answers, its likes and replies and the viewer's like.
     */
    private List<JsonObject> repliesOf(String user, String viewer, String listState) {
        List<JsonObject> found = new ArrayList<>();
        List<String> liked = topics.get().likesBy(viewer);
        for (JsonObject c : gameVideo.commentsBy(user)) {
            JsonObject video = gameVideo.videos().get(c.get("video_id").getAsString());
            if (video != null) {
                JsonObject row = item("1", video.get("id").getAsString(), user, nick(video.get("video_user_id").getAsString()),
                        video.get("title").getAsString(), "", c.get("create_time").getAsString());
                row.add("comment_content", c.get("content"));
                row.add("praise_num", c.get("praise_num"));
                row.addProperty("reply_num", c.getAsJsonArray("replys").size());
                row.addProperty("is_praise", liked.contains("videoComment:" + c.get("id").getAsString()) ? "1" : "0");
                found.add(row);
            }
        }
        for (JsonObject c : topics.get().commentsBy(user)) {
            JsonObject post = post(c.get("b_post_id").getAsString());
            if (post != null) {
                JsonObject row = item("2", text(post, "id"), user, nick(text(post, "bamen_user_id")), text(post, "post_name"),
                        "", c.get("create_time").getAsString());
                row.addProperty("forum_name", text(post, "b_forum_name"));
                row.add("comment_content", c.get("comment_user_content"));
                row.add("praise_num", c.get("upvote_num"));
                row.addProperty("reply_num", topics.get().repliesOf(c.get("id").getAsString()).size());
                row.addProperty("is_praise", liked.contains("2:" + c.get("id").getAsString()) ? "1" : "0");
                found.add(row);
            }
        }
        found.sort(Comparator.comparing((JsonObject item) -> item.get("create_time").getAsString()).reversed());
        return ofState(found, listState);
    }

    /** The items of the list state: "0" all, else those of that state. */
    private static List<JsonObject> ofState(List<JsonObject> items, String listState) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject reply : items) {
            if ("0".equals(listState) || reply.get("state").getAsString().equals(listState)) {
                found.add(reply);
            }
        }
        return found;
    }

    private MockResponse earningsSum(String user) {
        int video = 0;
        for (JsonObject earning : gameVideo.profits(user)) {
            video += earning.get("dou_num").getAsInt();
        }
        int reward = 0;
        for (JsonObject r : rewards(user, "receiver", "giver")) {
            reward += r.get("dou_num").getAsInt();
        }
        JsonObject sum = new JsonObject();
        sum.addProperty("video_profit_dou", String.valueOf(video));
        sum.addProperty("reward_dou", String.valueOf(reward));
        return reply(1, "", sum);
    }

    /** The rewards where the user is on the given side, newest first, each showing the user on the other side. */
    private List<JsonObject> rewards(String user, String side, String other) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject reward : tips()) {
            if (reward.get(side).getAsString().equals(user)) {
                found.add(accounts.named(reward, reward.get(other).getAsString(), "user_nick", "user_icon"));
            }
        }
        return found;
    }

    /**
     * Every tip, newest first, from the forum's tips of its posts (state "0"), comments ("1") and
     * replies ("2", target_id the reply's comment) and the game videos' tips ("3").
     */
    private List<JsonObject> tips() {
        List<JsonObject> all = new ArrayList<>();
        for (Map.Entry<String, List<JsonObject>> tips : forum.tips().entrySet()) {
            String kind = tips.getKey().substring(0, tips.getKey().indexOf(':'));
            JsonObject item = topics.get().items(kind).get(tips.getKey().substring(kind.length() + 1));
            if (item == null) {
                continue;
            }
            boolean post = "1".equals(kind);
            boolean comment = "2".equals(kind);
            for (JsonObject tip : tips.getValue()) {
                all.add(0, reward(text(tip, "bamen_user_id"), text(item, "bamen_user_id"), post ? "0" : comment ? "1" : "2",
                        text(item, post || comment ? "id" : "b_comment_id"),
                        text(item, post ? "post_name" : comment ? "comment_user_content" : "reply_comments_content"),
                        tip.get("bamen_dou_num").getAsInt(), text(tip, "create_time")));
            }
        }
        for (JsonObject tip : gameVideo.tips()) {
            JsonObject video = gameVideo.videos().get(text(tip, "foreign_id"));
            all.add(0, reward(text(tip, "user_id"), text(tip, "reward_user_id"), "3", text(tip, "foreign_id"),
                    video == null ? "" : text(video, "title"), tip.get("bamen_dou_num").getAsInt(), text(tip, "create_time_str")));
        }
        all.sort(Comparator.comparing((JsonObject tip) -> tip.get("create_time").getAsString()).reversed());
        return all;
    }

    /** A reward of beans from one user to another for a topic (state "0"), comment ("1", "2") or video ("3" to "5"). */
    private static JsonObject reward(String giver, String receiver, String state, String targetId, String title,
                                     int beans, String time) {
        JsonObject reward = new JsonObject();
        reward.addProperty("giver", giver);
        reward.addProperty("receiver", receiver);
        reward.addProperty("state", state);
        reward.addProperty("target_id", targetId);
        reward.addProperty("title", title);
        reward.addProperty("dou_num", beans);
        reward.addProperty("create_time", time);
        return reward;
    }

    /** The items from page_start, at most page_max of them. */
    private static JsonArray page(List<JsonObject> items, Map<String, String> params) {
        int start = Integer.parseInt(params.getOrDefault("page_start", "0"));
        int max = Integer.parseInt(params.getOrDefault("page_max", "10"));
        JsonArray page = new JsonArray();
        for (int i = start; i < items.size() && page.size() < max; i++) {
            page.add(items.get(i));
        }
        return page;
    }

    private static MockResponse reply(int state, String msg, JsonElement data) {
        JsonObject body = new JsonObject();
        body.addProperty("state", state);
        body.addProperty("msg", msg);
        body.add("data", data);
        return new MockResponse().setHeader("Content-Type", "application/json").setBody(GSON.toJson(body));
    }
}
