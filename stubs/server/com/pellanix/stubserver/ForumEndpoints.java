// Part of the server replacement (see AppServer): the forum domain's boards, posts and users.
// The forum server answers in its own envelope, {state, msg, data}, which the forum's beans read.
// Its users are the accounts, their nicknames, heads and follows looked up when answered; the
// asking user (a moderator, a tipper) is the one the request's token signed in.
package com.pellanix.stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

public class ForumEndpoints implements AppServer.Endpoints {

    private static final String PREFIX = "/forum-domain/";
    private static final Gson GSON = new Gson();

    /** The forum's posts, kept with the post pages; its boards, kept with the board lists. */
    private final Supplier<ForumTopicEndpoints> topics;
    private final Supplier<ForumboardEndpoints> boards;
    private final UserAccountEndpoints accounts;
    /**
     * Dress-up items by type ("1": head frames, "0": titles); the ids each user owns and wears, by
     * "user:type". What a user wears goes with the answers naming the user (profile, posts, comments,
     * replies, game videos, user searches, moderators, tips, follows and fans).
     */
    private final Map<String, List<JsonObject>> dressUps = new LinkedHashMap<>();
    private final Map<String, List<String>> owned = new LinkedHashMap<>();
    private final Map<String, List<String>> worn = new LinkedHashMap<>();

    public ForumEndpoints(Supplier<ForumTopicEndpoints> topics, Supplier<ForumboardEndpoints> boards,
                          UserAccountEndpoints accounts) {
        this.topics = topics;
        this.boards = boards;
        this.accounts = accounts;
    }

    /** The tip amounts offered (dou_num, min_num, max_num, default_words) and the most beans one tip may give. */
    private final JsonArray tipAmounts = new JsonArray();
    private int maxDou;

    public synchronized void addTipAmount(int dou, int min, int max, String words) {
        tipAmounts.add(AppServer.tipAmount(dou, min, max, words));
    }

    public synchronized void setMaxTip(int max) {
        maxDou = max;
    }

    /** Tips by post, comment or reply ("type:id"), oldest first, each naming its tipper by id. */
    private final Map<String, List<JsonObject>> rewards = new LinkedHashMap<>();

    /** A tip of the user given to a post (type "1"), comment ("2") or reply ("3"); a post's adds to its tip count. */
    public synchronized void addReward(String type, String foreignId, long userId, int beans, String words) {
        JsonObject reward = new JsonObject();
        reward.addProperty("bamen_user_id", String.valueOf(userId));
        reward.addProperty("bamen_dou_num", String.valueOf(beans));
        reward.addProperty("reward_words", words);
        reward.addProperty("create_time", AppServer.now());
        rewards.computeIfAbsent(type + ":" + foreignId, k -> new ArrayList<>()).add(reward);
        if ("1".equals(type)) {
            JsonObject post = topics.get().items(type).get(foreignId);
            post.addProperty("bamen_dou_num", post.get("bamen_dou_num").getAsInt() + beans);
        }
    }

    /** The tips of the forum's items by "type:id": the one store of them, which the find tab's earnings read too. */
    synchronized Map<String, List<JsonObject>> tips() {
        return rewards;
    }

    /** A head frame (type "1") or title (type "0") of the shop at its price in beans, owned by the owners given. */
    public synchronized void addDressUp(String type, int id, String name, String url, int price, long... owners) {
        JsonObject item = new JsonObject();
        item.addProperty("id", id);
        item.addProperty("bamen_id", String.valueOf(id));
        item.addProperty("1".equals(type) ? "head_name" : "t_name", name);
        item.addProperty("img_url", url);
        item.addProperty("url", url);
        item.addProperty("source", "1");
        item.addProperty("source_details", String.valueOf(price));
        dressUps.computeIfAbsent(type, k -> new ArrayList<>()).add(item);
        for (long owner : owners) {
            owned.computeIfAbsent(owner + ":" + type, k -> new ArrayList<>()).add(String.valueOf(id));
        }
    }

    /** The user no longer owns the item (its time ran out), nor wears it. */
    public synchronized void takeBack(long userId, String type, int id) {
        owned.getOrDefault(userId + ":" + type, new ArrayList<>()).remove(String.valueOf(id));
        worn.getOrDefault(userId + ":" + type, new ArrayList<>()).remove(String.valueOf(id));
    }

    /** The ids of the head frame (type "1") or titles (type "0") the user wears. */
    public synchronized List<String> worn(long userId, String type) {
        return new ArrayList<>(worn.getOrDefault(userId + ":" + type, new ArrayList<>()));
    }

    /** The dress-ups of the type ("1" head frames, "0" titles) the user wears, each as the answers carry it ({url}, a title's {url, title}). */
    synchronized JsonArray wearing(String userId, String type) {
        List<String> ids = worn.getOrDefault(userId + ":" + type, new ArrayList<>());
        JsonArray found = new JsonArray();
        for (JsonObject item : dressUps.getOrDefault(type, new ArrayList<>())) {
            if (ids.contains(item.get("id").getAsString())) {
                JsonObject shown = new JsonObject();
                shown.add("url", item.get("url"));
                if (item.has("t_name")) {
                    shown.add("title", item.get("t_name"));
                }
                found.add(shown);
            }
        }
        return found;
    }

    /** The item with the head frame the user wears ({url}) under the caller's key, when the user wears one. */
    synchronized JsonObject framed(JsonObject item, String userId, String frameKey) {
        JsonArray frames = wearing(userId, "1");
        if (frames.size() > 0) {
            item.add(frameKey, frames.get(0));
        }
        return item;
    }

    /** The item with the head frame the user wears under frameKey, and the titles the user wears (each {url, title}) under titleKey. */
    synchronized JsonObject framed(JsonObject item, String userId, String frameKey, String titleKey) {
        item.add(titleKey, wearing(userId, "0"));
        return framed(item, userId, frameKey);
    }

    public synchronized void addPost(String postId, String boardId) {
        JsonObject post = new JsonObject();
        post.addProperty("id", postId);
        post.addProperty("b_forum_id", boardId);
        topics.get().putPost(post);
    }

    /** The posts of the user. */
    private int postsOf(String userId) {
        int posts = 0;
        for (JsonObject post : topics.get().posts()) {
            posts += userId.equals(post.get("bamen_user_id").getAsString()) ? 1 : 0;
        }
        return posts;
    }

    @Override
    public synchronized MockResponse answer(RecordedRequest request, String path) {
        if (!path.startsWith(PREFIX)) {
            return null;
        }
        Map<String, String> params = AppServer.params(request);
        switch (path.substring(PREFIX.length())) {
            case "forum/choose_list":
                return reply(1, "", GSON.toJsonTree(new ArrayList<>(boards.get().boards().values())));
            case "forum/move_post":
                return movePost(params);
            case "forum/search_user":
                return searchUsers(params);
            case "forum/audit_list":
                return auditList(params);
            case "forum/audit_count":
                return auditCount(params);
            case "forum/audit":
                return audit(params);
            case "forum/reward_info":
                return rewardInfo(params);
            case "forum/reward":
                return reward(params);
            case "forum/reward_records":
                return rewardRecords(params);
            case "forum/dress_up":
                return dressUp(topics.get().userOf(params) + ":" + params.getOrDefault("type", ""));
            case "forum/set_dress_up":
                return setDressUp(params);
            case "forum/at_users":
                return atUsers(params);
            case "forum/search_at_users":
                return searchAtUsers(params);
            default:
                return null;
        }
    }

    private MockResponse movePost(Map<String, String> params) {
        String postId = params.get("postId");
        String boardId = params.get("forumId");
        if (topics.get().topic(postId) == null) {
            return reply(0, "帖子不存在", null);
        }
        if (!boards.get().boards().containsKey(boardId) && !"1".equals(params.get("isGame"))) {
            return reply(0, "版块不存在", null);
        }
        JsonObject moved = new JsonObject();
        moved.addProperty("id", postId);
        moved.addProperty("b_forum_id", boardId);
        topics.get().putPost(moved);
        return reply(1, "迁移成功", null);
    }

    private MockResponse searchUsers(Map<String, String> params) {
        String key = params.getOrDefault("keyword", "");
        if (key.trim().isEmpty()) {
            return reply(0, "请输入搜索内容", null);
        }
        int offset = Integer.parseInt(params.getOrDefault("offset", "0"));
        int count = Integer.parseInt(params.getOrDefault("count", "10"));
        JsonArray found = new JsonArray();
        int matched = 0;
        for (String id : accounts.userIds()) {
            if (accounts.fieldOf(id, "nickname").contains(key)) {
                if (matched >= offset && found.size() < count) {
                    JsonObject user = new JsonObject();
                    user.addProperty("bamen_user_id", Long.parseLong(id));
                    user.addProperty("post_num", String.valueOf(postsOf(id)));
                    found.add(topics.get().named(user));
                }
                matched++;
            }
        }
        JsonObject data = new JsonObject();
        data.add("list_moderator", found);
        return reply(1, "", data);
    }

    private boolean moderates(Map<String, String> params) {
        return boards.get().moderates(params.get("forumId"), topics.get().userOf(params));
    }

    /** The audit list's type ("1" posts, "2" replies, "3" comments) as the forum's kind of item. */
    private static String kindOf(String type) {
        return "1".equals(type) ? "1" : "2".equals(type) ? "3" : "2";
    }

    /** The board's items of the audit type waiting, each as the audit lists show it. */
    private List<JsonObject> waiting(String forumId, String type) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject item : topics.get().waiting(forumId, kindOf(type))) {
            JsonObject row = new JsonObject();
            for (String key : new String[]{"id", "user_nick", "new_head_url", "create_time"}) {
                row.add(key, item.get(key));
            }
            String text = "1".equals(type) ? "post_name" : "2".equals(type) ? "reply_comments_content" : "comment_user_content";
            row.add("post_name", item.get(text));
            found.add(row);
        }
        return found;
    }

    private MockResponse auditList(Map<String, String> params) {
        if (!moderates(params)) {
            return reply(0, "没有审核权限", null);
        }
        List<JsonObject> all = waiting(params.get("forumId"), params.get("type"));
        int offset = Integer.parseInt(params.getOrDefault("offset", "0"));
        int count = Integer.parseInt(params.getOrDefault("count", "10"));
        JsonArray page = new JsonArray();
        for (int i = offset; i < all.size() && page.size() < count; i++) {
            page.add(all.get(i));
        }
        JsonObject body = reply(1, "", page, all.size());
        return new MockResponse().setHeader("Content-Type", "application/json").setBody(GSON.toJson(body));
    }

    private MockResponse auditCount(Map<String, String> params) {
        if (!moderates(params)) {
            return reply(0, "没有审核权限", null);
        }
        int size = 0;
        for (String type : new String[]{"1", "2", "3"}) {
            size += waiting(params.get("forumId"), type).size();
        }
        return new MockResponse().setHeader("Content-Type", "application/json")
                .setBody(GSON.toJson(reply(1, "", new JsonArray(), size)));
    }

    private MockResponse audit(Map<String, String> params) {
        if (!moderates(params)) {
            return reply(0, "没有审核权限", null);
        }
        // "pass" is the result: "0" passed, "1" not passed.
        boolean pass = "0".equals(params.get("pass"));
        if (!topics.get().audit(params.get("forumId"), kindOf(params.get("type")), params.getOrDefault("id", ""), pass)) {
            return reply(0, "内容不存在", null);
        }
        return reply(1, pass ? "审核通过" : "审核不通过", null);
    }

    /** The users user_id follows, from the row page_start, page_max of them. */
    private MockResponse atUsers(Map<String, String> params) {
        List<JsonObject> all = new ArrayList<>();
        for (String id : accounts.followsOf(params.getOrDefault("user_id", ""), true)) {
            all.add(withCounts(id));
        }
        int start = Integer.parseInt(params.getOrDefault("page_start", "0"));
        return reply(1, "", page(all, start, Integer.parseInt(params.getOrDefault("page_max", "10"))));
    }

    /** The users whose nick holds search_content, page page_start (from 1) of page_max. */
    private MockResponse searchAtUsers(Map<String, String> params) {
        String key = params.getOrDefault("search_content", "").trim();
        if (key.length() < 2 || key.length() > 15) {
            return reply(0, "搜索内容不能小于2个字符或者大于15个字符", null);
        }
        List<JsonObject> found = new ArrayList<>();
        for (String id : accounts.userIds()) {
            if (accounts.fieldOf(id, "nickname").contains(key) && !id.equals(topics.get().userOf(params))) {
                found.add(withCounts(id));
            }
        }
        int max = Integer.parseInt(params.getOrDefault("page_max", "10"));
        int pageNo = Integer.parseInt(params.getOrDefault("page_start", "1"));
        return reply(1, "", page(found, (pageNo - 1) * max, max));
    }

    /** An account as a mention row shows it: nickname, head, posts, fans and the upvotes its posts have. */
    private JsonObject withCounts(String id) {
        JsonObject row = new JsonObject();
        row.addProperty("user_id", id);
        accounts.named(row, id, "user_nick", "user_head_url");
        int posts = postsOf(id);
        row.addProperty("publish_num", posts);
        row.addProperty("release_num", posts);
        row.addProperty("fans_num", accounts.followsOf(id, false).size());
        row.addProperty("praise_num", topics.get().likesOf(id));
        return row;
    }

    private static JsonArray page(List<JsonObject> all, int start, int max) {
        JsonArray page = new JsonArray();
        for (int i = Math.max(start, 0); i < all.size() && page.size() < max; i++) {
            page.add(all.get(i));
        }
        return page;
    }

    private static JsonObject reply(int state, String msg, JsonElement data, int size) {
        JsonObject body = new JsonObject();
        body.addProperty("state", state);
        body.addProperty("msg", msg);
        body.addProperty("size", size);
        body.add("data", data);
        return body;
    }

    private MockResponse rewardInfo(Map<String, String> params) {
        String key = params.get("rewardType") + ":" + params.get("foreignId");
        String author = topics.get().authorOf(params.get("rewardType"), params.get("foreignId"));
        String tipper = topics.get().userOf(params);
        if (author == null || accounts.fieldOf(author, "userId").isEmpty() || accounts.fieldOf(tipper, "userId").isEmpty()) {
            return reply(0, "无法打赏", null);
        }
        JsonObject user = new JsonObject();
        user.addProperty("ba_men_id", author);
        framed(accounts.named(user, author, "user_nick", "new_head_url"), author, "user_head_frame", "list_title_img");
        List<JsonObject> given = rewards.getOrDefault(key, new ArrayList<>());
        JsonArray last = new JsonArray();
        for (int i = given.size() - 1; i >= 0 && last.size() < 5; i--) {
            last.add(tipRow(given.get(i)));
        }
        JsonObject data = new JsonObject();
        data.add("userCenterData", user);
        data.addProperty("reward_user_num", given.size());
        data.addProperty("lastBamenDouNum", accounts.beans(tipper));
        data.addProperty("max_dou", maxDou);
        data.add("list_b_reward_default_dou", tipAmounts.deepCopy());
        data.add("list_Show_reward_record_short", last);
        data.addProperty("size_list_Show_reward_record_short", last.size());
        return reply(1, "", data);
    }

    private MockResponse reward(Map<String, String> params) {
        String type = params.get("rewardType");
        String foreignId = params.get("foreignId");
        String author = topics.get().authorOf(type, foreignId);
        String tipper = topics.get().userOf(params);
        int dou = Integer.parseInt(params.getOrDefault("douNum", "0"));
        if (author == null || accounts.fieldOf(author, "userId").isEmpty() || accounts.fieldOf(tipper, "userId").isEmpty()
                || !author.equals(params.get("targetId"))) {
            return reply(0, "无法打赏", null);
        }
        if (accounts.fieldOf(tipper, "phone").isEmpty()) {
            return reply(2, "未绑定手机号码", null);
        }
        if (accounts.fieldOf(author, "phone").isEmpty()) {
            return reply(3, "被打赏用户未绑定手机号码", null);
        }
        if (dou <= 0 || dou > maxDou || dou > accounts.beans(tipper)) {
            return reply(0, "豆不足", null);
        }
        accounts.setBeans(Long.parseLong(tipper), accounts.beans(tipper) - dou);
        accounts.setBeans(Long.parseLong(author), accounts.beans(author) + dou);
        addReward(type, foreignId, Long.parseLong(tipper), dou, params.getOrDefault("words", ""));
        return reply(1, "打赏成功", null);
    }

    private MockResponse rewardRecords(Map<String, String> params) {
        List<JsonObject> all = rewards.getOrDefault(params.get("rewardType") + ":" + params.get("foreignId"), new ArrayList<>());
        int offset = Integer.parseInt(params.getOrDefault("offset", "0"));
        int count = Integer.parseInt(params.getOrDefault("count", "10"));
        JsonArray page = new JsonArray();
        for (int i = all.size() - 1 - offset; i >= 0 && page.size() < count; i--) {
            page.add(tipRow(all.get(i)));
        }
        return reply(1, "", page);
    }

    /** A tip as the tip lists show it: with its tipper's nickname, head and what the tipper wears. */
    private JsonObject tipRow(JsonObject reward) {
        return topics.get().named(reward);
    }

    /** The dress-ups of the type for the user ("user:type"): those owned (each worn or not) and the others. */
    private MockResponse dressUp(String userType) {
        String type = userType.substring(userType.indexOf(':') + 1);
        boolean head = "1".equals(type);
        List<String> own = owned.getOrDefault(userType, new ArrayList<>());
        List<String> wearing = worn.getOrDefault(userType, new ArrayList<>());
        JsonArray have = new JsonArray();
        JsonArray not = new JsonArray();
        for (JsonObject item : dressUps.getOrDefault(type, new ArrayList<>())) {
            JsonObject copy = item.deepCopy();
            String id = item.get("id").getAsString();
            copy.addProperty("is_use", wearing.contains(id) ? "1" : "0");
            (own.contains(id) ? have : not).add(copy);
        }
        JsonObject data = new JsonObject();
        data.add(head ? "haveHeadFrame" : "haveTitle", have);
        data.add(head ? "notHeadFrame" : "notTitle", not);
        return reply(1, "", data);
    }

    private MockResponse setDressUp(Map<String, String> params) {
        String userType = topics.get().userOf(params) + ":" + params.getOrDefault("type", "");
        List<String> ids = new ArrayList<>();
        for (String id : params.getOrDefault("ids", "").split(",")) {
            if (!id.isEmpty()) {
                ids.add(id);
            }
        }
        if (!owned.getOrDefault(userType, new ArrayList<>()).containsAll(ids)) {
            return reply(0, "尚未拥有", null);
        }
        worn.put(userType, "1".equals(params.get("isUse")) ? ids : new ArrayList<>());
        return reply(1, "设置成功", null);
    }

    private static MockResponse reply(int state, String msg, JsonElement data) {
        JsonObject body = new JsonObject();
        body.addProperty("state", state);
        body.addProperty("msg", msg);
        body.add("data", data);
        return new MockResponse().setHeader("Content-Type", "application/json").setBody(GSON.toJson(body));
    }
}
