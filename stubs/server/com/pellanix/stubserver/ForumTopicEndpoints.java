// Part of the server replacement (see AppServer): a forum post's page and a comment's page, on
// the forum domain: the post, its comments and their replies, likes, collections, replies,
// deletions, administrators' states and complaints. Answers in the forum's {state, msg, data}.
// Its posts, comments and replies are the forum's one store of them, which the other forum areas
// read; one waiting for a moderator's audit (audit_state "1") is shown nowhere else until passed.
// Each names its author by id; the author's nickname and head come from the accounts, and the head
// frame the author wears from the forum's dress-ups, when it is answered. The asking user is the
// one the request's token signed in.
package com.pellanix.stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Supplier;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

public class ForumTopicEndpoints implements AppServer.Endpoints {

    private static final String PREFIX = "/forum-domain/";
    private static final Gson GSON = new Gson();

    /** Posts by id; comments by id with their post ("b_post_id"); replies by id with their comment. */
    private final Map<String, JsonObject> topics = new LinkedHashMap<>();
    private final Map<String, JsonObject> comments = new LinkedHashMap<>();
    private final Map<String, JsonObject> replies = new LinkedHashMap<>();
    /**
     * Likes by user ("userId:kind:id"), in the order given: the one like table, of posts (kind "1"),
     * comments ("2"), game videos ("video") and their comments ("videoComment"), which the game
     * videos and the find tab read too.
     * Collections by user ("userId:id").
     */
    private final Set<String> likes = new LinkedHashSet<>();
    private final Set<String> collections = new HashSet<>();
    /** Users who may not speak. */
    private final Set<String> muted = new HashSet<>();
    /** The boards, whose moderators manage them; the forum permissions, a board's super administrators among them. */
    private final Supplier<ForumboardEndpoints> boards;
    private final FindEndpoints permissions;
    /** The forum's dress-ups, which the users wear. */
    private final ForumEndpoints dressUps;
    /** The accounts (nicknames, heads) and their sign-in sessions. */
    private final UserAccountEndpoints accounts;
    private int nextId = 1000;

    public ForumTopicEndpoints(Supplier<ForumboardEndpoints> boards, FindEndpoints permissions, ForumEndpoints dressUps,
                               UserAccountEndpoints accounts) {
        this.boards = boards;
        this.permissions = permissions;
        this.dressUps = dressUps;
        this.accounts = accounts;
    }

    /**
     * A copy of the post, comment or reply (or any forum row naming its user by bamen_user_id) as it is
     * answered: with its authors' nicknames, head, head frame and titles.
     */
    synchronized JsonObject named(JsonObject item) {
        String author = item.get("bamen_user_id").getAsString();
        JsonObject copy = dressUps.framed(accounts.named(item.deepCopy(), author, "user_nick", "new_head_url"), author,
                "user_head_frame", "list_title_img");
        if (item.has("by_user_id")) {
            copy.addProperty("by_user_nick", accounts.fieldOf(item.get("by_user_id").getAsString(), "nickname"));
        }
        return copy;
    }

    /** The user the request's token signed in, "0" when none is. */
    String userOf(Map<String, String> params) {
        Long user = accounts.userOf(params.get("token"));
        return user == null ? "0" : String.valueOf(user);
    }

    /** A post of the board by the user, with its title and text. */
    public synchronized void addTopic(String id, String forumId, String forumName, long authorId, String title, String content) {
        JsonObject topic = new JsonObject();
        topic.addProperty("id", id);
        topic.addProperty("post_name", title);
        topic.addProperty("post_content", content);
        topic.addProperty("post_content_introduction", content);
        topic.addProperty("b_forum_id", forumId);
        topic.addProperty("b_forum_name", forumName);
        topic.addProperty("bamen_user_id", String.valueOf(authorId));
        putPost(topic);
    }

    /**
     * Puts a post in the forum's one post store, which the boards, the editor, the searches and the
     * post page read: its fields over those it had, a new post starting from the states of one just
     * written.
     */
    synchronized void putPost(JsonObject fields) {
        String id = fields.get("id").getAsString();
        JsonObject topic = topics.get(id);
        if (topic == null) {
            topic = new JsonObject();
            topic.addProperty("post_name", "");
            topic.addProperty("bamen_user_id", "0");
            topic.addProperty("post_content", "");
            topic.addProperty("post_content_introduction", "");
            topic.addProperty("b_forum_name", "");
            topic.addProperty("audit_state", "0");
            topic.addProperty("top_state", "0");
            topic.addProperty("essence_state", "0");
            topic.addProperty("selected_state", "0");
            topic.addProperty("lock_state", "0");
            topic.addProperty("follow_state", "0");
            topic.addProperty("upvote_num", 0);
            topic.addProperty("browse_num", "0");
            topic.addProperty("comment_num", "0");
            topic.addProperty("bamen_dou_num", 0);
            topic.addProperty("create_time", AppServer.now());
            topic.addProperty("share_url", "http://127.0.0.1/topic/" + id);
            topics.put(id, topic);
        }
        for (Map.Entry<String, com.google.gson.JsonElement> field : fields.entrySet()) {
            topic.add(field.getKey(), field.getValue());
        }
        if (!topic.has("reply_time")) {
            topic.add("reply_time", topic.get("create_time"));
        }
    }

    /** The stored posts that are not waiting for audit, oldest first. */
    synchronized List<JsonObject> posts() {
        return shown(topics.values());
    }

    /** The items not waiting for audit. */
    private static List<JsonObject> shown(Iterable<JsonObject> items) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject item : items) {
            if (!"1".equals(item.get("audit_state").getAsString())) {
                list.add(item);
            }
        }
        return list;
    }

    /** The posts (kind "1"), comments ("2") or replies ("3") by id. */
    Map<String, JsonObject> items(String kind) {
        return "1".equals(kind) ? topics : "2".equals(kind) ? comments : replies;
    }

    /** The post (kind "1"), comment ("2") or reply ("3") waits for a moderator's audit of its board. */
    public synchronized void holdForAudit(String kind, String id) {
        items(kind).get(id).addProperty("audit_state", "1");
    }

    /** The author of a post (kind "1"), comment ("2") or reply (another kind), null if there is none. */
    synchronized String authorOf(String kind, String id) {
        JsonObject item = items(kind).get(id);
        return item == null ? null : item.get("bamen_user_id").getAsString();
    }

    /** The post of a post, comment or reply. */
    private JsonObject postOf(String kind, JsonObject item) {
        return "1".equals(kind) ? item : "2".equals(kind) ? topics.get(item.get("b_post_id").getAsString())
                : topicOf("2", item.get("b_comment_id").getAsString());
    }

    /** The board's (every board's when forumId is null) posts, comments or replies waiting for audit, oldest first. */
    synchronized List<JsonObject> waiting(String forumId, String kind) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject item : items(kind).values()) {
            JsonObject topic = postOf(kind, item);
            if ("1".equals(item.get("audit_state").getAsString()) && topic != null
                    && (forumId == null || forumId.equals(topic.get("b_forum_id").getAsString()))) {
                found.add(named(item));
            }
        }
        return found;
    }

    /** Audits a waiting item: passed ("0") it shows where it belongs, else it is deleted; false if none waits. */
    synchronized boolean audit(String forumId, String kind, String id, boolean pass) {
        JsonObject item = items(kind).get(id);
        JsonObject topic = item == null ? null : postOf(kind, item);
        if (topic == null || !"1".equals(item.get("audit_state").getAsString())
                || !forumId.equals(topic.get("b_forum_id").getAsString())) {
            return false;
        }
        if (pass || "1".equals(kind)) {
            item.addProperty("audit_state", pass ? "0" : "3");
        } else {
            items(kind).remove(id);
        }
        return true;
    }

    /** The user's comments on posts that are not waiting, oldest first. */
    synchronized List<JsonObject> commentsBy(String userId) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject c : shown(comments.values())) {
            if (userId.equals(c.get("bamen_user_id").getAsString())) {
                found.add(c);
            }
        }
        return found;
    }

    /** The upvotes that the user's posts have. */
    synchronized int likesOf(String userId) {
        int count = 0;
        for (JsonObject topic : topics.values()) {
            count += userId.equals(topic.get("bamen_user_id").getAsString()) ? topic.get("upvote_num").getAsInt() : 0;
        }
        return count;
    }

    /** A comment on the post by the user; its floor follows the post's comments. */
    public synchronized String addComment(String topicId, long userId, String content) {
        String id = String.valueOf(nextId++);
        JsonObject comment = new JsonObject();
        comment.addProperty("id", id);
        comment.addProperty("b_post_id", topicId);
        comment.addProperty("b_post_name", topics.get(topicId).get("post_name").getAsString());
        comment.addProperty("bamen_user_id", String.valueOf(userId));
        comment.addProperty("comment_user_content", content);
        comment.addProperty("audit_state", "0");
        comment.addProperty("hot_state", "0");
        comment.addProperty("upvote_num", 0);
        comment.addProperty("floor", commentsOf(topicId).size() + 1);
        comment.addProperty("create_time", AppServer.now());
        comments.put(id, comment);
        topics.get(topicId).addProperty("comment_num", String.valueOf(commentsOf(topicId).size()));
        return id;
    }

    /** A reply to the comment by the user. */
    public synchronized String addReply(String commentId, long userId, String content) {
        String id = String.valueOf(nextId++);
        JsonObject reply = new JsonObject();
        reply.addProperty("id", id);
        reply.addProperty("b_comment_id", commentId);
        reply.addProperty("bamen_user_id", String.valueOf(userId));
        reply.addProperty("reply_comments_content", content);
        reply.addProperty("by_type", "1");
        reply.addProperty("audit_state", "0");
        reply.addProperty("create_time", AppServer.now());
        replies.put(id, reply);
        return id;
    }


    public synchronized void mute(long userId) {
        muted.add(String.valueOf(userId));
    }

    public synchronized JsonObject topic(String id) {
        return topics.containsKey(id) ? topics.get(id).deepCopy() : null;
    }

    public synchronized boolean collected(long userId, String topicId) {
        return collections.contains(userId + ":" + topicId);
    }

    public synchronized boolean liked(long userId, String kind, String id) {
        return likes.contains(userId + ":" + kind + ":" + id);
    }

    /** A like of the user on a post (kind "1") or comment ("2") added before. */
    public synchronized void like(long userId, String kind, String id) {
        like(String.valueOf(userId), kind, ("1".equals(kind) ? topics : comments).get(id), true);
    }

    /** What the user liked, as "kind:id", in the order liked. */
    synchronized List<String> likesBy(String user) {
        List<String> found = new ArrayList<>();
        for (String like : likes) {
            if (like.startsWith(user + ":")) {
                found.add(like.substring(user.length() + 1));
            }
        }
        return found;
    }

    /** The post's comments that are not waiting, oldest first. */
    public synchronized List<JsonObject> commentsOf(String topicId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject c : shown(comments.values())) {
            if (topicId.equals(c.get("b_post_id").getAsString())) {
                list.add(c);
            }
        }
        return list;
    }

    /** The comment's replies that are not waiting, oldest first. */
    public synchronized List<JsonObject> repliesOf(String commentId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject r : shown(replies.values())) {
            if (commentId.equals(r.get("b_comment_id").getAsString())) {
                list.add(r);
            }
        }
        return list;
    }

    @Override
    public synchronized MockResponse answer(RecordedRequest request, String path) {
        if (!path.startsWith(PREFIX)) {
            return null;
        }
        Map<String, String> params = AppServer.params(request);
        String user = userOf(params);
        switch (path.substring(PREFIX.length())) {
            case "forum/topic":
                return topicPage(params.get("topicId"), user);
            case "forum/comments":
                return commentPage(params, user);
            case "forum/hot_comments":
                return hotComments(params.get("topicId"), user);
            case "forum/comment":
                return comment(params.get("commentId"), user);
            case "forum/replies":
                return replyPage(params);
            case "forum/reply_permission":
                return replyPermission(params, user);
            case "forum/like":
                return upvote(params, user);
            case "forum/collect":
                return collect(params, user);
            case "forum/delete":
                return delete(params, user);
            case "forum/set_state":
                return setState(params, user);
            case "forum/complain":
                return msg(1, 1, "投诉成功");
            case "forum/reply":
                return reply(params, user);
            default:
                return null;
        }
    }

    private static boolean signedIn(String user) {
        return !"0".equals(user);
    }

    /** Whether the user is a super administrator (forum permission "4_1_<board>_9") or a moderator of the board. */
    private boolean manages(String forumId, String user) {
        return permissions.granted(user, "4_1_" + forumId + "_9") || boards.get().moderates(forumId, user);
    }

    private MockResponse topicPage(String id, String user) {
        JsonObject topic = topics.get(id);
        if (topic == null || "3".equals(topic.get("audit_state").getAsString())) {
            return msg(101, 1, "帖子不存在或已被删除");
        }
        topic.addProperty("browse_num", String.valueOf(Integer.parseInt(topic.get("browse_num").getAsString()) + 1));
        JsonObject head = named(topic);
        head.addProperty("upvote_state", likes.contains(user + ":1:" + id) ? "1" : "0");
        head.addProperty("collection", collections.contains(user + ":" + id) ? "1" : "0");
        head.addProperty("user_state", user.equals(topic.get("bamen_user_id").getAsString()) ? "1" : "0");
        head.addProperty("comment_num", String.valueOf(commentsOf(id).size()));
        JsonObject body = new JsonObject();
        body.addProperty("id", id);
        body.addProperty("post_content", topic.get("post_content").getAsString());
        JsonArray pages = new JsonArray();
        pages.add(page("head", head));
        pages.add(page("body", body));
        JsonObject answer = new JsonObject();
        answer.addProperty("state", 1);
        answer.addProperty("msg", "");
        answer.add("show_modelData_list", pages);
        return json(answer);
    }

    private static JsonObject page(String name, JsonObject item) {
        JsonObject page = new JsonObject();
        page.addProperty("model_name", name);
        JsonArray list = new JsonArray();
        list.add(item);
        page.add("model_data_list", list);
        return page;
    }

    /** A comment as the user sees it: the like state, the author mark and its first two replies. */
    private JsonObject shown(JsonObject comment, String user) {
        JsonObject copy = named(comment);
        String id = comment.get("id").getAsString();
        copy.addProperty("upvote_state", likes.contains(user + ":2:" + id) ? "1" : "0");
        JsonObject topic = topics.get(comment.get("b_post_id").getAsString());
        copy.addProperty("user_state", topic != null
                && topic.get("bamen_user_id").getAsString().equals(comment.get("bamen_user_id").getAsString()) ? "1" : "0");
        List<JsonObject> answers = repliesOf(id);
        copy.addProperty("comment_num", answers.size());
        JsonArray first = new JsonArray();
        for (int i = 0; i < answers.size() && i < 2; i++) {
            first.add(named(answers.get(i)));
        }
        copy.add("list_b_reply_comments", first);
        copy.addProperty("list_b_reply_comments_size", first.size());
        return copy;
    }

    private MockResponse commentPage(Map<String, String> params, String user) {
        String topicId = params.get("topicId");
        JsonObject topic = topics.get(topicId);
        List<JsonObject> list = commentsOf(topicId);
        if ("1".equals(params.get("filter")) && topic != null) {
            list.removeIf(c -> !c.get("bamen_user_id").getAsString().equals(topic.get("bamen_user_id").getAsString()));
        }
        if ("desc".equals(params.get("order"))) {
            list.sort(Comparator.comparingInt((JsonObject c) -> c.get("floor").getAsInt()).reversed());
        }
        int count = Integer.parseInt(params.getOrDefault("count", "10"));
        int offset = Integer.parseInt(params.getOrDefault("offset", "0"));
        int num = 0;
        String target = params.getOrDefault("commentId", "");
        if (!target.isEmpty()) {
            for (int i = 0; i < list.size(); i++) {
                if (target.equals(list.get(i).get("id").getAsString())) {
                    offset = i / count * count;
                    num = i - offset + 2;
                }
            }
        }
        JsonArray data = new JsonArray();
        for (int i = offset; i < list.size() && data.size() < count; i++) {
            data.add(shown(list.get(i), user));
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("state", 1);
        answer.addProperty("msg", data.size() == 0 ? "暂无回帖" : "");
        answer.add("data", data);
        answer.addProperty("size", data.size());
        answer.addProperty("total_size", String.valueOf(list.size()));
        answer.addProperty("num", num);
        answer.addProperty("page_start", offset);
        return json(answer);
    }

    private MockResponse hotComments(String topicId, String user) {
        List<JsonObject> list = commentsOf(topicId);
        list.removeIf(c -> !"1".equals(c.get("hot_state").getAsString()) && c.get("upvote_num").getAsInt() == 0);
        list.sort(Comparator.comparingInt((JsonObject c) -> c.get("upvote_num").getAsInt()).reversed());
        JsonArray data = new JsonArray();
        for (JsonObject c : list) {
            data.add(shown(c, user));
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("state", 1);
        answer.addProperty("msg", "");
        answer.add("data", data);
        answer.addProperty("size", data.size());
        answer.addProperty("total_size", String.valueOf(data.size()));
        return json(answer);
    }

    private MockResponse comment(String id, String user) {
        JsonObject comment = comments.get(id);
        if (comment == null) {
            return msg(0, 1, "评论不存在或已被删除");
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("state", 1);
        answer.addProperty("msg", "");
        answer.add("data", shown(comment, user));
        return json(answer);
    }

    private MockResponse replyPage(Map<String, String> params) {
        List<JsonObject> list = repliesOf(params.getOrDefault("commentId", ""));
        if ("desc".equals(params.get("order"))) {
            java.util.Collections.reverse(list);
        }
        int count = Integer.parseInt(params.getOrDefault("count", "20"));
        int offset = Integer.parseInt(params.getOrDefault("offset", "0"));
        JsonArray data = new JsonArray();
        for (int i = offset; i < list.size() && data.size() < count; i++) {
            data.add(named(list.get(i)));
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("state", 1);
        answer.addProperty("msg", "");
        answer.add("data", data);
        answer.addProperty("size", data.size());
        answer.addProperty("total_size", String.valueOf(list.size()));
        return json(answer);
    }

    /** The post of a reply: the post itself (type "1") or the comment's post. */
    private JsonObject topicOf(String type, String id) {
        if ("1".equals(type)) {
            return topics.get(id);
        }
        JsonObject comment = comments.get(id);
        return comment == null ? null : topics.get(comment.get("b_post_id").getAsString());
    }

    private MockResponse replyPermission(Map<String, String> params, String user) {
        if (!signedIn(user)) {
            return msg(0, 1, "请先登录");
        }
        JsonObject topic = topicOf(params.get("type"), params.getOrDefault("id", ""));
        if (topic == null) {
            return msg(0, 1, "帖子不存在或已被删除");
        }
        if ("1".equals(topic.get("lock_state").getAsString())) {
            return msg(0, 1, "帖子已被锁定");
        }
        if (muted.contains(user)) {
            return msg(1, 0, "你已被禁言");
        }
        return msg(1, 1, "");
    }

    private MockResponse upvote(Map<String, String> params, String user) {
        if (!signedIn(user)) {
            return msg(0, 1, "请先登录");
        }
        String kind = params.get("kind");
        JsonObject item = ("1".equals(kind) ? topics : comments).get(params.get("id"));
        if (item == null) {
            return msg(0, 1, "内容不存在");
        }
        boolean like = "1".equals(params.get("state"));
        like(user, kind, item, like);
        return msg(1, 1, like ? "点赞成功" : "已取消点赞");
    }

    /**
     * The user's like (or its taking back) of a post (kind "1"), comment ("2"), game video
     * ("video") or its comment ("videoComment"), counted once per user in the item's upvote_num (a
     * video's like_num, a video comment's praise_num); false when the user's like already stood so.
     */
    synchronized boolean like(String user, String kind, JsonObject item, boolean like) {
        String key = user + ":" + kind + ":" + item.get("id").getAsString();
        if (like == likes.contains(key)) {
            return false;
        }
        if (like) {
            likes.add(key);
        } else {
            likes.remove(key);
        }
        String count = "video".equals(kind) ? "like_num" : "videoComment".equals(kind) ? "praise_num" : "upvote_num";
        item.addProperty(count, item.get(count).getAsInt() + (like ? 1 : -1));
        return true;
    }

    private MockResponse collect(Map<String, String> params, String user) {
        if (!signedIn(user)) {
            return msg(0, 1, "请先登录");
        }
        if (!topics.containsKey(params.get("topicId"))) {
            return msg(0, 1, "帖子不存在或已被删除");
        }
        String key = user + ":" + params.get("topicId");
        if ("1".equals(params.get("state"))) {
            collections.add(key);
            return msg(1, 1, "收藏成功");
        }
        collections.remove(key);
        return msg(1, 1, "已取消收藏");
    }

    private MockResponse delete(Map<String, String> params, String user) {
        String kind = params.get("kind");
        String id = params.get("id");
        Map<String, JsonObject> items = items(kind);
        JsonObject item = items.get(id);
        if (item == null) {
            return msg(0, 1, "内容不存在");
        }
        JsonObject topic = postOf(kind, item);
        String forumId = topic != null ? topic.get("b_forum_id").getAsString() : "";
        if (!user.equals(item.get("bamen_user_id").getAsString()) && !manages(forumId, user)) {
            return msg(0, 1, "没有删除的权限");
        }
        if ("1".equals(kind)) {
            item.addProperty("audit_state", "3");
        } else {
            items.remove(id);
        }
        return msg(1, 1, "删除成功");
    }

    private MockResponse setState(Map<String, String> params, String user) {
        String action = params.get("action");
        JsonObject item = ("hot".equals(action) ? comments : topics).get(params.get("id"));
        if (item == null) {
            return msg(0, 1, "内容不存在");
        }
        JsonObject topic = "hot".equals(action) ? topics.get(item.get("b_post_id").getAsString()) : item;
        if (!manages(topic.get("b_forum_id").getAsString(), user)) {
            return msg(0, 1, "没有管理的权限");
        }
        item.addProperty(action + "_state", params.get("state"));
        return msg(1, 1, "操作成功");
    }

    private MockResponse reply(Map<String, String> params, String user) {
        if (!signedIn(user)) {
            return msg(0, 1, "请先登录");
        }
        String content = params.getOrDefault("content", "").trim();
        if (content.isEmpty()) {
            return msg(0, 1, "内容不能为空");
        }
        long userId = Long.parseLong(user);
        if ("1".equals(params.get("state"))) {
            JsonObject topic = topics.get(params.get("topicId"));
            if (topic == null || "1".equals(topic.get("lock_state").getAsString())) {
                return msg(0, 1, "帖子不能回复");
            }
            addComment(params.get("topicId"), userId, content);
            return msg(1, 1, "回帖成功");
        }
        JsonObject comment = comments.get(params.get("commentId"));
        if (comment == null) {
            return msg(0, 1, "评论不存在或已被删除");
        }
        String id = addReply(comment.get("id").getAsString(), userId, content);
        JsonObject answered = replies.get(params.getOrDefault("replyId", ""));
        if (answered != null) {
            replies.get(id).addProperty("by_type", "2");
            replies.get(id).add("by_user_id", answered.get("bamen_user_id"));
        }
        return msg(1, 1, "回复成功");
    }

    private static MockResponse msg(int state, int speechState, String msg) {
        JsonObject body = new JsonObject();
        body.addProperty("state", state);
        body.addProperty("speech_state", speechState);
        body.addProperty("msg", msg);
        return json(body);
    }

    private static MockResponse json(JsonObject body) {
        return new MockResponse().setHeader("Content-Type", "application/json").setBody(GSON.toJson(body));
    }
}
