// Part of the server replacement (see AppServer): the user's wallet endpoints of the user domain
// (bills, coin flow), with each user's records kept in memory.
package com.pellanix.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

public class UserWalletEndpoints implements AppServer.Endpoints {

    private static final String BASE = "/user-domain/api/wallet/";

    private final Map<String, Long> users = new HashMap<>();
    private final Map<Long, List<JsonObject>> bills = new HashMap<>();
    private final Map<Long, List<JsonObject>> flowing = new HashMap<>();

    /** The user whose requests carry this token. */
    public synchronized void signIn(String token, long userId) {
        users.put(token, userId);
    }

    /** A bill of the user: amount in cents, paid at time (yyyy-MM-dd HH:mm:ss). */
    public synchronized void addBill(long userId, String orderNo, String name, long cents, String time) {
        JsonObject bill = new JsonObject();
        bill.addProperty("orderNo", orderNo);
        bill.addProperty("transName", name);
        bill.addProperty("transAmountStr", yuan(cents));
        bill.addProperty("bmbAmountStr", yuan(cents));
        bill.addProperty("bmbCardAmountStr", yuan(0));
        bill.addProperty("voucherAmountStr", yuan(0));
        bill.addProperty("createTime", time);
        bill.addProperty("payProcess", 1);
        bills.computeIfAbsent(userId, id -> new ArrayList<>()).add(0, bill);
    }

    /** A coin flow entry of the user: flag 1 or 3 income, 2 expense; amount in cents. */
    public synchronized void addFlowing(long userId, int flag, String name, long cents, String time) {
        JsonObject entry = new JsonObject();
        entry.addProperty("transFlag", flag);
        entry.addProperty("transName", name);
        entry.addProperty("transAmountStr", yuan(cents));
        entry.addProperty("createTime", time);
        flowing.computeIfAbsent(userId, id -> new ArrayList<>()).add(0, entry);
    }

    @Override
    public synchronized MockResponse answer(RecordedRequest request, String path) {
        if (!path.startsWith(BASE)) {
            return null;
        }
        HttpUrl url = request.getRequestUrl();
        Long user = users.get(url.queryParameter("token"));
        if (user == null) {
            return AppServer.reply(AppServer.FAILURE, "请先登录", null);
        }
        switch (path.substring(BASE.length())) {
            case "bill/list":
                return page(url, inRange(bills.getOrDefault(user, new ArrayList<>()),
                        url.queryParameter("startDate"), url.queryParameter("endDate")));
            case "flowing/list":
                return page(url, flowing.getOrDefault(user, new ArrayList<>()));
            default:
                return AppServer.reply(AppServer.FAILURE, "unknown", null);
        }
    }

    /** Records whose day (the date part of createTime) lies within the range; an empty end is open. */
    private static List<JsonObject> inRange(List<JsonObject> records, String start, String end) {
        List<JsonObject> kept = new ArrayList<>();
        for (JsonObject record : records) {
            String day = record.get("createTime").getAsString().substring(0, 10);
            if ((start == null || start.isEmpty() || day.compareTo(start) >= 0)
                    && (end == null || end.isEmpty() || day.compareTo(end) <= 0)) {
                kept.add(record);
            }
        }
        return kept;
    }

    private static MockResponse page(HttpUrl url, List<JsonObject> records) {
        int pageNum = Integer.parseInt(url.queryParameter("pageNum"));
        int pageSize = Integer.parseInt(url.queryParameter("pageSize"));
        JsonArray content = new JsonArray();
        for (int i = (pageNum - 1) * pageSize; i < Math.min(records.size(), pageNum * pageSize); i++) {
            content.add(records.get(i).deepCopy());
        }
        return AppServer.reply(AppServer.SUCCESS, "", content);
    }

    static String yuan(long cents) {
        return String.format("%d.%02d", cents / 100, cents % 100);
    }
}
