// Part of the server replacement (see AppServer): the forum domain's writing of posts and
// comments, and its post search. Posts come in as the editor's html and are kept as the forum
// keeps them: their text (line breaks as <br>) with [img], [video] and [app] marks, beside the
// lists of pictures, videos and linked apps. Answers are in the forum's envelope, {state, msg, data}.
// The writer is the user the request's token signed in.
package com.pellanix.stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.function.Supplier;
import java.util.regex.Pattern;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

public class ForumPostEndpoints implements AppServer.Endpoints {

    private static final String PREFIX = "/forum-domain/";
    private static final Gson GSON = new Gson();
    private static final Pattern TAG = Pattern.compile("<(img|video)[^>]*>(</video>)?");

    /** A board's post kinds: class id to name. */
    private final Map<String, Map<String, String>> classes = new LinkedHashMap<>();
    private long imgMax = 5120;
    private long gifMax = 2048;
    private int nextId = 1;
    /** The forum's one store of posts and comments, kept with the post pages. */
    private final Supplier<ForumTopicEndpoints> topics;

    public ForumPostEndpoints(Supplier<ForumTopicEndpoints> topics) {
        this.topics = topics;
    }

    public synchronized void addPostClass(String forumId, String classId, String name) {
        classes.computeIfAbsent(forumId, k -> new LinkedHashMap<>()).put(classId, name);
    }


    /** A post already on the server, as a user wrote it in the editor. */
    public synchronized String addPost(long userId, String forumId, String title, String html) {
        return save("", String.valueOf(userId), forumId, title, html, "");
    }

    /** The posts, oldest first. */
    public synchronized List<JsonObject> posts() {
        return topics.get().posts();
    }

    @Override
    public synchronized MockResponse answer(RecordedRequest request, String path) {
        if (!path.startsWith(PREFIX)) {
            return null;
        }
        Map<String, String> params = AppServer.params(request);
        switch (path.substring(PREFIX.length())) {
            case "forum/check_gif":
                JsonObject body = new JsonObject();
                body.addProperty("state", 1);
                body.addProperty("msg", "");
                body.addProperty("img_max", imgMax);
                body.addProperty("gif_max", gifMax);
                body.addProperty("hints", "图片不能超过" + imgMax + "KB，GIF不能超过" + gifMax + "KB");
                return json(body);
            case "forum/publish_post":
                return publish(params);
            case "forum/my_posts":
                return myPosts(params);
            case "forum/post_classes":
                return postClasses(params.getOrDefault("forumId", ""));
            case "forum/add_comment":
                return addComment(params);
            case "forum/search_post":
                return search(params);
            default:
                return null;
        }
    }

    private MockResponse publish(Map<String, String> params) {
        String userId = topics.get().userOf(params);
        String title = params.getOrDefault("postName", "").trim();
        String html = params.getOrDefault("content", "");
        String forumId = params.getOrDefault("forumId", "");
        String classId = params.getOrDefault("classId", "");
        if ("0".equals(userId)) {
            return reply(0, "请先登录", null);
        }
        if (forumId.isEmpty()) {
            return reply(0, "请选择版块", null);
        }
        if (title.isEmpty()) {
            return reply(0, "请输入标题", null);
        }
        if (isBlank(html)) {
            return reply(0, "请输入内容", null);
        }
        Map<String, String> kinds = classes.get(forumId);
        if (kinds != null && !kinds.isEmpty() && !kinds.containsKey(classId)) {
            return reply(0, "请选择帖子分类", null);
        }
        String postId = params.getOrDefault("postId", "");
        if (!postId.isEmpty()) {
            JsonObject post = topics.get().topic(postId);
            if (post == null || !userId.equals(post.get("bamen_user_id").getAsString())) {
                return reply(0, "帖子不存在", null);
            }
        }
        save(postId, userId, forumId, title, html, classId);
        return reply(1, "发表成功", null);
    }

    private String save(String postId, String userId, String forumId, String title, String html, String classId) {
        JsonObject post = new JsonObject();
        while (postId.isEmpty() && topics.get().topic(String.valueOf(nextId)) != null) {
            nextId++;
        }
        String id = postId.isEmpty() ? String.valueOf(nextId++) : postId;
        post.addProperty("id", id);
        post.addProperty("post_name", title);
        JsonArray images = new JsonArray();
        JsonArray videos = new JsonArray();
        JsonArray apps = new JsonArray();
        String content = toContent(html, images, videos, apps);
        post.addProperty("post_content", content);
        String text = unescape(content.replaceAll("\\[(img|video|app)\\]", "").replace("<br>", " ")).trim();
        post.addProperty("post_content_introduction", text.length() > 50 ? text.substring(0, 50) : text);
        post.add("list_b_img", images);
        post.add("list_b_video", videos);
        post.add("list_b_app", apps);
        post.addProperty("b_forum_id", forumId);
        post.addProperty("class_id", classId);
        post.addProperty("bamen_user_id", userId);
        post.addProperty("user_state", "1");
        topics.get().putPost(post);
        return id;
    }

    private MockResponse myPosts(Map<String, String> params) {
        String userId = topics.get().userOf(params);
        List<JsonObject> mine = new ArrayList<>();
        List<JsonObject> posts = topics.get().posts();
        for (int i = posts.size() - 1; i >= 0; i--) {
            if (userId.equals(posts.get(i).get("bamen_user_id").getAsString())) {
                mine.add(posts.get(i));
            }
        }
        return page(mine, params);
    }

    private MockResponse postClasses(String forumId) {
        JsonArray list = new JsonArray();
        for (Map.Entry<String, String> kind : classes.getOrDefault(forumId, new LinkedHashMap<>()).entrySet()) {
            JsonObject item = new JsonObject();
            item.addProperty("class_id", kind.getKey());
            item.addProperty("class_name", kind.getValue());
            list.add(item);
        }
        return reply(1, "", list);
    }

    private MockResponse addComment(Map<String, String> params) {
        String userId = topics.get().userOf(params);
        JsonObject post = topics.get().topic(params.getOrDefault("postId", ""));
        if ("0".equals(userId)) {
            return reply(0, "请先登录", null);
        }
        if (post == null) {
            return reply(0, "帖子不存在", null);
        }
        String html = params.getOrDefault("content", "");
        if (isBlank(html)) {
            return reply(0, "请输入内容", null);
        }
        JsonArray images = new JsonArray();
        JsonArray apps = new JsonArray();
        String postId = post.get("id").getAsString();
        topics.get().addComment(postId, Long.parseLong(userId), toContent(html, images, new JsonArray(), apps));
        List<JsonObject> comments = topics.get().commentsOf(postId);
        JsonObject comment = comments.get(comments.size() - 1);
        comment.add("list_b_img", images);
        comment.add("list_b_app", apps);
        return reply(1, "评论成功", null);
    }

    private MockResponse search(Map<String, String> params) {
        String key = params.getOrDefault("keyword", "").trim();
        if (key.isEmpty()) {
            return reply(0, "请输入搜索内容", null);
        }
        List<JsonObject> found = new ArrayList<>();
        List<JsonObject> posts = topics.get().posts();
        for (int i = posts.size() - 1; i >= 0; i--) {
            JsonObject post = posts.get(i);
            if (post.get("post_name").getAsString().contains(key)
                    || post.get("post_content").getAsString().contains(key)) {
                found.add(post);
            }
        }
        return page(found, params);
    }

    private MockResponse page(List<JsonObject> all, Map<String, String> params) {
        int offset = Integer.parseInt(params.getOrDefault("offset", "0"));
        int count = Integer.parseInt(params.getOrDefault("count", "10"));
        JsonArray page = new JsonArray();
        for (int i = offset; i < all.size() && page.size() < count; i++) {
            page.add(topics.get().named(all.get(i)));
        }
        JsonObject body = new JsonObject();
        body.addProperty("state", "1");
        body.addProperty("msg", "");
        body.addProperty("size", page.size());
        body.addProperty("total_size", all.size());
        body.add("data", page);
        return json(body);
    }

    /** The editor's html as the forum keeps it, filling the lists of its pictures, videos and apps. */
    static String toContent(String html, JsonArray images, JsonArray videos, JsonArray apps) {
        Matcher m = TAG.matcher(html);
        StringBuffer out = new StringBuffer();
        while (m.find()) {
            String tag = m.group();
            String type = attr(tag, "data-type").trim();
            String mark = "";
            if ("video".equals(m.group(1))) {
                JsonObject video = new JsonObject();
                video.addProperty("b_video_url", attr(tag, "src"));
                video.addProperty("b_img_url", attr(tag, "poster"));
                video.addProperty("b_video_name", type.replaceFirst("^bbcode-video_title_", ""));
                videos.add(video);
                mark = "[video]";
            } else if ("bbcode-img".equals(type)) {
                JsonObject image = new JsonObject();
                image.addProperty("b_img_url", attr(tag, "src"));
                Matcher wh = Pattern.compile("w_(\\d+)@h_(\\d+)").matcher(attr(tag, "wh"));
                boolean sized = wh.find();
                image.addProperty("width", sized ? wh.group(1) : "0");
                image.addProperty("height", sized ? wh.group(2) : "0");
                images.add(image);
                mark = "[img]";
            } else if (type.startsWith("bbcode-")) {
                String kind = type.substring("bbcode-".length());
                int status = "app".equals(kind) ? 0 : "user".equals(kind) ? 1 : "post".equals(kind) ? 2 : -1;
                if (status >= 0) {
                    JsonObject app = new JsonObject();
                    app.addProperty("app_id", attr(tag, "data-" + kind + "-id"));
                    app.addProperty("name", attr(tag, "data-" + kind + "-name"));
                    app.addProperty("status", status);
                    apps.add(app);
                    mark = "[app]";
                }
            }
            m.appendReplacement(out, Matcher.quoteReplacement(mark));
        }
        m.appendTail(out);
        String text = out.toString().replaceAll("<br\\s*/?>|</p>|</div>", "<br>").replaceAll("<(?!br>)[^>]*>", "");
        return text.replace("&nbsp;", " ").replace("&nbsp", " ").trim();
    }

    private static boolean isBlank(String html) {
        return toContent(html, new JsonArray(), new JsonArray(), new JsonArray()).replace("<br>", "").trim().isEmpty();
    }

    private static String attr(String tag, String name) {
        Matcher m = Pattern.compile("\\s" + Pattern.quote(name) + "=\"([^\"]*)\"").matcher(tag);
        return m.find() ? unescape(m.group(1)) : "";
    }

    private static String unescape(String text) {
        return text.replace("&nbsp;", " ").replace("&nbsp", " ").replace("&lt;", "<").replace("&gt;", ">")
                .replace("&quot;", "\"").replace("&#39;", "'").replace("&amp;", "&");
    }

    private static MockResponse reply(int state, String msg, JsonElement data) {
        JsonObject body = new JsonObject();
        body.addProperty("state", state);
        body.addProperty("msg", msg);
        body.add("data", data);
        return json(body);
    }

    private static MockResponse json(JsonObject body) {
        return new MockResponse().setHeader("Content-Type", "application/json").setBody(GSON.toJson(body));
    }
}
