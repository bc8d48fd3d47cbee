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
    /** Classify groups by page code. */
    private final Map<String, JsonArray> classifyGroups = new HashMap<>();
    private final List<Map<String, String>> userStateReports = new ArrayList<>();
    /** Hot search words, in order, and the names of the apps a search matches. */
    private final List<String> hotWords = new ArrayList<>();
    private final List<String> appNames = new ArrayList<>();
    /** The form fields of the last keyword search. */
    private Map<String, String> lastSearch;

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

    /** Adds a classify group to a page, with its entries' names. */
    public synchronized void addClassifyGroup(String pageCode, String name, String... entries) {
        JsonObject group = new JsonObject();
        group.addProperty("name", name);
        JsonArray subTab = new JsonArray();
        for (String entry : entries) {
            JsonObject child = new JsonObject();
            child.addProperty("name", entry);
            subTab.add(child);
        }
        group.add("subTab", subTab);
        classifyGroups.computeIfAbsent(pageCode, k -> new JsonArray()).add(group);
    }

    public synchronized void addHotWords(String... words) {
        hotWords.addAll(List.of(words));
    }

    public synchronized void addAppNames(String... names) {
        appNames.addAll(List.of(names));
    }

    public synchronized Map<String, String> lastSearch() {
        return lastSearch;
    }

    /** The user states reported, as their form fields. */
    public synchronized List<Map<String, String>> userStateReports() {
        return new ArrayList<>(userStateReports);
    }

    @Override
    public synchronized MockResponse answer(RecordedRequest request, String path) {
        if (!path.startsWith(BASE)) {
            return null;
        }
        switch (path.substring(BASE.length())) {
            case "information/v1/list":
                return informationPage(form(request));
            case "layout/v1/indicator":
                return indicators(request.getRequestUrl().queryParameter("pageCode"));
            case "search/v1/hot-words":
                return hotWordList();
            case "search/v1/fuzzy":
                lastSearch = form(request);
                return fuzzyPage(lastSearch);
            case "user/v1/state/report":
                userStateReports.add(form(request));
                return AppServer.reply(AppServer.SUCCESS, "", JsonNull.INSTANCE);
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

    private MockResponse hotWordList() {
        JsonArray words = new JsonArray();
        for (String word : hotWords) {
            JsonObject item = new JsonObject();
            item.addProperty("word", word);
            words.add(item);
        }
        return AppServer.reply(AppServer.SUCCESS, "", words);
    }

    /** The apps whose name holds the keyword, ten a page (pageNum from 1); no keyword is refused. */
    private MockResponse fuzzyPage(Map<String, String> form) {
        String keyword = form.get("keyword");
        if (keyword == null || keyword.isEmpty()) {
            return AppServer.reply(AppServer.FAILURE, "请输入关键字", JsonNull.INSTANCE);
        }
        int pageNum = Integer.parseInt(form.getOrDefault("pageNum", "1"));
        JsonArray page = new JsonArray();
        int index = 0;
        for (String name : appNames) {
            if (name.contains(keyword)) {
                if (index >= (pageNum - 1) * 10 && page.size() < 10) {
                    JsonObject item = new JsonObject();
                    item.addProperty("name", name);
                    page.add(item);
                }
                index++;
            }
        }
        return AppServer.reply(AppServer.SUCCESS, "", page);
    }

    /** A page's classify groups, as one template; an unknown page code is refused. */
    private MockResponse indicators(String pageCode) {
        JsonArray groups = classifyGroups.get(pageCode);
        if (groups == null) {
            return AppServer.reply(AppServer.FAILURE, "页面不存在", JsonNull.INSTANCE);
        }
        JsonObject template = new JsonObject();
        template.addProperty("code", pageCode);
        template.add("data", groups.deepCopy());
        JsonArray templates = new JsonArray();
        templates.add(template);
        JsonObject content = new JsonObject();
        content.add("templates", templates);
        return AppServer.reply(AppServer.SUCCESS, "", content);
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
