// Part of the server replacement (see AppServer): the store home's endpoints of the API domain,
// with the articles of the information lists kept in memory.
package com.pellanix.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

public class StoreHomeEndpoints implements AppServer.Endpoints {

    private static final String BASE = "/api-domain/api/";

    /** Articles, newest first as added last; "catid" is their category. */
    private final List<JsonObject> articles = new ArrayList<>();

    /** Adds an article of a category; returns its id. */
    public synchronized String addArticle(String catid, String title, String description, long updateSeconds) {
        JsonObject article = new JsonObject();
        String id = String.valueOf(articles.size() + 1);
        article.addProperty("id", id);
        article.addProperty("catid", catid);
        article.addProperty("title", title);
        article.addProperty("description", description);
        article.addProperty("thumb", "");
        article.addProperty("updatetime", String.valueOf(updateSeconds));
        articles.add(0, article);
        return id;
    }

    @Override
    public synchronized MockResponse answer(RecordedRequest request, String path) {
        if (!path.startsWith(BASE)) {
            return null;
        }
        switch (path.substring(BASE.length())) {
            case "information/v1/list":
                return informationPage(form(request));
            default:
                return null;
        }
    }

    /** A page of one category's articles: page_start is an item offset, page_max the page size. */
    private MockResponse informationPage(Map<String, String> form) {
        String catid = form.get("catid");
        int start;
        int max;
        try {
            start = Integer.parseInt(form.get("page_start"));
            max = Integer.parseInt(form.get("page_max"));
        } catch (NumberFormatException e) {
            return AppServer.reply(AppServer.FAILURE, "参数错误", JsonNull.INSTANCE);
        }
        JsonArray page = new JsonArray();
        int index = 0;
        for (JsonObject article : articles) {
            if (article.get("catid").getAsString().equals(catid)) {
                if (index >= start && page.size() < max) {
                    page.add(article.deepCopy());
                }
                index++;
            }
        }
        return AppServer.reply(AppServer.SUCCESS, "", page);
    }

    private static Map<String, String> form(RecordedRequest request) {
        Map<String, String> fields = new HashMap<>();
        for (String pair : request.getBody().clone().readUtf8().split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) {
                fields.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
            }
        }
        return fields;
    }
}
