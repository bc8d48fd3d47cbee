// Part of the server replacement (see AppServer): the forum domain's endpoints of the find tab
// and the forum user's pages (posts waiting to be published), answered from the data kept here
// in the forum's envelope, {state, msg, data}.
package com.pellanix.stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

public class FindEndpoints implements AppServer.Endpoints {

    private static final String PREFIX = "/forum-domain/find/";
    private static final Gson GSON = new Gson();

    /** Signed-in users' tokens by user id. */
    private final Map<String, String> tokens = new LinkedHashMap<>();
    /** Each user's posts waiting to be published, newest first. */
    private final Map<String, List<JsonObject>> waiting = new LinkedHashMap<>();

    // ---- data put in by the tests ----

    public synchronized void signIn(long userId, String token) {
        tokens.put(String.valueOf(userId), token);
    }

    /**
     * A post (target type "1") or video ("2") of the user waiting to be published, in review state
     * "0" waiting, "1" in review, "2" refused or "3" sent back (with the reviewer's note).
     */
    public synchronized void addWaiting(long userId, String targetId, String targetType, String board,
                                        String title, String state, String tips, String note, String videoUrl) {
        JsonObject post = new JsonObject();
        post.addProperty("target_id", targetId);
        post.addProperty("target_type", targetType);
        post.addProperty("forum_id", "b" + board.length());
        post.addProperty("forum_name", board);
        post.addProperty("title", title);
        post.addProperty("create_time", "2026-12-15 10:00:00");
        post.addProperty("audit_state", state);
        post.addProperty("audit_tips", tips);
        post.addProperty("audit_explain", note);
        if (videoUrl != null) {
            JsonObject video = new JsonObject();
            video.addProperty("video_url", videoUrl);
            video.addProperty("img_url", "");
            post.add("video_data", video);
        }
        waiting.computeIfAbsent(String.valueOf(userId), k -> new ArrayList<>()).add(0, post);
    }

    // ---- endpoints ----

    @Override
    public synchronized MockResponse answer(RecordedRequest request, String path) {
        if (!path.startsWith(PREFIX)) {
            return null;
        }
        Map<String, String> params = params(request);
        String user = params.get("user_id");
        if (user == null || !tokens.containsKey(user) || !tokens.get(user).equals(params.get("token"))) {
            return reply(0, "请先登录", null);
        }
        switch (path.substring(PREFIX.length())) {
            case "user/to_be_published":
                return reply(1, "", page(waiting.getOrDefault(user, new ArrayList<>()), params));
            default:
                return null;
        }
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

    /** The query's parameters, and the form body's for a POST. */
    private static Map<String, String> params(RecordedRequest request) {
        Map<String, String> params = new LinkedHashMap<>();
        HttpUrl url = request.getRequestUrl();
        for (String name : url.queryParameterNames()) {
            params.put(name, url.queryParameter(name));
        }
        if ("POST".equals(request.getMethod())) {
            HttpUrl form = HttpUrl.get("http://form/?" + request.getBody().clone().readUtf8());
            for (String name : form.queryParameterNames()) {
                params.put(name, form.queryParameter(name));
            }
        }
        return params;
    }
}
