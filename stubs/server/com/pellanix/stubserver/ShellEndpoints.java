// Part of the server replacement (see AppServer): the API domain's endpoints of the start and main
// screens: the app's configuration, page and common switches, the app's own newest version and its APK, the signed-in user's counts and VIP
// rebate, the activities for returning and new users, and the push binding, kept in memory.
package com.pellanix.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

public class ShellEndpoints implements AppServer.Endpoints {

    private static final String BASE = "/api-domain/api/";
    /** Where the releases' APKs are served: RELEASE + packageName + "-" + versionCode + ".apk". */
    private static final String RELEASE = "/api-domain/download/release/";

    private final Map<String, String> switches = new HashMap<>();
    /** The app's newest release per package: versionCode, versionName, isForceUpdate, dialogFrequency, updateLog, fileSize. */
    private final Map<String, JsonObject> releases = new HashMap<>();
    /** The releases' APKs by file name. */
    private final Map<String, byte[]> releaseApks = new HashMap<>();
    /** The signed-in user's counts and flags per user: noticeCount, bbsBmCount, demoVipRedPointShow, showMessageNum. */
    private final Map<String, JsonObject> userInfos = new HashMap<>();
    private final Map<String, String> rebates = new HashMap<>();
    private final Set<String> rebatesRead = new HashSet<>();
    /** The rewards offered to each returning user: icon, name, num. */
    private final Map<String, JsonArray> returnRewards = new HashMap<>();
    private final Set<String> newUsers = new HashSet<>();
    /** "userId:activityCode" of each activity a user joined or received. */
    public final Set<String> joined = new HashSet<>();
    public final Map<String, String> pushClients = new HashMap<>();

    /** The home info's text per type (the course tab asks type 1). */
    private final Map<String, String> homeInfos = new HashMap<>();

    public synchronized void setSwitch(String key, String value) {
        switches.put(key, value);
    }

    public synchronized void release(String packageName, int versionCode, String versionName, boolean forced, String updateLog, byte[] apk) {
        JsonObject release = new JsonObject();
        release.addProperty("packageName", packageName);
        release.addProperty("versionCode", versionCode);
        release.addProperty("versionName", versionName);
        release.addProperty("isForceUpdate", forced ? "1" : "0");
        release.addProperty("dialogFrequency", 1);
        release.addProperty("updateLog", updateLog);
        release.addProperty("fileSize", new DecimalFormat("#.#").format(apk.length / 1024d / 1024d) + "M");
        releases.put(packageName, release);
        releaseApks.put(packageName + "-" + versionCode + ".apk", apk);
    }

    public synchronized void setNoticeCount(long userId, int count) {
        userInfos.computeIfAbsent(String.valueOf(userId), id -> new JsonObject()).addProperty("noticeCount", count);
    }

    public synchronized void setRedPoints(long userId, int bbsBmCount, boolean demoVipRedPointShow, boolean showMessageNum) {
        JsonObject info = userInfos.computeIfAbsent(String.valueOf(userId), id -> new JsonObject());
        info.addProperty("bbsBmCount", bbsBmCount);
        info.addProperty("demoVipRedPointShow", demoVipRedPointShow);
        info.addProperty("showMessageNum", showMessageNum);
    }

    public synchronized void addRebate(long userId, String amount) {
        rebates.put(String.valueOf(userId), amount);
    }

    /** Offers the returning user a reward: its icon, name and count. */
    public synchronized void addReturnReward(long userId, String icon, String name, int num) {
        JsonObject reward = new JsonObject();
        reward.addProperty("icon", icon);
        reward.addProperty("name", name);
        reward.addProperty("num", num);
        returnRewards.computeIfAbsent(String.valueOf(userId), id -> new JsonArray()).add(reward);
    }

    public synchronized void setNewUser(long userId) {
        newUsers.add(String.valueOf(userId));
    }

    @Override
    public synchronized MockResponse answer(RecordedRequest request, String path) {
        if (path.startsWith(RELEASE) && releaseApks.containsKey(path.substring(RELEASE.length()))) {
            return new MockResponse().setHeader("Content-Type", "application/vnd.android.package-archive")
                    .setBody(new Buffer().write(releaseApks.get(path.substring(RELEASE.length()))));
        }
        if (!path.startsWith(BASE)) {
            return null;
        }
        HttpUrl url = request.getRequestUrl();
        Map<String, String> form = "POST".equals(request.getMethod()) ? AppServer.form(request) : new HashMap<>();
        String user = form.get("userId");
        switch (path.substring(BASE.length())) {
            case "app/page-switch":
                JsonObject pages = new JsonObject();
                pages.addProperty("rechargeBmb", switches.get("rechargeBmb"));
                pages.addProperty("bmbCard", switches.get("bmbCard"));
                return AppServer.reply(AppServer.SUCCESS, "", pages);
            case "app/common-switch":
                return commonSwitch(url.queryParameter("keys"));
            case "app/data-info":
                JsonObject config = new JsonObject();
                config.addProperty("all_display_switch", switches.getOrDefault("all_display_switch", "0"));
                for (String key : new String[]{"force_update", "official_website", "prompting_language",
                        "prompting_language_switch", "download_button_switch", "download_url", "full_open"}) {
                    if (switches.containsKey(key)) {
                        config.addProperty(key, switches.get(key));
                    }
                }
                return AppServer.reply(AppServer.SUCCESS, "", config);
            case "app/version":
                return version(url, form.get("packageName"), Integer.parseInt(form.get("versionCode")));
            case "home/v1/info":
                String text = homeInfos.get(form.get("type"));
                if (text == null) {
                    return AppServer.reply(AppServer.FAILURE, "no info", null);
                }
                return AppServer.reply(AppServer.SUCCESS, "", new com.google.gson.JsonPrimitive(text));
            case "user/info":
                if (user == null) {
                    return AppServer.reply(AppServer.FAILURE, "not signed in", null);
                }
                return AppServer.reply(AppServer.SUCCESS, "", userInfos.getOrDefault(user, new JsonObject()));
            case "activity/recurring-user":
                return recurringUser(user, form.get("activityCode"));
            case "activity/receive-status":
                JsonObject status = new JsonObject();
                boolean canReceive = newUsers.contains(user) && joined.add(user + ":" + form.get("activityCode"));
                status.addProperty("receiveStatus", canReceive ? 1 : 0);
                return AppServer.reply(AppServer.SUCCESS, "", status);
            case "activity/join":
                joined.add(user + ":" + form.get("activityCode"));
                return AppServer.reply(AppServer.SUCCESS, "", JsonNull.INSTANCE);
            case "vip/rebate/unread":
                return rebate(user);
            case "push/bind":
                pushClients.put(form.get("userId"), form.get("clientId"));
                return AppServer.reply(AppServer.SUCCESS, "", JsonNull.INSTANCE);
            default:
                return null;
        }
    }

    /** The asked switches as the URL-encoded JSON object {key: value}. */
    private MockResponse commonSwitch(String keys) {
        JsonObject values = new JsonObject();
        for (String key : keys.split(",")) {
            if (switches.containsKey(key)) {
                values.addProperty(key, switches.get(key));
            }
        }
        JsonObject entity = new JsonObject();
        try {
            entity.addProperty("value", URLEncoder.encode(values.toString(), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return AppServer.reply(AppServer.SUCCESS, "", entity);
    }

    /** The newer release of the package, or no content when the app is up to date. */
    private MockResponse version(HttpUrl url, String packageName, int versionCode) {
        JsonObject release = releases.get(packageName);
        if (release == null || release.get("versionCode").getAsInt() <= versionCode) {
            return AppServer.reply(AppServer.SUCCESS, "up to date", JsonNull.INSTANCE);
        }
        JsonObject answer = release.deepCopy();
        answer.addProperty("fileDownloadUrl", url.scheme() + "://" + url.host() + ":" + url.port() + RELEASE + packageName + "-" + release.get("versionCode").getAsInt() + ".apk");
        return AppServer.reply(AppServer.SUCCESS, "", answer);
    }

    /** The returning user's rewards, answered once: the answer records the activity received. */
    private MockResponse recurringUser(String user, String activityCode) {
        JsonArray rewards = returnRewards.get(user);
        if (rewards == null || !joined.add(user + ":" + activityCode)) {
            return AppServer.reply(AppServer.SUCCESS, "", JsonNull.INSTANCE);
        }
        JsonObject entity = new JsonObject();
        entity.add("reward", rewards);
        return AppServer.reply(AppServer.SUCCESS, "", entity);
    }

    /** The user's rebate; the first answer marks it read. */
    private MockResponse rebate(String user) {
        if (!rebates.containsKey(user)) {
            return AppServer.reply(AppServer.SUCCESS, "", JsonNull.INSTANCE);
        }
        JsonObject rebate = new JsonObject();
        rebate.addProperty("amount", rebates.get(user));
        rebate.addProperty("read", rebatesRead.add(user) ? 0 : 1);
        return AppServer.reply(AppServer.SUCCESS, "", rebate);
    }
}
