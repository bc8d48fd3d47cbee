// Part of the server replacement (see AppServer): the store home's endpoints of the API domain,
// with the articles of the information lists kept in memory.
package com.pellanix.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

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
    /** Home page templates by page ("h5-games"), in order; TEMPLATES_PER_PAGE a page. */
    private final Map<String, List<JsonObject>> homeTemplates = new HashMap<>();
    static final int TEMPLATES_PER_PAGE = 2;
    /** App lists by dataId, in order. */
    private final Map<Integer, List<JsonObject>> appLists = new HashMap<>();
    /** The day each user (by user id) last signed in on, and their streak. */
    private final Map<Long, Integer> signStreaks = new HashMap<>();
    private final Map<Long, Long> signDays = new HashMap<>();
    /** The accounts' sessions: the user a token signed in. */
    private final Function<String, Long> sessions;

    public StoreHomeEndpoints(Function<String, Long> sessions) {
        this.sessions = sessions;
    }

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

    /** Tags a search can match: id, label and the tag's name. */
    private final List<JsonObject> searchLabels = new ArrayList<>();
    /** The template code of each page's indicator ("tabTop" a ranking), by page code. */
    private final Map<String, String> indicatorCodes = new HashMap<>();

    /** A tag a search matches when the label holds the keyword: the tag's app list (id, its dataId), the label and the tag's name. */
    public synchronized void addSearchLabel(int id, String name, String tagName) {
        JsonObject label = new JsonObject();
        label.addProperty("id", id);
        label.addProperty("name", name);
        label.addProperty("tagName", tagName);
        searchLabels.add(label);
    }

    /** The template code a page's indicator carries ("tabTop" shows its lists as rankings). */
    public synchronized void setIndicatorCode(String pageCode, String code) {
        indicatorCodes.put(pageCode, code);
    }

    /** Server openings by type, in order. */
    private final Map<String, List<JsonObject>> kaifus = new HashMap<>();

    /** The form fields of the last app list page asked for. */
    private Map<String, String> lastAppList;

    public synchronized Map<String, String> lastAppList() {
        return lastAppList;
    }

    /** Adds a second-level tab (its name and app list) under a tab of a page's indicator, making the tab if needed. */
    public synchronized void addIndicatorSubTab(String pageCode, String tabName, String name, int dataId) {
        JsonArray tabs = classifyGroups.computeIfAbsent(pageCode, k -> new JsonArray());
        JsonObject tab = null;
        for (int i = 0; i < tabs.size(); i++) {
            if (tabName.equals(tabs.get(i).getAsJsonObject().get("name").getAsString())) {
                tab = tabs.get(i).getAsJsonObject();
            }
        }
        if (tab == null) {
            tab = new JsonObject();
            tab.addProperty("name", tabName);
            tab.add("subTab", new JsonArray());
            tabs.add(tab);
        }
        JsonObject sub = new JsonObject();
        sub.addProperty("name", name);
        sub.addProperty("dataId", dataId);
        tab.getAsJsonArray("subTab").add(sub);
    }

    /** Adds a tab to a page's indicator: its name and the app list (dataId) it shows. */
    public synchronized void addIndicatorTab(String pageCode, String name, int dataId) {
        JsonObject tab = new JsonObject();
        tab.addProperty("name", name);
        tab.addProperty("dataId", dataId);
        classifyGroups.computeIfAbsent(pageCode, k -> new JsonArray()).add(tab);
    }

    /**
     * Adds a template to a home page, with its entries given as name, intro and jump url in turn;
     * returns the template's position.
     */
    public synchronized int addHomeTemplate(String page, String name, String... entries) {
        return addTemplate(page, "list", name, entries);
    }

    /** Adds a banner to a home page, its pages given as name, intro and jump url in turn. */
    public synchronized int addHomeBanner(String page, String name, String... entries) {
        return addTemplate(page, "banner", name, entries);
    }

    private int addTemplate(String page, String code, String name, String... entries) {
        List<JsonObject> templates = homeTemplates.computeIfAbsent(page, k -> new ArrayList<>());
        JsonObject template = new JsonObject();
        template.addProperty("code", code);
        template.addProperty("name", name);
        template.addProperty("dataId", templates.size() + 1);
        JsonArray data = new JsonArray();
        for (int i = 0; i + 2 < entries.length; i += 3) {
            JsonObject entry = new JsonObject();
            entry.addProperty("id", data.size() + 1);
            entry.addProperty("name", entries[i]);
            entry.addProperty("intro", entries[i + 1]);
            entry.addProperty("jumpUrl", entries[i + 2]);
            data.add(entry);
        }
        template.add("data", data);
        templates.add(template);
        return templates.size() - 1;
    }

    /**
     * Adds an "apps" template to a home page: the first pageSize apps of the list dataId, which
     * later app pages go on with.
     */
    public synchronized void addHomeAppsTemplate(String page, String name, int dataId, int pageSize) {
        JsonObject template = new JsonObject();
        template.addProperty("code", "apps");
        template.addProperty("name", name);
        template.addProperty("dataId", dataId);
        JsonArray apps = new JsonArray();
        appPage(dataId, 0, pageSize).forEach(apps::add);
        template.add("apps", apps);
        homeTemplates.computeIfAbsent(page, k -> new ArrayList<>()).add(template);
    }

    /** Adds apps to the list dataId; their ids go on from the apps added before (from 1). */
    public synchronized void addApps(int dataId, String... names) {
        List<JsonObject> apps = appLists.computeIfAbsent(dataId, k -> new ArrayList<>());
        for (String name : names) {
            apps.add(appRow(dataId, appLists.values().stream().mapToInt(List::size).sum() + 1, name));
        }
    }

    /** A row of the list dataId: the app's id, name and summary. */
    private static JsonObject appRow(int dataId, long appId, String name) {
        JsonObject app = new JsonObject();
        app.addProperty("id", appId);
        app.addProperty("name", name);
        app.addProperty("icon", "");
        app.addProperty("summary", name + "的简介");
        JsonObject info = new JsonObject();
        info.add("app", app);
        info.addProperty("dataId", dataId);
        return info;
    }

    /** Makes the app appId (in whichever list holds it) a GM game (gmGameId), whose rows open the GM detail. */
    public synchronized void setGmGame(int appId, int gmGameId) {
        for (List<JsonObject> list : appLists.values()) {
            for (JsonObject info : list) {
                if (info.getAsJsonObject("app").get("id").getAsInt() == appId) {
                    info.getAsJsonObject("app").addProperty("gmGameId", gmGameId);
                }
            }
        }
    }

    /** Adds to the list dataId a shared app (appId, the share's) of its sharer, whose row opens the share detail. */
    public synchronized void addSharedApp(int dataId, long appId, long userId, String name) {
        JsonObject biuApp = new JsonObject();
        biuApp.addProperty("appId", appId);
        biuApp.addProperty("userId", userId);
        JsonObject info = appRow(dataId, appId, name);
        info.add("biuApp", biuApp);
        appLists.computeIfAbsent(dataId, k -> new ArrayList<>()).add(info);
    }

    /** Gives the app appId (in whichever list holds it) an Android package served at downloadUrl. */
    public synchronized void setPackage(int appId, String packageName, String downloadUrl, int versionCode) {
        for (List<JsonObject> list : appLists.values()) {
            for (JsonObject info : list) {
                if (info.getAsJsonObject("app").get("id").getAsInt() == appId) {
                    JsonObject pkg = new JsonObject();
                    pkg.addProperty("appId", appId);
                    pkg.addProperty("packageName", packageName);
                    pkg.addProperty("downloadUrl", downloadUrl);
                    pkg.addProperty("versionCode", versionCode);
                    info.add("androidPackage", pkg);
                }
            }
        }
    }

    public synchronized void addHotWords(String... words) {
        hotWords.addAll(List.of(words));
    }

    public synchronized void addAppNames(String... names) {
        appNames.addAll(List.of(names));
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
                return informationPage(AppServer.form(request));
            case "layout/v1/indicator":
                return indicators(request.getRequestUrl().queryParameter("pageCode"));
            case "search/v1/hot-words":
                return hotWordList();
            case "search/v1/fuzzy":
                return fuzzyPage(AppServer.form(request));
            case "layout/v1/h5-games":
                return homePage("h5-games", AppServer.form(request));
            case "layout/v1/home": {
                // The recommend page names no page; the home tab's other pages give theirs.
                Map<String, String> form = AppServer.form(request);
                return homePage(form.getOrDefault("pageCode", "home"), form);
            }
            case "app/v1/list":
                lastAppList = AppServer.form(request);
                return appListPage(lastAppList);
            case "search/v1/apps":
                return searchAppsPage(AppServer.form(request));
            case "search/v1/labels":
                return searchLabels(AppServer.form(request));
            case "app/v1/kaifu":
                return kaifuPage(AppServer.form(request));
            case "app/v1/download/report":
                return AppServer.reply(AppServer.SUCCESS, "", JsonNull.INSTANCE);
            case "task/v1/sign-in":
                return signIn(AppServer.form(request));
            case "user/v1/state/report":
                userStateReports.add(AppServer.form(request));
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

    /** A page (pageNum from 1) of a home page's templates; an empty list past the last page. */
    private MockResponse homePage(String page, Map<String, String> form) {
        int pageNum;
        try {
            pageNum = Integer.parseInt(form.get("pageNum"));
        } catch (NumberFormatException e) {
            return AppServer.reply(AppServer.FAILURE, "参数错误", JsonNull.INSTANCE);
        }
        List<JsonObject> templates = homeTemplates.getOrDefault(page, List.of());
        JsonArray content = new JsonArray();
        for (int i = (pageNum - 1) * TEMPLATES_PER_PAGE; i >= 0 && i < templates.size() && content.size() < TEMPLATES_PER_PAGE; i++) {
            content.add(templates.get(i).deepCopy());
        }
        return AppServer.reply(AppServer.SUCCESS, "", content);
    }

    /**
     * Signs the token's user in for today: the streak goes on from yesterday's sign-in or
     * starts again; a second sign-in the same day, or no signed-in user, is refused.
     */
    private MockResponse signIn(Map<String, String> form) {
        Long user = sessions.apply(form.get("token"));
        if (user == null) {
            return AppServer.reply(AppServer.FAILURE, "请先登录", JsonNull.INSTANCE);
        }
        long today = System.currentTimeMillis() / 86_400_000L;
        Long last = signDays.get(user);
        if (last != null && last == today) {
            return AppServer.reply(AppServer.FAILURE, "今天已签到", JsonNull.INSTANCE);
        }
        int streak = last != null && last == today - 1 ? signStreaks.get(user) + 1 : 1;
        signDays.put(user, today);
        signStreaks.put(user, streak);
        JsonObject info = new JsonObject();
        info.addProperty("pointAmount", 0);
        info.addProperty("continueSignDay", streak);
        return AppServer.reply(AppServer.SUCCESS, "", info);
    }

    /** A page of an app list: pageNum counts from 0, the page the list's template holds. */
    private MockResponse appListPage(Map<String, String> form) {
        int dataId;
        int pageNum;
        int pageSize;
        try {
            dataId = Integer.parseInt(form.get("dataId"));
            pageNum = Integer.parseInt(form.get("pageNum"));
            pageSize = Integer.parseInt(form.get("pageSize"));
        } catch (NumberFormatException e) {
            return AppServer.reply(AppServer.FAILURE, "参数错误", JsonNull.INSTANCE);
        }
        JsonArray content = new JsonArray();
        appPage(dataId, pageNum, pageSize).forEach(content::add);
        return AppServer.reply(AppServer.SUCCESS, "", content);
    }

    private List<JsonObject> appPage(int dataId, int pageNum, int pageSize) {
        List<JsonObject> apps = appLists.getOrDefault(dataId, List.of());
        List<JsonObject> page = new ArrayList<>();
        for (int i = pageNum * pageSize; i >= 0 && i < apps.size() && page.size() < pageSize; i++) {
            page.add(apps.get(i).deepCopy());
        }
        return page;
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
                    item.addProperty("id", appNames.indexOf(name) + 1);
                    item.addProperty("name", name);
                    page.add(item);
                }
                index++;
            }
        }
        return AppServer.reply(AppServer.SUCCESS, "", page);
    }

    /** A page's classify groups, as one template of the page's template code; an unknown page code is refused. */
    private MockResponse indicators(String pageCode) {
        JsonArray groups = classifyGroups.get(pageCode);
        if (groups == null) {
            return AppServer.reply(AppServer.FAILURE, "页面不存在", JsonNull.INSTANCE);
        }
        JsonObject template = new JsonObject();
        template.addProperty("code", indicatorCodes.get(pageCode));
        template.add("data", groups.deepCopy());
        JsonArray templates = new JsonArray();
        templates.add(template);
        JsonObject content = new JsonObject();
        content.add("templates", templates);
        return AppServer.reply(AppServer.SUCCESS, "", content);
    }

    private static int[] pageOf(Map<String, String> form) {
        try {
            return new int[]{Integer.parseInt(form.get("pageNum")), Integer.parseInt(form.get("pageSize"))};
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static JsonArray slice(List<JsonObject> items, int[] page) {
        JsonArray content = new JsonArray();
        for (int i = page[0] * page[1]; i >= 0 && i < items.size() && content.size() < page[1]; i++) {
            content.add(items.get(i).deepCopy());
        }
        return content;
    }

    /** The apps of every list whose name holds the keyword, once each; no keyword is refused. */
    private MockResponse searchAppsPage(Map<String, String> form) {
        String keyword = form.get("keyword");
        int[] page = pageOf(form);
        if (keyword == null || keyword.isEmpty()) {
            return AppServer.reply(AppServer.FAILURE, "请输入关键字", JsonNull.INSTANCE);
        }
        if (page == null) {
            return AppServer.reply(AppServer.FAILURE, "参数错误", JsonNull.INSTANCE);
        }
        List<JsonObject> found = new ArrayList<>();
        java.util.Set<Integer> ids = new java.util.HashSet<>();
        for (List<JsonObject> list : appLists.values()) {
            for (JsonObject info : list) {
                JsonObject app = info.getAsJsonObject("app");
                if (app.get("name").getAsString().contains(keyword) && ids.add(app.get("id").getAsInt())) {
                    JsonObject row = info.deepCopy();
                    row.addProperty("itemType", 4);
                    found.add(row);
                }
            }
        }
        return AppServer.reply(AppServer.SUCCESS, "", slice(found, page));
    }

    private MockResponse searchLabels(Map<String, String> form) {
        String keyword = form.getOrDefault("keyword", "");
        JsonArray labels = new JsonArray();
        for (JsonObject label : searchLabels) {
            if (!keyword.isEmpty() && label.get("name").getAsString().contains(keyword)) {
                labels.add(label.deepCopy());
            }
        }
        return AppServer.reply(AppServer.SUCCESS, "", labels);
    }

    /** A page of the server openings of a type (the tab's target). */
    private MockResponse kaifuPage(Map<String, String> form) {
        int[] page = pageOf(form);
        if (page == null) {
            return AppServer.reply(AppServer.FAILURE, "参数错误", JsonNull.INSTANCE);
        }
        return AppServer.reply(AppServer.SUCCESS, "", slice(kaifus.getOrDefault(form.getOrDefault("type", ""), List.of()), page));
    }
}
