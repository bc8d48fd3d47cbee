package com.pellanix.stubserver;

import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The object store the OSS SDK uploads to (OSS_ENDPOINT, an IP endpoint), and the token service
 * its credentials provider reads. Neither request carries the app's signature; the SDK's own
 * signature is not checked. Objects are kept in memory under the request's path (bucket/key): the
 * one store of uploaded files (shared APKs, cloud archives, forum images, and the game videos and
 * covers that GameVideoEndpoints takes in), served at that path to the app's downloads.
 */
public class ObjectStoreEndpoints implements AppServer.Endpoints {
    private static final String TOKEN_PATH = "api/public/v1/aliyun/oss/get-upload-info";
    /** The bucket the upload info names for APKs (SandboxEndpoints.uploadInfo). */
    static final String APK_BUCKET = "apks";
    private final Map<String, byte[]> objects = new HashMap<>();

    /** A request of the SDK: signed the OSS way, or its token fetch (which sends no app headers). */
    public boolean owns(RecordedRequest request) {
        String auth = request.getHeader("Authorization");
        return auth != null && auth.startsWith("OSS ")
                || request.getHeader("AccessId") == null && request.getRequestUrl().encodedPath().endsWith(TOKEN_PATH);
    }

    public synchronized byte[] object(String key) {
        return objects.get(key);
    }

    public synchronized Map<String, byte[]> objects() {
        return new HashMap<>(objects);
    }

    /** Stores a file under bucket/key as an upload of it does. */
    public synchronized void put(String key, byte[] bytes) {
        objects.put(key, bytes);
    }

    @Override
    public synchronized MockResponse answer(RecordedRequest request, String path) {
        String key = path.replaceFirst("^/+", "");
        if ("GET".equals(request.getMethod()) && objects.containsKey(key)) {
            return DownloadEndpoints.ranged(request, objects.get(key));
        }
        if (!owns(request)) {
            return null;
        }
        if (path.endsWith(TOKEN_PATH)) {
            String userId = request.getRequestUrl().queryParameter("userId");
            JsonObject token = new JsonObject();
            token.addProperty("StatusCode", 200);
            token.addProperty("AccessKeyId", "key-" + userId);
            token.addProperty("AccessKeySecret", "secret-" + userId);
            token.addProperty("SecurityToken", "token-" + userId + "-" + System.currentTimeMillis());
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            token.addProperty("Expiration", format.format(new Date(System.currentTimeMillis() + 3600_000L)));
            return new MockResponse().setHeader("Content-Type", "application/json").setBody(token.toString());
        }
        if ("PUT".equals(request.getMethod()) && !key.isEmpty()) {
            byte[] bytes = request.getBody().clone().readByteArray();
            objects.put(key, bytes);
            return new MockResponse().setHeader("ETag", "\"" + md5(bytes) + "\"")
                    .setHeader("x-oss-request-id", Integer.toHexString(objects.size()));
        }
        return new MockResponse().setResponseCode(404);
    }

    private static String md5(byte[] bytes) {
        try {
            return String.format("%032X", new BigInteger(1, MessageDigest.getInstance("MD5").digest(bytes)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
