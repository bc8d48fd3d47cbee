// Part of the server replacement (see AppServer): the account trading endpoints of the API domain,
// with the user's games and their sub-accounts kept in memory.
package com.pellanix.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

public class TradingEndpoints implements AppServer.Endpoints {

    private static final String BASE = "/api-domain/api/transaction/";

    private final List<JsonObject> games = new ArrayList<>();
    private final Map<Integer, List<JsonObject>> childAccounts = new HashMap<>();

    /** A game of the catalogue; state 2 is on sale, showHide 1 is shown. */
    public synchronized void addGame(int gameId, String gameName, int state, int showHide) {
        JsonObject game = new JsonObject();
        game.addProperty("gameId", gameId);
        game.addProperty("gameName", gameName);
        game.addProperty("state", state);
        game.addProperty("showHide", showHide);
        games.add(game);
    }

    /** A sub-account of the user in a game, with its total recharge in yuan. */
    public synchronized void addChildAccount(int gameId, int childUserId, String name, int totalRecharge) {
        JsonObject account = new JsonObject();
        account.addProperty("childUserId", childUserId);
        account.addProperty("name", name);
        account.addProperty("totalRecharge", totalRecharge);
        account.addProperty("flag", false);
        childAccounts.computeIfAbsent(gameId, id -> new ArrayList<>()).add(account);
    }

    /** The sub-account bound in the game, or 0. */
    public synchronized int boundChildUserId(int gameId) {
        for (JsonObject account : childAccounts.getOrDefault(gameId, new ArrayList<>())) {
            if (account.get("flag").getAsBoolean()) {
                return account.get("childUserId").getAsInt();
            }
        }
        return 0;
    }

    @Override
    public synchronized MockResponse answer(RecordedRequest request, String path) {
        if (!path.startsWith(BASE)) {
            return null;
        }
        HttpUrl url = request.getRequestUrl();
        switch (path.substring(BASE.length())) {
            case "game/list":
                return gamePage(url, null);
            case "game/search":
                return gamePage(url, url.queryParameter("searchKeyword"));
            case "childUser/list":
                return childPage(url);
            case "childUser/bind":
                return bind(form(request).get("childUserId"));
            default:
                return null;
        }
    }

    private MockResponse gamePage(HttpUrl url, String keyword) {
        boolean showAll = Boolean.parseBoolean(url.queryParameter("showAll"));
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject game : games) {
            List<JsonObject> accounts = childAccounts.getOrDefault(game.get("gameId").getAsInt(), new ArrayList<>());
            if (!showAll && accounts.isEmpty()) {
                continue;
            }
            if (keyword != null && !game.get("gameName").getAsString().contains(keyword)) {
                continue;
            }
            JsonObject row = game.deepCopy();
            row.addProperty("bindGameId", accounts.isEmpty() ? 0 : 1);
            row.addProperty("numberOfChildUser", accounts.size());
            row.addProperty("totalRecharge", accounts.stream().mapToInt(a -> a.get("totalRecharge").getAsInt()).sum());
            found.add(row);
        }
        if ("tgu.total_recharge".equals(url.queryParameter("sortList[0].field"))) {
            found.sort(Comparator.comparingInt((JsonObject g) -> g.get("totalRecharge").getAsInt()).reversed());
        }
        return AppServer.reply(AppServer.SUCCESS, "", page(found, url));
    }

    private MockResponse childPage(HttpUrl url) {
        int gameId = Integer.parseInt(url.queryParameter("gameId"));
        return AppServer.reply(AppServer.SUCCESS, "", page(childAccounts.getOrDefault(gameId, new ArrayList<>()), url));
    }

    private MockResponse bind(String childUserId) {
        for (List<JsonObject> accounts : childAccounts.values()) {
            for (JsonObject account : accounts) {
                if (String.valueOf(account.get("childUserId").getAsInt()).equals(childUserId)) {
                    accounts.forEach(a -> a.addProperty("flag", false));
                    account.addProperty("flag", true);
                    return AppServer.reply(AppServer.SUCCESS, "绑定成功", null);
                }
            }
        }
        return AppServer.reply(AppServer.FAILURE, "小号不存在", null);
    }

    private static JsonArray page(List<JsonObject> rows, HttpUrl url) {
        int pageNum = Integer.parseInt(url.queryParameter("pageNum"));
        int pageSize = Integer.parseInt(url.queryParameter("pageSize"));
        JsonArray page = new JsonArray();
        for (int i = (pageNum - 1) * pageSize; i < rows.size() && i < pageNum * pageSize; i++) {
            page.add(rows.get(i).deepCopy());
        }
        return page;
    }

    private static Map<String, String> form(RecordedRequest request) {
        Map<String, String> fields = new HashMap<>();
        for (String pair : request.getBody().readUtf8().split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) {
                fields.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
            }
        }
        return fields;
    }
}
