// Part of the server replacement (see AppServer): the user's wallet endpoints of the user domain
// (bills, coin flow, recharge), with each user's records, coin balance and recharge orders kept in
// memory.
package com.pellanix.stubserver;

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

public class UserWalletEndpoints implements AppServer.Endpoints {

    private static final String BASE = "/user-domain/api/wallet/";

    /** The sessions of the account sign-in: token to user id. */
    private final Function<String, Long> sessions;
    private final Map<Long, List<JsonObject>> bills = new HashMap<>();
    private final Map<Long, List<JsonObject>> flowing = new HashMap<>();
    private final Map<Long, Long> balances = new HashMap<>();
    private final Map<Long, List<JsonObject>> gifts = new HashMap<>();
    private final Map<Long, List<JsonObject>> rebates = new HashMap<>();
    /** The apps each user may apply for a rebate of: app (id, name, icon), appCornerMarks, rebateHint. */
    private final Map<Long, List<JsonObject>> rebateApps = new HashMap<>();
    /** Each user's invitation code. */
    private final Map<Long, String> invitations = new HashMap<>();
    /** Recharge orders by number: userId, amount (cents), credited. */
    private final Map<String, JsonObject> orders = new HashMap<>();
    private final JsonArray channels = new JsonArray();
    private final JsonObject rechargeActivity = new JsonObject();
    private boolean rechargeOpen = true;
    /** The "my" tab: its menu sections, each user's cards, VIP level, red points, unread count, synced collections. */
    private final JsonArray menu = new JsonArray();
    private final Map<Long, int[]> cards = new HashMap<>();
    private final Map<Long, Integer> vipLevels = new HashMap<>();
    private final Map<Long, List<JsonObject>> redPoints = new HashMap<>();
    private final Map<Long, Integer> unread = new HashMap<>();
    private final Map<Long, List<String>> collected = new HashMap<>();
    /** Each user's task-centre tasks: taskId, code and the beans it rewards. */
    private final Map<Long, List<JsonObject>> tasks = new HashMap<>();
    private static final java.util.concurrent.atomic.AtomicLong ORDER_NUMBERS = new java.util.concurrent.atomic.AtomicLong(500000);

    /** The accounts, which keep each user's beans. */
    private final UserAccountEndpoints accounts;

    public UserWalletEndpoints(Function<String, Long> sessions, UserAccountEndpoints accounts) {
        this.sessions = sessions;
        this.accounts = accounts;
        rechargeActivity.addProperty("sysFlag", "0");
    }

    /** A payment channel offered: its code, payment method, shown name and discount (0 none). */
    public synchronized void addChannel(String code, String mode, String name, int discount) {
        JsonObject channel = new JsonObject();
        channel.addProperty("payChannelCode", code);
        channel.addProperty("payChannelName", name);
        channel.addProperty("paymentMode", mode);
        channel.addProperty("payButtonName", name);
        channel.addProperty("discount", discount);
        channels.add(channel);
    }

    /** Opens or closes recharging (the "bmb_recharge" payment switch). */
    public synchronized void setRechargeOpen(boolean open) {
        rechargeOpen = open;
    }

    /** A gift code the user picked up. */
    public synchronized void addGift(long userId, String name, String cdk, String validEndTime) {
        JsonObject gift = new JsonObject();
        gift.addProperty("giftBagName", name);
        gift.addProperty("cdk", cdk);
        gift.addProperty("validEndTime", validEndTime);
        gifts.computeIfAbsent(userId, id -> new ArrayList<>()).add(0, gift);
    }

    /** A rebate application of the user for an app: status 2 granted (with codes), 4 refused. */
    public synchronized void addRebate(long userId, String appName, int status, String statusStr, String... cdks) {
        JsonObject app = new JsonObject();
        app.addProperty("name", appName);
        app.addProperty("icon", "");
        JsonObject application = new JsonObject();
        application.addProperty("status", status);
        application.addProperty("statusStr", statusStr);
        application.addProperty("rebateApplicationStr", appName);
        JsonArray codes = new JsonArray();
        for (String cdk : cdks) {
            codes.add(cdk);
        }
        application.add("cdks", codes);
        JsonObject record = new JsonObject();
        record.add("app", app);
        record.add("appCornerMarks", new JsonArray());
        record.add("rebateApplication", application);
        rebates.computeIfAbsent(userId, id -> new ArrayList<>()).add(0, record);
    }

    /** An app the user may apply for a rebate of, with its rebate hint. */
    public synchronized void addRebateApp(long userId, long appId, String appName, String rebateHint) {
        JsonObject app = new JsonObject();
        app.addProperty("id", appId);
        app.addProperty("name", appName);
        app.addProperty("icon", "");
        JsonObject entry = new JsonObject();
        entry.add("app", app);
        entry.add("appCornerMarks", new JsonArray());
        entry.addProperty("rebateHint", rebateHint);
        rebateApps.computeIfAbsent(userId, id -> new ArrayList<>()).add(entry);
    }

    /** The user's invitation code, which the invitation's share link carries. */
    public synchronized void setInvitation(long userId, String code) {
        invitations.put(userId, code);
    }

    /** The user's coin balance, in cents. */
    public synchronized long balance(long userId) {
        return balances.getOrDefault(userId, 0L);
    }

    /** The recharge order, or null. */
    public synchronized JsonObject order(String orderNo) {
        JsonObject order = orders.get(orderNo);
        return order == null ? null : order.deepCopy();
    }

    /** An entry of the "my" tab's menu, in its section (made when first named). */
    public synchronized void addMenuEntry(String section, String name, String jumpUrl, String code) {
        JsonObject found = null;
        for (int i = 0; i < menu.size(); i++) {
            if (menu.get(i).getAsJsonObject().get("name").getAsString().equals(section)) {
                found = menu.get(i).getAsJsonObject();
            }
        }
        if (found == null) {
            found = new JsonObject();
            found.addProperty("name", section);
            found.add("childs", new JsonArray());
            menu.add(found);
        }
        JsonObject entry = new JsonObject();
        entry.addProperty("name", name);
        entry.addProperty("jumpUrl", jumpUrl);
        entry.addProperty("code", code);
        found.getAsJsonArray("childs").add(entry);
    }

    /** The user's coins (cents), vouchers, rebate cards, VIP level and beans. */
    public synchronized void setHoldings(long userId, long cents, int vouchers, int rebateCards, int vipLevel, long bmBeans) {
        balances.put(userId, cents);
        cards.put(userId, new int[]{vouchers, rebateCards});
        vipLevels.put(userId, vipLevel);
        accounts.setBeans(userId, (int) bmBeans);
    }

    /** A red point of the user on the entry of this code. */
    public synchronized void addRedPoint(long userId, String type, String code) {
        JsonObject point = new JsonObject();
        point.addProperty("type", type);
        point.addProperty("code", code);
        redPoints.computeIfAbsent(userId, id -> new ArrayList<>()).add(point);
    }

    /** A new-user task of the user, by its code, with the beans its reward gives. */
    public synchronized void addTask(long userId, int taskId, String code, int amount) {
        JsonObject task = new JsonObject();
        task.addProperty("taskId", taskId);
        task.addProperty("code", code);
        task.addProperty("amount", amount);
        tasks.computeIfAbsent(userId, id -> new ArrayList<>()).add(task);
    }

    public synchronized void setUnread(long userId, int count) {
        unread.put(userId, count);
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
        switch (path.substring(BASE.length())) {
            case "pay/channels":
                return url.queryParameter("appId") == null || url.queryParameter("appId").isEmpty()
                        ? AppServer.reply(AppServer.FAILURE, "缺少应用", null)
                        : AppServer.reply(AppServer.SUCCESS, "", channels.deepCopy());
            case "recharge/activity":
                return AppServer.reply(AppServer.SUCCESS, "", rechargeActivity.deepCopy());
            case "recharge/switch":
                return paySwitches();
            case "recharge/order":
                return createOrder(AppServer.form(request), sessions.apply(request.getHeader("Authorization")));
            case "recharge/paid":
                return credit(AppServer.form(request));
            default:
                break;
        }
        String token = url.queryParameter("token");
        Long user = sessions.apply(token != null ? token : request.getHeader("Authorization"));
        if (user == null) {
            return AppServer.reply(AppServer.FAILURE, "请先登录", null);
        }
        if (path.startsWith(BASE + "my/")) {
            return my(request, url, path.substring(BASE.length() + 3), user);
        }
        switch (path.substring(BASE.length())) {
            case "bill/list":
                return page(url, inRange(bills.getOrDefault(user, new ArrayList<>()),
                        url.queryParameter("startDate"), url.queryParameter("endDate")));
            case "flowing/list":
                return page(url, flowing.getOrDefault(user, new ArrayList<>()));
            case "gift/list":
                return page(url, gifts.getOrDefault(user, new ArrayList<>()));
            case "rebate/records":
                return page(url, rebates.getOrDefault(user, new ArrayList<>()));
            case "rebate/apps": {
                JsonArray apps = new JsonArray();
                rebateApps.getOrDefault(user, new ArrayList<>()).forEach(app -> apps.add(app.deepCopy()));
                return AppServer.reply(AppServer.SUCCESS, "", apps);
            }
            case "rebate/apply":
                return applyRebate(user, AppServer.form(request).get("appId"));
            default:
                return AppServer.reply(AppServer.FAILURE, "unknown", null);
        }
    }

    /** The "my" tab's requests of the signed-in user. */
    private MockResponse my(RecordedRequest request, HttpUrl url, String path, long user) {
        switch (path) {
            case "menu":
                return AppServer.reply(AppServer.SUCCESS, "", menu.deepCopy());
            case "peas": {
                int[] held = cards.getOrDefault(user, new int[2]);
                JsonObject peas = new JsonObject();
                peas.addProperty("bmbAmountStr", yuan(balance(user)));
                peas.addProperty("voucherNum", String.valueOf(held[0]));
                peas.addProperty("bmbCardNum", String.valueOf(held[1]));
                peas.addProperty("vipLevel", vipLevels.getOrDefault(user, 0));
                return AppServer.reply(AppServer.SUCCESS, "", peas);
            }
            case "bean":
                return AppServer.reply(AppServer.SUCCESS, "", new com.google.gson.JsonPrimitive(String.valueOf(accounts.beans(user))));
            case "tasks": {
                JsonArray newUser = new JsonArray();
                JsonArray rewards = new JsonArray();
                for (JsonObject task : tasks.getOrDefault(user, new ArrayList<>())) {
                    JsonObject listed = new JsonObject();
                    listed.add("taskId", task.get("taskId"));
                    listed.add("code", task.get("code"));
                    newUser.add(listed);
                    JsonObject reward = new JsonObject();
                    reward.add("taskId", task.get("taskId"));
                    reward.add("amount", task.get("amount"));
                    rewards.add(reward);
                }
                JsonObject content = new JsonObject();
                content.add("taskNewUserList", newUser);
                content.add("taskRewardList", rewards);
                return AppServer.reply(AppServer.SUCCESS, "", content);
            }
            case "red-points": {
                JsonArray points = new JsonArray();
                redPoints.getOrDefault(user, new ArrayList<>()).forEach(point -> points.add(point.deepCopy()));
                return AppServer.reply(AppServer.SUCCESS, "", points);
            }
            case "red-points/clear": {
                String code = AppServer.form(request).get("code");
                redPoints.getOrDefault(user, new ArrayList<>()).removeIf(point -> point.get("code").getAsString().equals(code));
                return AppServer.reply(AppServer.SUCCESS, "", null);
            }
            case "unread":
                return AppServer.reply(AppServer.SUCCESS, "", new com.google.gson.JsonPrimitive(unread.getOrDefault(user, 0)));
            case "collected/sync": {
                String appIds = AppServer.form(request).get("appIds");
                if (appIds == null || appIds.isEmpty()) {
                    return AppServer.reply(AppServer.FAILURE, "缺少应用", null);
                }
                List<String> kept = collected.computeIfAbsent(user, id -> new ArrayList<>());
                for (String appId : appIds.split(",")) {
                    if (!kept.contains(appId)) {
                        kept.add(appId);
                    }
                }
                return AppServer.reply(AppServer.SUCCESS, "", new com.google.gson.JsonPrimitive(kept.size()));
            }
            case "share-info": {
                JsonObject share = new JsonObject();
                if ("invitation".equals(url.queryParameter("target"))) {
                    String code = invitations.get(user);
                    if (code == null) {
                        return AppServer.reply(AppServer.FAILURE, "暂无邀请", null);
                    }
                    share.addProperty("linkUrl", "http://127.0.0.1:18080/invite/" + code);
                    share.addProperty("content", code);
                    share.addProperty("icon", "");
                    return AppServer.reply(AppServer.SUCCESS, "", share);
                }
                share.addProperty("linkUrl", "http://127.0.0.1:18080/share/" + url.queryParameter("target"));
                share.addProperty("icon", "");
                return AppServer.reply(AppServer.SUCCESS, "", share);
            }
            default:
                return AppServer.reply(AppServer.FAILURE, "unknown", null);
        }
    }

    /** The user's application for the rebate of an app offered to them joins their rebate records, in review. */
    private MockResponse applyRebate(long user, String appId) {
        for (JsonObject entry : rebateApps.getOrDefault(user, new ArrayList<>())) {
            JsonObject app = entry.getAsJsonObject("app");
            if (app.get("id").getAsString().equals(appId)) {
                addRebate(user, app.get("name").getAsString(), 1, "审核中");
                return AppServer.reply(AppServer.SUCCESS, "申请已提交", null);
            }
        }
        return AppServer.reply(AppServer.FAILURE, "该游戏暂无返利", null);
    }

    private MockResponse paySwitches() {
        JsonObject recharge = new JsonObject();
        recharge.addProperty("code", "bmb_recharge");
        recharge.addProperty("switchFlag", rechargeOpen ? 1 : 0);
        JsonArray switches = new JsonArray();
        switches.add(recharge);
        JsonObject content = new JsonObject();
        content.add("channelSwitches", switches);
        return AppServer.reply(AppServer.SUCCESS, "", content);
    }

    /** A recharge order of 10 to 10000 yuan for a signed-in user, unpaid. */
    private MockResponse createOrder(Map<String, String> body, Long signedIn) {
        long userId = Long.parseLong(body.getOrDefault("userId", "-1"));
        if (signedIn == null || signedIn != userId) {
            return AppServer.reply(AppServer.FAILURE, "请先登录", null);
        }
        long cents = Long.parseLong(body.getOrDefault("totalAmount", "0"));
        if (cents < 1000 || cents > 1000000) {
            return AppServer.reply(AppServer.FAILURE, "充值金额不正确", null);
        }
        String orderNo = "R" + ORDER_NUMBERS.incrementAndGet();
        JsonObject order = new JsonObject();
        order.addProperty("userId", userId);
        order.addProperty("amount", cents);
        order.addProperty("credited", false);
        orders.put(orderNo, order);
        return AppServer.reply(AppServer.SUCCESS, "", new com.google.gson.JsonPrimitive(orderNo));
    }

    /** The payment of the user's order, reported through the app: the coins are credited once. */
    private MockResponse credit(Map<String, String> body) {
        JsonObject order = orders.get(body.get("orderNo"));
        if (order == null || !String.valueOf(order.get("userId").getAsLong()).equals(body.get("userId"))) {
            return AppServer.reply(AppServer.FAILURE, "订单不存在", null);
        }
        if (order.get("credited").getAsBoolean()) {
            return AppServer.reply(AppServer.FAILURE, "订单已到账", null);
        }
        order.addProperty("credited", true);
        long userId = order.get("userId").getAsLong();
        long cents = order.get("amount").getAsLong();
        balances.merge(userId, cents, Long::sum);
        String time = AppServer.now();
        addFlowing(userId, 1, "充值", cents, time);
        addBill(userId, body.get("orderNo"), "充值", cents, time);
        return AppServer.reply(AppServer.SUCCESS, "", null);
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
