// Part of the server replacement (see AppServer): the sandbox's endpoints. Cloud archives (the
// object-store upload credentials, the archives a user records after an upload, renaming,
// deleting, sharing, auditing, downloading, feedback) and the users' reports, kept in memory;
// the sandbox home's banner, recommended MODs and app bundles (1: Google apps, 2: cloud phone);
// the users' wishes for games.
// The same paths answer under every domain prefix, as the app's repo puts them on several domains.
package com.pellanix.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

public class SandboxEndpoints implements AppServer.Endpoints {

    /** How many cloud archives one user may keep. */
    private int maxCloudArchives;

    private final Map<Integer, JsonObject> archives = new LinkedHashMap<>();
    private final List<Map<String, String>> reports = new ArrayList<>();
    private final List<String> reasons = new ArrayList<>();
    private int nextId = 1;
    private final JsonArray banners = new JsonArray();
    private final JsonArray mods = new JsonArray();
    private final Map<Integer, JsonArray> bundles = new HashMap<>();
    /** The wishes (a game users ask for), each with the fields the app sent. */
    private final List<Map<String, String>> wishes = new ArrayList<>();

    public synchronized void setMaxCloudArchives(int max) {
        maxCloudArchives = max;
    }

    /** Adds an image to the sandbox home's banner; a tap opens the link (jump type 3). */
    public synchronized void addBanner(String name, String imgUrl, String link) {
        JsonObject banner = new JsonObject();
        banner.addProperty("name", name);
        banner.addProperty("imgUrl", imgUrl);
        banner.addProperty("jumpType", 3);
        banner.addProperty("jumpUrl", link);
        banners.add(banner);
    }

    /** Adds a store app to the sandbox home's recommended MODs. */
    public synchronized void addMod(int appId, String name) {
        JsonObject mod = new JsonObject();
        mod.addProperty("name", name);
        mod.add("app", app(appId, name));
        mods.add(mod);
    }

    /**
     * Adds an app's package (version, size in bytes) to a bundle of the sandbox home (type 1:
     * Google apps, 2: cloud phone); it downloads from the APK seeded for the app in DownloadEndpoints.
     */
    public synchronized void addBundleApp(int type, int appId, String name, String packageName, int versionCode,
                                          String version, long size) {
        JsonObject pkg = new JsonObject();
        pkg.addProperty("appId", appId);
        pkg.addProperty("packageName", packageName);
        pkg.addProperty("versionCode", versionCode);
        pkg.addProperty("version", version);
        pkg.addProperty("size", size);
        pkg.addProperty("sizeStr", size / 1048576 + "M");
        pkg.addProperty("downloadUrl", DownloadEndpoints.apkUrl("http://127.0.0.1:18080/api-domain/", appId));
        JsonObject entity = new JsonObject();
        entity.add("app", app(appId, name));
        entity.add("androidPackage", pkg);
        bundles.computeIfAbsent(type, t -> new JsonArray()).add(entity);
    }

    private static JsonObject app(int appId, String name) {
        JsonObject app = new JsonObject();
        app.addProperty("id", appId);
        app.addProperty("name", name);
        app.addProperty("icon", "http://127.0.0.1:18080/icon/" + appId + ".png");
        return app;
    }

    /** Records a cloud archive of a user as an upload does; returns its id. */
    public synchronized int addArchive(long userId, String packageName, String archiveName) {
        JsonObject archive = new JsonObject();
        int id = nextId++;
        archive.addProperty("id", id);
        archive.addProperty("userId", userId);
        archive.addProperty("packageName", packageName);
        archive.addProperty("archiveName", archiveName);
        archive.addProperty("archivePath", "archive/" + userId + "/" + id + ".zip");
        archive.addProperty("shareStatus", 0);
        archive.addProperty("auditStatus", 0);
        archive.addProperty("downloadNum", 0);
        archives.put(id, archive);
        return id;
    }

    public synchronized JsonObject archive(int id) {
        return archives.get(id);
    }

    public synchronized List<Map<String, String>> reports() {
        return new ArrayList<>(reports);
    }

    public synchronized List<Map<String, String>> wishes() {
        return new ArrayList<>(wishes);
    }

    public synchronized void addReason(String reason) {
        reasons.add(reason);
    }

    @Override
    public synchronized MockResponse answer(RecordedRequest request, String path) {
        int slash = path.indexOf('/', 1);
        if (slash < 0) {
            return null;
        }
        String route = path.substring(slash + 1);
        Map<String, String> p = AppServer.params(request);
        switch (route) {
            case "api/public/v1/aliyun/oss/get-upload-info":
                return uploadInfo(p);
            case "api/cloud-archive/info/update":
                return recordUpload(p);
            case "api/cloud-archive/list":
                return list(p);
            case "api/cloud-archive/info":
                return cloudInfo(p);
            case "api/cloud-archive/rename":
                return rename(p);
            case "api/cloud-archive/delete":
                return delete(p);
            case "api/cloud-archive/share":
                return share(p);
            case "api/cloud-archive/my-shares":
                return myShares(p);
            case "api/cloud-archive/share-info":
                return shareInfo(p);
            case "api/cloud-archive/audit-list":
                return AppServer.reply(AppServer.SUCCESS, "", array(unaudited()));
            case "api/cloud-archive/unaudited-count":
                return AppServer.reply(AppServer.SUCCESS, "", new JsonPrimitive(unaudited().size()));
            case "api/cloud-archive/audit":
                return audit(p);
            case "api/cloud-archive/shared":
                return shared(p);
            case "api/cloud-archive/details":
                return details(p);
            case "api/cloud-archive/download-report":
                return "POST".equals(request.getMethod()) ? downloaded(p) : downloadReport(p);
            case "api/cloud-archive/download-info":
                return downloadInfo(p);
            case "api/cloud-archive/feedback":
            case "api/user/report":
                return report(route, p);
            case "api/share/info":
                return linkShareInfo(p);
            case "api/report/reasons":
                return reasons();
            case "api/layout/pages/noRoot": {
                JsonObject home = new JsonObject();
                home.add("banner", banners);
                home.add("mod", mods);
                return AppServer.reply(AppServer.SUCCESS, "", home);
            }
            case "api/mod/app-wish":
                if (empty(p.get("appName"))) {
                    return AppServer.fail("游戏名不能为空");
                }
                wishes.add(p);
                return AppServer.reply(AppServer.SUCCESS, "", new JsonPrimitive("已收到您对《" + p.get("appName") + "》的许愿"));
            case "api/mod/apps": {
                JsonArray bundle = bundles.get((int) number(p.get("type")));
                return empty(p.get("type")) ? AppServer.fail("type is needed")
                        : AppServer.reply(AppServer.SUCCESS, "", bundle == null ? new JsonArray() : bundle);
            }
            default:
                return null;
        }
    }

    private MockResponse uploadInfo(Map<String, String> p) {
        String userId = p.get("userId");
        if (empty(userId) || empty(p.get("systemModule"))) {
            return AppServer.fail("userId and systemModule are needed");
        }
        JsonObject info = new JsonObject();
        info.addProperty("accessKeyId", "key-" + userId);
        info.addProperty("accessKeySecret", Integer.toHexString((userId + p.get("systemModule")).hashCode()));
        info.addProperty("securityToken", "token-" + userId + "-" + System.currentTimeMillis());
        info.addProperty("expiration", String.valueOf(System.currentTimeMillis() + 3600_000L));
        String folder = p.get("systemModule").toLowerCase() + "/" + userId;
        info.addProperty("gameArchiveBucket", "game-archive");
        info.addProperty("gameArchiveUploadPath", folder);
        info.addProperty("imagesBucket", "images");
        info.addProperty("imagesUploadPath", folder);
        info.addProperty("apkBucket", ObjectStoreEndpoints.APK_BUCKET);
        info.addProperty("apkUploadPath", folder);
        return AppServer.reply(AppServer.SUCCESS, "", info);
    }

    private MockResponse recordUpload(Map<String, String> p) {
        long userId = number(p.get("userId"));
        if (userId <= 0 || empty(p.get("archiveName")) || empty(p.get("archivePath"))) {
            return AppServer.fail("archive name and path are needed");
        }
        if (ofUser(userId).size() >= maxCloudArchives) {
            return AppServer.fail("cloud space is full");
        }
        int id = addArchive(userId, p.get("packageName"), p.get("archiveName"));
        archives.get(id).addProperty("archivePath", p.get("archivePath"));
        archives.get(id).addProperty("fileSize", number(p.get("fileSize")));
        return AppServer.reply(AppServer.SUCCESS, "", new JsonPrimitive(String.valueOf(id)));
    }

    private MockResponse list(Map<String, String> p) {
        List<JsonObject> mine = ofUser(number(p.get("userId")));
        JsonObject bean = new JsonObject();
        bean.addProperty("cloudArchiveNum", mine.size());
        bean.addProperty("maxCloudArchiveNum", maxCloudArchives);
        bean.add("cloudArchives", array(mine));
        return AppServer.reply(AppServer.SUCCESS, "", bean);
    }

    private MockResponse cloudInfo(Map<String, String> p) {
        long userId = number(p.get("userId"));
        long size = 0;
        List<JsonObject> mine = ofUser(userId);
        for (JsonObject a : mine) {
            size += a.has("fileSize") ? a.get("fileSize").getAsLong() : 0;
        }
        JsonObject info = new JsonObject();
        info.addProperty("userId", userId);
        info.addProperty("cloudArchiveNum", mine.size());
        info.addProperty("maxCloudArchiveNum", maxCloudArchives);
        info.addProperty("usedSize", size);
        return AppServer.reply(AppServer.SUCCESS, "", info);
    }

    private MockResponse rename(Map<String, String> p) {
        JsonObject archive = owned(p);
        if (archive == null) {
            return AppServer.fail("no such archive");
        }
        if (empty(p.get("archiveName"))) {
            return AppServer.fail("the name is empty");
        }
        archive.addProperty("archiveName", p.get("archiveName"));
        return AppServer.reply(AppServer.SUCCESS, "", new JsonPrimitive(p.get("archiveName")));
    }

    private MockResponse delete(Map<String, String> p) {
        JsonObject archive = owned(p);
        if (archive == null) {
            return AppServer.fail("no such archive");
        }
        archives.remove(archive.get("id").getAsInt());
        return AppServer.reply(AppServer.SUCCESS, "", new JsonPrimitive("deleted"));
    }

    private MockResponse share(Map<String, String> p) {
        JsonObject archive = owned(p);
        if (archive == null) {
            return AppServer.fail("no such archive");
        }
        if (empty(p.get("title"))) {
            return AppServer.fail("the title is empty");
        }
        archive.addProperty("title", p.get("title"));
        archive.addProperty("description", p.get("description"));
        archive.addProperty("shareStatus", 1);
        archive.addProperty("auditStatus", 0);
        return AppServer.reply(AppServer.SUCCESS, "", new JsonPrimitive("shared"));
    }

    private MockResponse myShares(Map<String, String> p) {
        List<JsonObject> shared = new ArrayList<>();
        for (JsonObject a : ofUser(number(p.get("userId")))) {
            if (a.get("shareStatus").getAsInt() == 1) {
                shared.add(a);
            }
        }
        JsonObject bean = new JsonObject();
        bean.addProperty("count", shared.size());
        bean.add("list", array(shared));
        return AppServer.reply(AppServer.SUCCESS, "", bean);
    }

    private MockResponse shareInfo(Map<String, String> p) {
        JsonObject archive = archives.get((int) number(p.get("id")));
        if (archive == null || archive.get("shareStatus").getAsInt() != 1) {
            return AppServer.fail("the archive is not shared");
        }
        JsonObject info = new JsonObject();
        info.addProperty("title", archive.get("title").getAsString());
        info.addProperty("content", string(archive, "description"));
        info.addProperty("shareUrl", "http://127.0.0.1:18080/h5/archive/" + archive.get("id").getAsInt());
        return AppServer.reply(AppServer.SUCCESS, "", info);
    }

    /** What sharing a page shows: a link to the shared thing (target, and the app when given). */
    private MockResponse linkShareInfo(Map<String, String> p) {
        if (p.get("target") == null) {
            return AppServer.fail("a share target is needed");
        }
        JsonObject info = new JsonObject();
        info.addProperty("linkUrl", "http://127.0.0.1:18080/h5/share/" + p.get("target")
                + (p.get("appId") == null ? "" : "?appId=" + p.get("appId")));
        return AppServer.reply(AppServer.SUCCESS, "", info);
    }

    private List<JsonObject> unaudited() {
        List<JsonObject> waiting = new ArrayList<>();
        for (JsonObject a : archives.values()) {
            if (a.get("shareStatus").getAsInt() == 1 && a.get("auditStatus").getAsInt() == 0) {
                waiting.add(a);
            }
        }
        return waiting;
    }

    private MockResponse audit(Map<String, String> p) {
        JsonObject archive = archives.get((int) number(p.get("id")));
        int status = (int) number(p.get("auditStatus"));
        if (archive == null || archive.get("shareStatus").getAsInt() != 1) {
            return AppServer.fail("the archive is not shared");
        }
        if (status != 1 && status != 2) {
            return AppServer.fail("auditStatus is 1 (pass) or 2 (refuse)");
        }
        archive.addProperty("auditStatus", status);
        return AppServer.reply(AppServer.SUCCESS, "", new JsonPrimitive(status));
    }

    private MockResponse shared(Map<String, String> p) {
        List<JsonObject> passed = new ArrayList<>();
        for (JsonObject a : archives.values()) {
            boolean ofGame = empty(p.get("packageName")) || p.get("packageName").equals(string(a, "packageName"));
            if (ofGame && a.get("shareStatus").getAsInt() == 1 && a.get("auditStatus").getAsInt() == 1) {
                passed.add(a);
            }
        }
        return AppServer.reply(AppServer.SUCCESS, "", array(passed));
    }

    private MockResponse details(Map<String, String> p) {
        JsonObject archive = archives.get((int) number(p.get("id")));
        if (archive == null) {
            return AppServer.fail("no such archive");
        }
        JsonObject details = new JsonObject();
        details.addProperty("id", archive.get("id").getAsInt());
        details.addProperty("userId", archive.get("userId").getAsLong());
        details.addProperty("title", string(archive, "title"));
        details.addProperty("description", string(archive, "description"));
        details.addProperty("archiveHeat", archive.get("downloadNum").getAsInt());
        details.addProperty("newCloudArchivePath", string(archive, "archivePath"));
        details.addProperty("cloudArchiveId", archive.get("id").getAsInt());
        return AppServer.reply(AppServer.SUCCESS, "", details);
    }

    private MockResponse downloaded(Map<String, String> p) {
        JsonObject archive = archives.get((int) number(p.get("id")));
        if (archive == null) {
            return AppServer.fail("no such archive");
        }
        archive.addProperty("downloadNum", archive.get("downloadNum").getAsInt() + 1);
        return AppServer.reply(AppServer.SUCCESS, "", new JsonPrimitive(archive.get("downloadNum").getAsInt()));
    }

    private MockResponse downloadReport(Map<String, String> p) {
        JsonObject archive = archives.get((int) number(p.get("id")));
        if (archive == null) {
            return AppServer.fail("no such archive");
        }
        JsonObject report = new JsonObject();
        report.addProperty("id", archive.get("id").getAsInt());
        report.addProperty("downloadNum", archive.get("downloadNum").getAsInt());
        return AppServer.reply(AppServer.SUCCESS, "", report);
    }

    private MockResponse downloadInfo(Map<String, String> p) {
        JsonObject archive = archives.get((int) number(p.get("id")));
        boolean reachable = archive != null && (archive.get("userId").getAsLong() == number(p.get("userId"))
                || archive.get("auditStatus").getAsInt() == 1);
        if (!reachable) {
            return AppServer.fail("no such archive");
        }
        JsonObject info = new JsonObject();
        info.addProperty("archivePath", string(archive, "archivePath"));
        info.addProperty("archiveName", string(archive, "archiveName"));
        return AppServer.reply(AppServer.SUCCESS, "", info);
    }

    private MockResponse report(String route, Map<String, String> p) {
        String text = route.endsWith("feedback") ? p.get("content") : p.get("reason");
        if (empty(text)) {
            return AppServer.fail("the report is empty");
        }
        Map<String, String> stored = new HashMap<>(p);
        stored.put("route", route);
        reports.add(stored);
        return AppServer.reply(AppServer.SUCCESS, "", new JsonPrimitive("received"));
    }

    private MockResponse reasons() {
        JsonArray list = new JsonArray();
        for (String reason : reasons) {
            JsonObject r = new JsonObject();
            r.addProperty("content", reason);
            list.add(r);
        }
        return AppServer.reply(AppServer.SUCCESS, "", list);
    }

    private JsonObject owned(Map<String, String> p) {
        JsonObject archive = archives.get((int) number(p.get("id")));
        return archive != null && archive.get("userId").getAsLong() == number(p.get("userId")) ? archive : null;
    }

    private List<JsonObject> ofUser(long userId) {
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject a : archives.values()) {
            if (a.get("userId").getAsLong() == userId) {
                mine.add(a);
            }
        }
        return mine;
    }

    private static JsonArray array(List<JsonObject> items) {
        JsonArray array = new JsonArray();
        for (JsonObject item : items) {
            array.add(item.deepCopy());
        }
        return array;
    }

    private static String string(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static long number(String s) {
        try {
            return s == null ? 0 : Long.parseLong(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
