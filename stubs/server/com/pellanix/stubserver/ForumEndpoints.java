// Part of the server replacement (see AppServer): the forum domain's boards, posts and users.
// The forum server answers in its own envelope, {state, msg, data}, which the forum's beans read.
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
    private final List<JsonObject> users = new ArrayList<>();
    /** Dress-up items by type ("1": head frames, "0": titles), the ids owned and worn. */
    private final Map<String, List<JsonObject>> dressUps = new LinkedHashMap<>();
    private final Map<String, List<String>> owned = new LinkedHashMap<>();
    private final Map<String, List<String>> worn = new LinkedHashMap<>();

    /** Items waiting for audit by board and type ("forumId:type"), oldest first; moderators by board. */
    private final Map<String, List<JsonObject>> pending = new LinkedHashMap<>();
    private final Map<String, List<String>> moderators = new LinkedHashMap<>();
    private final List<String> passed = new ArrayList<>();

    public ForumEndpoints(Supplier<ForumTopicEndpoints> topics, Supplier<ForumboardEndpoints> boards) {
        this.topics = topics;
        this.boards = boards;
    }

    /** A post ("1"), reply ("2") or comment ("3") of a board waiting for audit. */
    public synchronized void addPending(String forumId, String type, String id, String nick, String text) {
        JsonObject item = new JsonObject();
        item.addProperty("id", id);
        item.addProperty("user_nick", nick);
        item.addProperty("post_name", text);
        item.addProperty("create_time", AppServer.now());
        pending.computeIfAbsent(forumId + ":" + type, k -> new ArrayList<>()).add(item);
    }

    public synchronized void addModerator(String forumId, long userId) {
        moderators.computeIfAbsent(forumId, k -> new ArrayList<>()).add(String.valueOf(userId));
    }

    /** The ids of the items passed so far. */
    public synchronized List<String> passed() {
        return new ArrayList<>(passed);
    }

    /** Accounts by user id: nick, beans, phone bound; and the authors of posts and replies ("type:id"). */
    private final Map<String, JsonObject> accounts = new LinkedHashMap<>();
    private final Map<String, String> authors = new LinkedHashMap<>();
    /** The tip amounts offered (dou_num, min_num, max_num, default_words) and the most beans one tip may give. */
    private final JsonArray tipAmounts = new JsonArray();
    private int maxDou;

    public synchronized void addTipAmount(int dou, int min, int max, String words) {
        tipAmounts.add(AppServer.tipAmount(dou, min, max, words));
    }

    public synchronized void setMaxTip(int max) {
        maxDou = max;
    }

    public synchronized void addAccount(long userId, String nick, int beans, boolean phoneBound) {
        JsonObject account = new JsonObject();
        account.addProperty("user_nick", nick);
        account.addProperty("beans", beans);
        account.addProperty("phone", phoneBound);
        accounts.put(String.valueOf(userId), account);
    }

    public synchronized int beansOf(long userId) {
        return accounts.get(String.valueOf(userId)).get("beans").getAsInt();
    }

    /** The author of a post (type "1") or reply. */
    public synchronized void setAuthor(String type, String foreignId, long userId) {
        authors.put(type + ":" + foreignId, String.valueOf(userId));
    }

    /** Tips by post or reply ("type:id"), oldest first. */
    private final Map<String, List<JsonObject>> rewards = new LinkedHashMap<>();

    /** A tip given to a post (type "1") or reply. */
    public synchronized void addReward(String type, String foreignId, String nick, int beans, String words) {
        JsonObject reward = new JsonObject();
        reward.addProperty("user_nick", nick);
        reward.addProperty("bamen_dou_num", String.valueOf(beans));
        reward.addProperty("reward_words", words);
        rewards.computeIfAbsent(type + ":" + foreignId, k -> new ArrayList<>()).add(reward);
    }

    /** A head frame (type "1") or title (type "0") of the shop, owned or not. */
    public synchronized void addDressUp(String type, int id, String name, String url, boolean own) {
        JsonObject item = new JsonObject();
        item.addProperty("id", id);
        item.addProperty("bamen_id", String.valueOf(id));
        item.addProperty("1".equals(type) ? "head_name" : "t_name", name);
        item.addProperty("img_url", url);
        item.addProperty("url", url);
        item.addProperty("source", "1");
        item.addProperty("source_details", "100");
        dressUps.computeIfAbsent(type, k -> new ArrayList<>()).add(item);
        if (own) {
            owned.computeIfAbsent(type, k -> new ArrayList<>()).add(String.valueOf(id));
        }
    }

    /** The user no longer owns the item (its time ran out). */
    public synchronized void takeBack(String type, int id) {
        owned.getOrDefault(type, new ArrayList<>()).remove(String.valueOf(id));
    }

    /** The ids of the head frame (type "1") or titles (type "0") worn. */
    public synchronized List<String> worn(String type) {
        return new ArrayList<>(worn.getOrDefault(type, new ArrayList<>()));
    }

    public synchronized void addPost(String postId, String boardId) {
        JsonObject post = new JsonObject();
        post.addProperty("id", postId);
        post.addProperty("b_forum_id", boardId);
        topics.get().putPost(post);
    }

    public synchronized void addUser(long id, String nick, int posts) {
        JsonObject user = new JsonObject();
        user.addProperty("bamen_user_id", id);
        user.addProperty("user_nick", nick);
        user.addProperty("post_num", String.valueOf(posts));
        users.add(user);
    }

    /** People that can be mentioned, by user id, and whom each user follows. */
    private final Map<String, JsonObject> people = new LinkedHashMap<>();
    private final Map<String, List<String>> follows = new LinkedHashMap<>();

    public synchronized void addPerson(long id, String nick) {
        JsonObject person = new JsonObject();
        person.addProperty("user_id", String.valueOf(id));
        person.addProperty("user_nick", nick);
        person.addProperty("user_head_url", "");
        people.put(String.valueOf(id), person);
    }

    public synchronized void follow(long userId, long followedId) {
        follows.computeIfAbsent(String.valueOf(userId), k -> new ArrayList<>()).add(String.valueOf(followedId));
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
                return dressUp(params.getOrDefault("type", ""));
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
        for (JsonObject user : users) {
            if (user.get("user_nick").getAsString().contains(key)) {
                if (matched >= offset && found.size() < count) {
                    found.add(user);
                }
                matched++;
            }
        }
        JsonObject data = new JsonObject();
        data.add("list_moderator", found);
        return reply(1, "", data);
    }

    private boolean moderates(Map<String, String> params) {
        return moderators.getOrDefault(params.get("forumId"), new ArrayList<>()).contains(params.get("userId"));
    }

    private MockResponse auditList(Map<String, String> params) {
        if (!moderates(params)) {
            return reply(0, "没有审核权限", null);
        }
        List<JsonObject> all = pending.getOrDefault(params.get("forumId") + ":" + params.get("type"), new ArrayList<>());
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
        for (Map.Entry<String, List<JsonObject>> entry : pending.entrySet()) {
            if (entry.getKey().startsWith(params.get("forumId") + ":")) {
                size += entry.getValue().size();
            }
        }
        return new MockResponse().setHeader("Content-Type", "application/json")
                .setBody(GSON.toJson(reply(1, "", new JsonArray(), size)));
    }

    private MockResponse audit(Map<String, String> params) {
        if (!moderates(params)) {
            return reply(0, "没有审核权限", null);
        }
        List<JsonObject> all = pending.getOrDefault(params.get("forumId") + ":" + params.get("type"), new ArrayList<>());
        for (JsonObject item : all) {
            if (item.get("id").getAsString().equals(params.get("id"))) {
                all.remove(item);
                // The result is the item's audit state: "0" passed, "1" not passed.
                if ("0".equals(params.get("pass"))) {
                    passed.add(params.get("id"));
                }
                return reply(1, "0".equals(params.get("pass")) ? "审核通过" : "审核不通过", null);
            }
        }
        return reply(0, "内容不存在", null);
    }

    /** The users user_id follows, from the row page_start, page_max of them. */
    private MockResponse atUsers(Map<String, String> params) {
        List<JsonObject> all = new ArrayList<>();
        for (String id : follows.getOrDefault(params.get("user_id"), new ArrayList<>())) {
            all.add(withCounts(people.get(id)));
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
        for (JsonObject person : people.values()) {
            if (person.get("user_nick").getAsString().contains(key)
                    && !person.get("user_id").getAsString().equals(params.get("userId"))) {
                found.add(withCounts(person));
            }
        }
        int max = Integer.parseInt(params.getOrDefault("page_max", "10"));
        int pageNo = Integer.parseInt(params.getOrDefault("page_start", "1"));
        return reply(1, "", page(found, (pageNo - 1) * max, max));
    }

    /** A person as a mention row shows them: their posts, fans and the upvotes their posts have. */
    private JsonObject withCounts(JsonObject person) {
        JsonObject row = person.deepCopy();
        String id = person.get("user_id").getAsString();
        int posts = 0;
        for (JsonObject post : topics.get().posts()) {
            posts += id.equals(post.get("bamen_user_id").getAsString()) ? 1 : 0;
        }
        int fans = 0;
        for (List<String> followed : follows.values()) {
            fans += followed.contains(id) ? 1 : 0;
        }
        row.addProperty("publish_num", posts);
        row.addProperty("release_num", posts);
        row.addProperty("fans_num", fans);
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
        JsonObject author = accounts.get(authors.get(key));
        JsonObject tipper = accounts.get(params.get("userId"));
        if (author == null || tipper == null) {
            return reply(0, "无法打赏", null);
        }
        JsonObject user = new JsonObject();
        user.addProperty("ba_men_id", authors.get(key));
        user.addProperty("user_nick", author.get("user_nick").getAsString());
        List<JsonObject> given = rewards.getOrDefault(key, new ArrayList<>());
        JsonArray last = new JsonArray();
        for (int i = given.size() - 1; i >= 0 && last.size() < 5; i--) {
            last.add(given.get(i));
        }
        JsonObject data = new JsonObject();
        data.add("userCenterData", user);
        data.addProperty("reward_user_num", given.size());
        data.addProperty("lastBamenDouNum", tipper.get("beans").getAsInt());
        data.addProperty("max_dou", maxDou);
        data.add("list_b_reward_default_dou", tipAmounts.deepCopy());
        data.add("list_Show_reward_record_short", last);
        data.addProperty("size_list_Show_reward_record_short", last.size());
        return reply(1, "", data);
    }

    private MockResponse reward(Map<String, String> params) {
        String type = params.get("rewardType");
        String foreignId = params.get("foreignId");
        String authorId = authors.get(type + ":" + foreignId);
        JsonObject tipper = accounts.get(params.get("userId"));
        JsonObject author = accounts.get(authorId);
        int dou = Integer.parseInt(params.getOrDefault("douNum", "0"));
        if (tipper == null || author == null || !authorId.equals(params.get("targetId"))) {
            return reply(0, "无法打赏", null);
        }
        if (!tipper.get("phone").getAsBoolean()) {
            return reply(2, "未绑定手机号码", null);
        }
        if (!author.get("phone").getAsBoolean()) {
            return reply(3, "被打赏用户未绑定手机号码", null);
        }
        if (dou <= 0 || dou > maxDou || dou > tipper.get("beans").getAsInt()) {
            return reply(0, "豆不足", null);
        }
        tipper.addProperty("beans", tipper.get("beans").getAsInt() - dou);
        author.addProperty("beans", author.get("beans").getAsInt() + dou);
        addReward(type, foreignId, tipper.get("user_nick").getAsString(), dou, params.getOrDefault("words", ""));
        return reply(1, "打赏成功", null);
    }

    private MockResponse rewardRecords(Map<String, String> params) {
        List<JsonObject> all = rewards.getOrDefault(params.get("rewardType") + ":" + params.get("foreignId"), new ArrayList<>());
        int offset = Integer.parseInt(params.getOrDefault("offset", "0"));
        int count = Integer.parseInt(params.getOrDefault("count", "10"));
        JsonArray page = new JsonArray();
        for (int i = all.size() - 1 - offset; i >= 0 && page.size() < count; i--) {
            page.add(all.get(i));
        }
        return reply(1, "", page);
    }

    private MockResponse dressUp(String type) {
        boolean head = "1".equals(type);
        List<String> own = owned.getOrDefault(type, new ArrayList<>());
        List<String> wearing = worn.getOrDefault(type, new ArrayList<>());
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
        String type = params.getOrDefault("type", "");
        List<String> ids = new ArrayList<>();
        for (String id : params.getOrDefault("ids", "").split(",")) {
            if (!id.isEmpty()) {
                ids.add(id);
            }
        }
        if (!owned.getOrDefault(type, new ArrayList<>()).containsAll(ids)) {
            return reply(0, "尚未拥有", null);
        }
        worn.put(type, "1".equals(params.get("isUse")) ? ids : new ArrayList<>());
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
