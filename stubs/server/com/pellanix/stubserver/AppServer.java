// Stand-in for the app's servers (API, user, layout, forum, report, public API and H5 domains),
// which can't be had here: one HTTP server on this machine, at the host and port that the app's
// settings (resource_config.properties) name, answering the endpoints the app calls from its own
// in-memory data. Each domain is a path prefix. Each area's endpoints are one Endpoints class,
// added by one line below.
package com.pellanix.stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

public class AppServer extends Dispatcher {

    public static final int SUCCESS = 1;
    public static final int FAILURE = 0;
    private static final Gson GSON = new Gson();

    /** An area's endpoints and their data. */
    public interface Endpoints {
        /** The answer to a request whose path (with its domain prefix) is this area's, else null. */
        MockResponse answer(RecordedRequest request, String path);
    }

    private final Properties settings = new Properties();
    private MockWebServer server = new MockWebServer();
    private final List<Endpoints> endpoints = new ArrayList<>();

    public final ObjectStoreEndpoints objectStore = add(new ObjectStoreEndpoints());
    public final LayoutPages layoutPages = add(new LayoutPages());
    public final DownloadEndpoints download = add(new DownloadEndpoints());
    public final SandboxEndpoints sandbox = add(new SandboxEndpoints());
    public final UserAccountEndpoints userAccount = add(new UserAccountEndpoints());
    public final ForumEndpoints forum = add(new ForumEndpoints(() -> this.forumTopic, () -> this.forumboard, userAccount));
    public final ForumboardEndpoints forumboard = add(new ForumboardEndpoints(() -> this.forumTopic));
    public final ForumPostEndpoints forumPost = add(new ForumPostEndpoints(() -> this.forumTopic));
    public final GameVideoEndpoints gameVideo = add(new GameVideoEndpoints(() -> this.forumTopic, forum, userAccount, objectStore));
    public final TradingEndpoints trading = add(new TradingEndpoints(token -> this.userAccount.userOf(token)));
    public final FindEndpoints find = add(new FindEndpoints(gameVideo, () -> this.forumTopic, forum, forumboard, userAccount));
    public final ShellEndpoints shell = add(new ShellEndpoints());
    public final StoreShareEndpoints storeShare = add(new StoreShareEndpoints(() -> this.storeDetail, userAccount::userOf, objectStore));
    public final StoreDetailEndpoints storeDetail = add(new StoreDetailEndpoints(gameVideo, userAccount::userOf, userAccount::nicknameOf, userAccount));
    public final AppDetailEndpoints appDetail = add(new AppDetailEndpoints(storeDetail, gameVideo));
    public final StoreHomeEndpoints storeHome = add(new StoreHomeEndpoints(userAccount::userOf));
    public final UserWalletEndpoints userWallet = add(new UserWalletEndpoints(userAccount::userOf, userAccount));
    public final WebEndpoints web = add(new WebEndpoints());
    public final ForumTopicEndpoints forumTopic = add(new ForumTopicEndpoints(() -> this.forumboard, find, forum, userAccount));
    public final UserEndpoints user = add(new UserEndpoints(userAccount::userOf));

    public AppServer() throws IOException {
        try (InputStream in = AppServer.class.getResourceAsStream("/com/torvenix/resource/resource_config.properties")) {
            settings.load(in);
        }
        server.setDispatcher(this);
    }

    /**
     * Starts on the settings' host and port. While the port is still held (a server that stopped
     * a moment ago keeps it until its closed connections expire), it tries again for a while.
     */
    public void start() throws IOException {
        URI api = URI.create(settings.getProperty("API_DOMAIN"));
        for (int attempt = 0; ; attempt++) {
            try {
                server.start(InetAddress.getByName(api.getHost()), api.getPort());
                return;
            } catch (java.net.BindException busy) {
                if (attempt == 300) {
                    throw busy;
                }
                server = new MockWebServer();
                server.setDispatcher(this);
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    throw new IOException(e);
                }
            }
        }
    }

    public void stop() throws IOException {
        server.shutdown();
    }

    private <T extends Endpoints> T add(T area) {
        endpoints.add(area);
        return area;
    }

    /** One request at a time, as the areas share their stores (the forum's posts, the videos, the likes). */
    @Override
    public synchronized MockResponse dispatch(RecordedRequest request) {
        if (!signedByApp(request) && !objectStore.owns(request)) {
            return new MockResponse().setResponseCode(403);
        }
        String path = request.getRequestUrl().encodedPath();
        for (Endpoints area : endpoints) {
            MockResponse answer = area.answer(request, path);
            if (answer != null) {
                return answer;
            }
        }
        return new MockResponse().setResponseCode(404);
    }

    /**
     * Checks the Access-Sign header the app computes from path and time: HeaderInterceptor's with
     * "sample", the common library's ReqLogInterceptor's with "bamen" before the id.
     */
    private boolean signedByApp(RecordedRequest request) {
        String id = settings.getProperty("ACCESS_ID");
        String signed = id + ":" + request.getRequestUrl().encodedPath() + ":" + request.getHeader("Access-Timestamp");
        String sign = request.getHeader("Access-Sign");
        return id.equals(request.getHeader("AccessId"))
                && (md5(md5("sample" + signed) + settings.getProperty("ACCESS_SECRET")).equals(sign)
                || md5(md5("bamen" + signed) + settings.getProperty("ACCESS_SECRET")).equals(sign));
    }

    /** A tip amount a tip screen offers: beans, the range it stands for, its suggested words (";"-separated). */
    static JsonObject tipAmount(int dou, int min, int max, String words) {
        JsonObject amount = new JsonObject();
        amount.addProperty("dou_num", dou);
        amount.addProperty("min_num", min);
        amount.addProperty("max_num", max);
        amount.addProperty("default_words", words);
        return amount;
    }

    /** The time now, as the servers write the time an item reached them. */
    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** The app's reply envelope: {status, msg, content}. */
    public static MockResponse reply(int status, String msg, JsonElement content) {
        JsonObject body = new JsonObject();
        body.addProperty("status", status);
        body.addProperty("msg", msg);
        body.add("content", content);
        return new MockResponse().setHeader("Content-Type", "application/json").setBody(GSON.toJson(body));
    }

    /** A refusal with the server's message. */
    public static MockResponse fail(String msg) {
        return reply(FAILURE, msg, null);
    }

    /** The URL-encoded form fields of a request's body. */
    public static Map<String, String> form(RecordedRequest request) {
        Map<String, String> fields = new HashMap<>();
        for (String pair : request.getBody().clone().readUtf8().split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return fields;
    }

    /** The query's parameters and, for a form post, its fields. */
    public static Map<String, String> params(RecordedRequest request) {
        Map<String, String> params = new HashMap<>();
        HttpUrl url = request.getRequestUrl();
        for (String name : url.queryParameterNames()) {
            params.put(name, url.queryParameter(name));
        }
        String type = request.getHeader("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            params.putAll(form(request));
        }
        return params;
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
