// Part of the server replacement (see AppServer): the forum domain's boards, as the community tab,
// a board's head and lists, its details, and the recommended posts read them. Answers in the forum
// envelope {state, msg, data}.
package com.pellanix.stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Supplier;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

public class ForumboardEndpoints implements AppServer.Endpoints {

    private static final String PREFIX = "/forum-domain/";
    private static final Gson GSON = new Gson();

    private final Map<String, JsonObject> boards = new LinkedHashMap<>();
    private final Map<String, String> aggregates = new LinkedHashMap<>();
    private final Map<String, String> gameBoards = new LinkedHashMap<>();
    private final Set<String> closedBoards = new HashSet<>();
    /** Each board's moderators, by user id: listed on the board, they audit and manage it. */
    private final Map<String, List<String>> moderators = new LinkedHashMap<>();
    /** The forum's posts and their upvotes, kept with the post pages, which name the moderators as they name authors. */
    private final Supplier<ForumTopicEndpoints> topics;
    private final List<JsonObject> notices = new ArrayList<>();
    /** Seconds the posts' videos were watched, by post id, as the post pages and the find tab reported them. */
    private final Map<String, Long> watched = new LinkedHashMap<>();

    public ForumboardEndpoints(Supplier<ForumTopicEndpoints> topics) {
        this.topics = topics;
    }

    synchronized void addWatched(String postId, long seconds) {
        watched.merge(postId, seconds, Long::sum);
    }

    /** A board of a group of boards (aggregateId may be null). */
    public synchronized void addBoard(String id, String name, String introduction, String aggregateId) {
        JsonObject board = new JsonObject();
        board.addProperty("id", id);
        board.addProperty("forum_name", name);
        board.addProperty("forum_introduction", introduction);
        board.addProperty("head_img_url", "");
        boards.put(id, board);
        if (aggregateId != null) {
            aggregates.put(id, aggregateId);
        }
    }

    /** The board of a game, reached by the game's id. */
    public synchronized void setGameBoard(String appId, String boardId) {
        gameBoards.put(appId, boardId);
    }

    /** A board only its members may see ("101" to others). */
    public synchronized void closeBoard(String id) {
        closedBoards.add(id);
    }

    public synchronized void addModerator(String boardId, long userId) {
        moderators.computeIfAbsent(boardId, k -> new ArrayList<>()).add(String.valueOf(userId));
    }

    synchronized boolean moderates(String boardId, String userId) {
        return moderators.getOrDefault(boardId, new ArrayList<>()).contains(userId);
    }

    /** The boards the user moderates. */
    synchronized List<String> moderatedBy(String userId) {
        List<String> found = new ArrayList<>();
        moderators.forEach((board, ids) -> {
            if (ids.contains(userId)) {
                found.add(board);
            }
        });
        return found;
    }

    /** The board's moderators as its head and details list them: nickname, head, posts and what they wear. */
    private JsonArray moderatorRows(String boardId) {
        JsonArray rows = new JsonArray();
        for (String id : moderators.getOrDefault(boardId, new ArrayList<>())) {
            JsonObject user = new JsonObject();
            user.addProperty("bamen_user_id", id);
            int posts = 0;
            for (JsonObject post : topics.get().posts()) {
                posts += id.equals(post.get("bamen_user_id").getAsString()) ? 1 : 0;
            }
            user.addProperty("post_num", String.valueOf(posts));
            rows.add(topics.get().named(user));
        }
        return rows;
    }

    /**
     * A post of a board by the user, written at createTime and last answered at replyTime
     * ("yyyy-MM-dd HH:mm:ss"); top, essence and selected (recommended) say its marks.
     */
    public synchronized void addPost(String id, String boardId, String title, long authorId, String createTime,
                                     String replyTime, boolean top, boolean essence, boolean selected) {
        JsonObject post = new JsonObject();
        post.addProperty("id", id);
        post.addProperty("b_forum_id", boardId);
        post.addProperty("b_forum_name", boards.containsKey(boardId) ? boards.get(boardId).get("forum_name").getAsString() : "");
        post.addProperty("post_name", title);
        post.addProperty("post_content", title);
        post.addProperty("post_content_introduction", title);
        post.addProperty("bamen_user_id", String.valueOf(authorId));
        post.addProperty("create_time", createTime);
        post.addProperty("reply_time", replyTime);
        post.addProperty("top_state", top ? "1" : "0");
        post.addProperty("essence_state", essence ? "1" : "0");
        post.addProperty("selected_state", selected ? "1" : "0");
        post.addProperty("audit_state", "0");
        topics.get().putPost(post);
    }

    public synchronized void addNotice(String name, String postId) {
        JsonObject notice = new JsonObject();
        notice.addProperty("b_notice_name", name);
        notice.addProperty("b_post_id", postId);
        notices.add(notice);
    }

    /** The boards by id, the forum's one store of them, which the post editor's board chooser reads too. */
    synchronized Map<String, JsonObject> boards() {
        return new LinkedHashMap<>(boards);
    }

    public synchronized int upvotesOf(String postId) {
        return topics.get().topic(postId).get("upvote_num").getAsInt();
    }


    @Override
    public synchronized MockResponse answer(RecordedRequest request, String path) {
        if (!path.startsWith(PREFIX)) {
            return null;
        }
        Map<String, String> params = AppServer.params(request);
        switch (path.substring(PREFIX.length())) {
            case "forum/community_boards":
                return communityBoards(params.getOrDefault("aggregateId", ""));
            case "forum/board_head":
                return boardHead(board(params));
            case "forum/board_topics":
                return boardTopics(params);
            case "forum/board_infos":
                return boardInfos(board(params));
            case "forum/upvote":
                return upvote(params);
            case "forum/video_watch":
                addWatched(params.getOrDefault("relationId", ""), Long.parseLong(params.getOrDefault("videoSecondWatched", "0")));
                return reply(1, "", null);
            case "forum/post_permission":
                return board(params).isEmpty() ? reply(0, "版块不存在", null) : reply(1, "", null);
            case "forum/recommend_notices":
                return reply(1, "", GSON.toJsonTree(notices));
            case "forum/recommend_posts":
                return recommendPosts(params);
            default:
                return null;
        }
    }

    /** The board id asked for: forumId, or the board of the game forumId when isGame is "1". */
    private String board(Map<String, String> params) {
        String id = params.getOrDefault("forumId", "");
        if ("1".equals(params.get("isGame"))) {
            id = gameBoards.getOrDefault(id, "");
        }
        return boards.containsKey(id) ? id : "";
    }

    /** The user the request's token signed in, "0" when none is. */
    private String userOf(Map<String, String> params) {
        return topics.get().userOf(params);
    }

    private JsonObject withCount(JsonObject board) {
        JsonObject copy = board.deepCopy();
        int count = 0;
        for (JsonObject post : topics.get().posts()) {
            if (post.get("b_forum_id").getAsString().equals(board.get("id").getAsString())) {
                count++;
            }
        }
        copy.addProperty("forum_all_speak_num", String.valueOf(count));
        copy.addProperty("post_num", String.valueOf(count));
        return copy;
    }

    private MockResponse communityBoards(String aggregateId) {
        JsonArray list = new JsonArray();
        for (JsonObject board : boards.values()) {
            String id = board.get("id").getAsString();
            if (aggregateId.isEmpty() || aggregateId.equals(aggregates.get(id))) {
                list.add(withCount(board));
            }
        }
        JsonObject body = envelope(1, "");
        body.add("show_modelData_list", list);
        return json(body);
    }

    private MockResponse boardHead(String id) {
        if (id.isEmpty()) {
            return reply(0, "版块不存在", null);
        }
        if (closedBoards.contains(id)) {
            return reply(0, "101", null);
        }
        JsonObject data = new JsonObject();
        data.add("b_forum", withCount(boards.get(id)));
        JsonArray tops = new JsonArray();
        for (JsonObject post : topics.get().posts()) {
            if (post.get("b_forum_id").getAsString().equals(id) && "1".equals(post.get("top_state").getAsString())) {
                tops.add(topics.get().named(post));
            }
        }
        data.add("list_top_post", tops);
        data.add("list_forum_admin", moderatorRows(id));
        return reply(1, "", data);
    }

    private MockResponse boardTopics(Map<String, String> params) {
        String id = board(params);
        if (!params.getOrDefault("forumId", "").isEmpty() && id.isEmpty()) {
            return reply(0, "版块不存在", null);
        }
        if (closedBoards.contains(id)) {
            return reply(0, "101", null);
        }
        String order = "1".equals(params.get("sort")) ? "reply_time" : "create_time";
        boolean essence = "1".equals(params.get("essence"));
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject post : topics.get().posts()) {
            if ((id.isEmpty() || post.get("b_forum_id").getAsString().equals(id))
                    && (!essence || "1".equals(post.get("essence_state").getAsString()))) {
                found.add(post);
            }
        }
        found.sort(Comparator.comparing((JsonObject p) -> p.get(order).getAsString()).reversed());
        JsonArray page = page(found, params, userOf(params));
        JsonObject body = envelope(1, "");
        body.addProperty("size", page.size());
        body.addProperty("total_size", found.size());
        body.add("data", page);
        return json(body);
    }

    private MockResponse recommendPosts(Map<String, String> params) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject post : topics.get().posts()) {
            if ("1".equals(post.get("selected_state").getAsString())) {
                found.add(post);
            }
        }
        found.sort(Comparator.comparing((JsonObject p) -> p.get("create_time").getAsString()).reversed());
        JsonObject data = new JsonObject();
        data.add("selected_post_list", page(found, params, userOf(params)));
        return reply(1, "", data);
    }

    /** The posts from offset, at most count, each with the asking user's upvote state. */
    private JsonArray page(List<JsonObject> all, Map<String, String> params, String user) {
        int offset = Integer.parseInt(params.getOrDefault("offset", "0"));
        int count = Integer.parseInt(params.getOrDefault("count", "10"));
        JsonArray page = new JsonArray();
        for (int i = Math.max(offset, 0); i < all.size() && page.size() < count; i++) {
            JsonObject post = topics.get().named(all.get(i));
            String id = post.get("id").getAsString();
            post.addProperty("upvote_state", topics.get().liked(Long.parseLong(user), "1", id) ? "1" : "0");
            post.addProperty("comment_num", String.valueOf(topics.get().commentsOf(id).size()));
            page.add(post);
        }
        return page;
    }

    private MockResponse boardInfos(String id) {
        if (id.isEmpty()) {
            return reply(0, "版块不存在", null);
        }
        JsonObject data = withCount(boards.get(id));
        data.add("list_moderator", moderatorRows(id));
        return reply(1, "", data);
    }

    /** type "1" upvotes target_id for the user, "0" takes it back; each user counts once. */
    private MockResponse upvote(Map<String, String> params) {
        JsonObject post = null;
        for (JsonObject stored : topics.get().posts()) {
            post = stored.get("id").getAsString().equals(params.getOrDefault("target_id", "")) ? stored : post;
        }
        if (post == null) {
            return reply(0, "帖子不存在", null);
        }
        if ("0".equals(userOf(params))) {
            return reply(0, "请先登录", null);
        }
        topics.get().like(userOf(params), "1", post, "1".equals(params.get("type")));
        return reply(1, "", null);
    }

    private static JsonObject envelope(int state, String msg) {
        JsonObject body = new JsonObject();
        body.addProperty("state", state);
        body.addProperty("msg", msg);
        return body;
    }

    private static MockResponse reply(int state, String msg, JsonElement data) {
        JsonObject body = envelope(state, msg);
        body.add("data", data);
        return json(body);
    }

    private static MockResponse json(JsonObject body) {
        return new MockResponse().setHeader("Content-Type", "application/json").setBody(GSON.toJson(body));
    }
}
