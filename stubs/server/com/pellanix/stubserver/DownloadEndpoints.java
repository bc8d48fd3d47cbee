// Part of the server replacement (see AppServer): the download area's endpoints on the API domain:
// the APK files of the apps (with byte ranges, so a paused download resumes), and the update check
// of the installed apps.
package com.pellanix.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okio.Buffer;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

public class DownloadEndpoints implements AppServer.Endpoints {

    private static final String APK = "/api-domain/download/apk/";
    private static final String CHECK_UPDATE = "/api-domain/api/app/checkUpdate";

    /** An app of the store: its newest version and its APK. */
    public static class App {
        final long id;
        final String name;
        final String packageName;
        final int versionCode;
        final String versionName;
        final byte[] apk;

        App(long id, String name, String packageName, int versionCode, String versionName, byte[] apk) {
            this.id = id;
            this.name = name;
            this.packageName = packageName;
            this.versionCode = versionCode;
            this.versionName = versionName;
            this.apk = apk;
        }
    }

    private final Map<Long, App> apps = new ConcurrentHashMap<>();
    /** The byte offsets the APK requests asked for, in order. */
    public final List<Long> rangeStarts = new ArrayList<>();
    /** Bytes per 100 ms the APKs are sent at; 0 sends them at once. */
    private volatile long bytesPer100ms;

    public void addApp(long id, String name, String packageName, int versionCode, String versionName, byte[] apk) {
        apps.put(id, new App(id, name, packageName, versionCode, versionName, apk));
    }

    public void setSpeed(long bytesPer100ms) {
        this.bytesPer100ms = bytesPer100ms;
    }

    /** Where the app's APK is served, as the app's download url. */
    public static String apkUrl(String apiDomain, long id) {
        return apiDomain + "download/apk/" + id + ".apk";
    }

    @Override
    public MockResponse answer(RecordedRequest request, String path) {
        if ("GET".equals(request.getMethod()) && path.startsWith(APK)) {
            return apk(request, path.substring(APK.length()));
        }
        if ("POST".equals(request.getMethod()) && path.equals(CHECK_UPDATE)) {
            return checkUpdate(request);
        }
        return null;
    }

    private MockResponse apk(RecordedRequest request, String file) {
        App app = null;
        if (file.endsWith(".apk")) {
            try {
                app = apps.get(Long.parseLong(file.substring(0, file.length() - 4)));
            } catch (NumberFormatException ignored) {
            }
        }
        if (app == null) {
            return new MockResponse().setResponseCode(404);
        }
        synchronized (rangeStarts) {
            rangeStarts.add(rangeStart(request));
        }
        MockResponse response = ranged(request, app.apk);
        if (bytesPer100ms > 0) {
            response.throttleBody(bytesPer100ms, 100, TimeUnit.MILLISECONDS);
        }
        return response;
    }

    private static long rangeStart(RecordedRequest request) {
        String range = request.getHeader("RANGE");
        return range != null && range.startsWith("bytes=") && range.endsWith("-")
                ? Long.parseLong(range.substring(6, range.length() - 1)) : 0;
    }

    /** An APK file from the request's RANGE start on (so a paused download resumes); 416 past its end. */
    static MockResponse ranged(RecordedRequest request, byte[] apk) {
        long start = rangeStart(request);
        if (start > apk.length) {
            return new MockResponse().setResponseCode(416);
        }
        Buffer body = new Buffer().write(apk, (int) start, apk.length - (int) start);
        return new MockResponse()
                .setResponseCode(start == 0 ? 200 : 206)
                .setHeader("Content-Type", "application/vnd.android.package-archive")
                .setBody(body);
    }

    /** packages: "package:versionCode:versionName", comma separated. */
    private MockResponse checkUpdate(RecordedRequest request) {
        String packages = formField(request.getBody().clone().readUtf8(), "packages");
        if (packages == null) {
            return AppServer.reply(AppServer.FAILURE, "no packages", null);
        }
        JsonArray updates = new JsonArray();
        for (String installed : packages.split(",")) {
            String[] parts = installed.split(":", 3);
            if (parts.length < 2) {
                continue;
            }
            for (App app : apps.values()) {
                if (app.packageName.equals(parts[0]) && app.versionCode > Integer.parseInt(parts[1])) {
                    JsonObject item = new JsonObject();
                    item.addProperty("appid", app.id);
                    item.addProperty("appname", app.name);
                    item.addProperty("apppackagename", app.packageName);
                    item.addProperty("versioncode", app.versionCode);
                    item.addProperty("version", (parts.length > 2 ? parts[2] : "") + "->" + app.versionName);
                    item.addProperty("appstatus", 3);
                    item.addProperty("gameSize", app.apk.length);
                    item.addProperty("downloadUrl", apkUrl(request.getRequestUrl().scheme() + "://"
                            + request.getRequestUrl().host() + ":" + request.getRequestUrl().port() + "/api-domain/", app.id));
                    updates.add(item);
                }
            }
        }
        return AppServer.reply(AppServer.SUCCESS, "", updates);
    }

    private static String formField(String body, String name) {
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && pair.substring(0, eq).equals(name)) {
                try {
                    return java.net.URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                } catch (java.io.UnsupportedEncodingException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return null;
    }
}
