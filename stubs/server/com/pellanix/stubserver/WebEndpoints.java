// Part of the server replacement (see AppServer): the API domain's endpoints of the in-app browser:
// activity pages and what they share, the signed-in user's address of an H5 game, and the shares
// users report, kept in memory.
package com.pellanix.stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

public class WebEndpoints implements AppServer.Endpoints {

    private static final String BASE = "/api-domain/api/";

    private final Map<String, String> activityPages = new HashMap<>();
    private final Map<String, JsonObject> shareInfos = new HashMap<>();
    /** The H5 games' ids (outId) the server knows. */
    private final List<String> h5Games = new ArrayList<>();
    /** "userId:platform" of each share reported. */
    public final List<String> shares = new ArrayList<>();

    public synchronized void addActivity(int activityId, String activityCode, String linkUrl, String title) {
        activityPages.put(String.valueOf(activityId), linkUrl);
        JsonObject share = new JsonObject();
        share.addProperty("title", title);
        share.addProperty("content", title);
        share.addProperty("linkUrl", linkUrl);
        share.addProperty("icon", linkUrl + "/icon.png");
        shareInfos.put(activityCode, share);
    }

    public synchronized void addH5Game(String outId) {
        h5Games.add(outId);
    }

    @Override
    public synchronized MockResponse answer(RecordedRequest request, String path) {
        if (!path.startsWith(BASE)) {
            return null;
        }
        HttpUrl url = request.getRequestUrl();
        Map<String, String> form = "POST".equals(request.getMethod()) ? AppServer.form(request) : new HashMap<>();
        switch (path.substring(BASE.length())) {
            case "activity/info":
                String page = activityPages.get(url.queryParameter("activityId"));
                if (page == null) {
                    return AppServer.reply(AppServer.FAILURE, "no such activity", null);
                }
                JsonObject content = new JsonObject();
                content.addProperty("linkUrl", page);
                return AppServer.reply(AppServer.SUCCESS, "", content);
            case "activity/share-info":
                JsonObject share = shareInfos.get(url.queryParameter("activityCode"));
                return share == null ? AppServer.reply(AppServer.FAILURE, "no such activity", null)
                        : AppServer.reply(AppServer.SUCCESS, "", share);
            case "h5/user-url":
                return h5Url(form);
            case "activity/share/report":
                if (form.get("userId") == null) {
                    return AppServer.reply(AppServer.FAILURE, "not signed in", null);
                }
                shares.add(form.get("userId") + ":" + form.get("type"));
                return AppServer.reply(AppServer.SUCCESS, "", null);
            default:
                return null;
        }
    }

    /** The game's address with the user's id and the game's id, for a signed-in user and a known game. */
    private MockResponse h5Url(Map<String, String> form) {
        String user = form.get("userId");
        if (user == null || form.get("token") == null || form.get("token").isEmpty()) {
            return AppServer.reply(AppServer.FAILURE, "not signed in", null);
        }
        String outId = form.get("outId");
        if (!h5Games.contains(outId)) {
            return AppServer.reply(AppServer.FAILURE, "no such game", null);
        }
        String address = form.get("userIdUrl");
        address += (address.contains("?") ? "&" : "?") + "gameId=" + outId + "&userId=" + user;
        return AppServer.reply(AppServer.SUCCESS, "", new JsonPrimitive(address));
    }
}
