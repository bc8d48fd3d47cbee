// Part of the server replacement (see AppServer): the user group's endpoints on the user domain
// (coupon package lists, the VIP centre, the message centre), from per-user data kept in memory.
package com.pellanix.stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

public class UserEndpoints implements AppServer.Endpoints {

    private static final String BASE = "/user-domain/api/";

    /** The sessions of the account sign-in: token to user id. */
    private final Function<String, Long> sessions;
    /** Each user's coupons, each with its state (1 usable, 2 used, 3 expired). */
    private final Map<Long, List<JsonObject>> coupons = new HashMap<>();
    /** VIP levels (level, neededAmount in hundredths), in level order, and the privileges. */
    private final JsonArray vipLevels = new JsonArray();
    private final JsonArray privileges = new JsonArray();
    private final Map<Long, Integer> growth = new HashMap<>();
    private final Map<Long, List<JsonObject>> messages = new HashMap<>();
    private long nextMessageId = 1;

    public UserEndpoints(Function<String, Long> sessions) {
        this.sessions = sessions;
    }

    public synchronized void addCoupon(long userId, int state, String name, String validity, String scope, String expire) {
        JsonObject coupon = new JsonObject();
        coupon.addProperty("state", state);
        coupon.addProperty("name", name);
        coupon.addProperty("validityStr", validity);
        coupon.addProperty("suitScopeStr", scope);
        coupon.addProperty("expireStr", expire);
        coupon.addProperty("icon", "");
        coupons.computeIfAbsent(userId, id -> new ArrayList<>()).add(coupon);
    }

    /** A level reached with this growth value (hundredths); add them in level order. */
    public synchronized void addVipLevel(int level, int neededAmount) {
        JsonObject entry = new JsonObject();
        entry.addProperty("level", level);
        entry.addProperty("neededAmount", neededAmount);
        vipLevels.add(entry);
    }

    /** A privilege of this level and up; available (functionFlag 1) or still to come. */
    public synchronized void addPrivilege(String code, String desc, int level, String jumpUrl, boolean available) {
        JsonObject privilege = new JsonObject();
        privilege.addProperty("code", code);
        privilege.addProperty("desc", desc);
        privilege.addProperty("level", level);
        privilege.addProperty("jumpUrl", jumpUrl);
        privilege.addProperty("functionFlag", available ? 1 : 0);
        privilege.addProperty("icon", "");
        privileges.add(privilege);
    }

    public synchronized void setGrowth(long userId, int value) {
        growth.put(userId, value);
    }

    /** A message to the user; returns its id. */
    public synchronized long addMessage(long userId, String title, String content) {
        JsonObject message = new JsonObject();
        message.addProperty("id", nextMessageId);
        message.addProperty("title", title);
        message.addProperty("content", content);
        messages.computeIfAbsent(userId, id -> new ArrayList<>()).add(0, message);
        return nextMessageId++;
    }

    @Override
    public synchronized MockResponse answer(RecordedRequest request, String path) {
        String name = path.startsWith(BASE) ? path.substring(BASE.length()) : "";
        if (!name.equals("coupon/list") && !name.equals("vip/center") && !name.equals("message/list")) {
            return null;
        }
        HttpUrl url = request.getRequestUrl();
        String token = url.queryParameter("token");
        Long user = sessions.apply(token != null && !token.isEmpty() ? token : request.getHeader("Authorization"));
        if (user == null) {
            return AppServer.reply(AppServer.FAILURE, "请先登录", null);
        }
        switch (name) {
            case "coupon/list": {
                String state = url.queryParameter("state");
                JsonArray list = new JsonArray();
                for (JsonObject coupon : coupons.getOrDefault(user, new ArrayList<>())) {
                    if (coupon.get("state").getAsString().equals(state)) {
                        list.add(coupon.deepCopy());
                    }
                }
                return AppServer.reply(AppServer.SUCCESS, "", list);
            }
            case "vip/center": {
                JsonObject body = new JsonObject();
                body.addProperty("status", AppServer.SUCCESS);
                body.addProperty("msg", "");
                JsonObject extend = new JsonObject();
                extend.addProperty("vipValue", growth.getOrDefault(user, 0));
                body.add("userExtend", extend);
                body.add("userVipLevels", vipLevels.deepCopy());
                body.add("userVipPrivilegeVo", privileges.deepCopy());
                return new MockResponse().setHeader("Content-Type", "application/json").setBody(new Gson().toJson(body));
            }
            default: {
                JsonArray list = new JsonArray();
                messages.getOrDefault(user, new ArrayList<>()).forEach(message -> list.add(message.deepCopy()));
                return AppServer.reply(AppServer.SUCCESS, "", list);
            }
        }
    }
}
