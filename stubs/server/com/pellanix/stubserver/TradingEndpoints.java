// Part of the server replacement (see AppServer): the account trading endpoints of the API domain,
// with the user's games and their sub-accounts kept in memory.
package com.pellanix.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

public class TradingEndpoints implements AppServer.Endpoints {

    private static final String BASE = "/api-domain/api/transaction/";

    private final List<JsonObject> games = new ArrayList<>();
    private final Map<Integer, List<JsonObject>> childAccounts = new HashMap<>();
    /** The sessions of the account sign-in: token to user id. */
    private final Function<String, Long> sessions;
    /** Goods put up for sale; "state" is audit, sale, sold, offShelf or closed. */
    private final List<JsonObject> goods = new ArrayList<>();
    private final List<String> cancelReasons = List.of("不想卖了", "价格填写有误", "小号信息填写有误");
    /** Payment orders: goodsId, buyerUserId, amount (cents), paid (the payment provider told so), done. */
    private final Map<String, JsonObject> orders = new HashMap<>();
    private final Map<Long, Long> balances = new HashMap<>();
    /** Users to whom sub-account recovery is offered, with their recovery status. */
    private final Map<Long, Integer> recovery = new HashMap<>();
    private final Map<String, JsonObject> activities = new HashMap<>();
    private final Map<String, Integer> scores = new HashMap<>();
    /** The trading notices, name to text. */
    private final JsonObject copyWrite = new JsonObject();
    /** Order numbers stay unique for the whole run, as the payment provider keeps its orders. */
    private static final java.util.concurrent.atomic.AtomicLong ORDER_NUMBERS = new java.util.concurrent.atomic.AtomicLong(100000);
    private static final String[] AUDIT_NAMES = {"待审核", "审核中", "审核通过", "审核不通过"};

    public TradingEndpoints(Function<String, Long> sessions) {
        this.sessions = sessions;
    }

    /** A stored goods record, by id; null if none. */
    public synchronized JsonObject goods(int id) {
        for (JsonObject item : goods) {
            if (item.get("id").getAsInt() == id) {
                return item.deepCopy();
            }
        }
        return null;
    }

    /**
     * Goods sold by the user with the fields the sell form sends (gameId, childUserId, price in
     * cents, tradeTitle, gameServiceInfo...), already through the audit and on sale; returns their id.
     */
    public synchronized int putOnSale(long sellerUserId, Map<String, String> form) {
        int before = goods.size();
        sell(sellerUserId, form);
        if (goods.size() == before) {
            throw new IllegalArgumentException("the sell form is refused: " + form);
        }
        JsonObject item = goods.get(goods.size() - 1);
        item.addProperty("state", "sale");
        item.addProperty("auditStatus", 2);
        item.addProperty("shelvesTime", now());
        return item.get("id").getAsInt();
    }

    /** Offers sub-account recovery to the user, with its status (0 hides the entry). */
    public synchronized void offerRecovery(long userId, int status) {
        recovery.put(userId, status);
    }

    /** A trade activity's settings (name to text), by activity code. */
    public synchronized void putActivity(String activityCode, Map<String, String> config) {
        JsonObject settings = new JsonObject();
        config.forEach(settings::addProperty);
        activities.put(activityCode, settings);
    }

    /** The stars the user gave the goods, or 0. */
    public synchronized int score(int goodsId, long userId) {
        return scores.getOrDefault(goodsId + ":" + userId, 0);
    }

    /** The user binds a sub-account (as on the my-sub-accounts screen). */
    public synchronized void bindChildAccount(int childUserId) {
        bind(String.valueOf(childUserId));
    }

    /** The audit passes: the goods go on sale. */
    public synchronized void passAudit(int id) {
        JsonObject item = find(id);
        item.addProperty("state", "sale");
        item.addProperty("auditStatus", 2);
        item.addProperty("shelvesTime", now());
    }

    /** The audit refuses the goods with a reason; the seller may edit and send them again. */
    public synchronized void rejectAudit(int id, String reason) {
        JsonObject item = find(id);
        item.addProperty("auditStatus", 3);
        item.addProperty("auditReason", reason);
    }

    /** A game of the catalogue; state 2 is on sale, showHide 1 is shown. */
    public synchronized void addGame(int gameId, String gameName, int state, int showHide) {
        JsonObject game = new JsonObject();
        game.addProperty("gameId", gameId);
        game.addProperty("gameName", gameName);
        game.addProperty("state", state);
        game.addProperty("showHide", showHide);
        games.add(game);
    }

    /** The size and download count of a game of the catalogue, which its goods show. */
    public synchronized void setGameSize(int gameId, String sizeName, int downloadCount) {
        for (JsonObject game : games) {
            if (game.get("gameId").getAsInt() == gameId) {
                game.addProperty("sizeName", sizeName);
                game.addProperty("downloadCount", downloadCount);
            }
        }
    }

    /** A sub-account of the user in a game, with its total recharge in yuan. */
    public synchronized void addChildAccount(int gameId, int childUserId, String name, int totalRecharge) {
        JsonObject account = new JsonObject();
        account.addProperty("childUserId", childUserId);
        account.addProperty("name", name);
        account.addProperty("totalRecharge", totalRecharge);
        account.addProperty("flag", false);
        childAccounts.computeIfAbsent(gameId, id -> new ArrayList<>()).add(account);
    }

    /** The sub-account bound in the game, or 0. */
    public synchronized int boundChildUserId(int gameId) {
        for (JsonObject account : childAccounts.getOrDefault(gameId, new ArrayList<>())) {
            if (account.get("flag").getAsBoolean()) {
                return account.get("childUserId").getAsInt();
            }
        }
        return 0;
    }

    @Override
    public synchronized MockResponse answer(RecordedRequest request, String path) {
        if (!path.startsWith(BASE)) {
            return null;
        }
        HttpUrl url = request.getRequestUrl();
        switch (path.substring(BASE.length())) {
            case "game/list":
                return gamePage(url, null);
            case "game/search":
                return gamePage(url, url.queryParameter("searchKeyword"));
            case "childUser/list":
                return childPage(url);
            case "childUser/bind":
                return bind(AppServer.form(request).get("childUserId"));
            case "goods/sell":
                return sell(user(request), AppServer.form(request));
            case "goods/audit":
                return details(user(request), url.queryParameter("id"), "audit", "closed");
            case "goods/sale":
                return details(user(request), url.queryParameter("id"), "sale");
            case "goods/offShelf":
                return details(user(request), url.queryParameter("id"), "offShelf");
            case "cancel/reasons":
                return reasons();
            case "goods/cancelSale":
                return cancel(user(request), AppServer.form(request), "sale");
            case "goods/cancelAudit":
                return cancel(user(request), AppServer.form(request), "audit");
            case "goods/price":
                return price(user(request), AppServer.form(request));
            case "user/bmb":
                return bmb(user(request));
            case "goods/details":
                return goodsDetails(url.queryParameter("goodsId"));
            case "order/create":
                return createOrder(user(request), AppServer.form(request));
            case "goods/buy":
                return buy(user(request), AppServer.form(request));
            case "goods/purchase":
                return orderDetails(user(request), url.queryParameter("orderNo"), "buyerUserId");
            case "goods/sold":
                return orderDetails(user(request), url.queryParameter("orderNo"), "sellerUserId");
            case "goods/list":
                return goodsList(url);
            case "user/account":
                return account(user(request));
            case "activity/config":
                return activityConfig(url.queryParameter("activityCode"));
            case "goods/score":
                return score(user(request), AppServer.form(request));
            case "copywrite":
                return AppServer.reply(AppServer.SUCCESS, "", copyWrite.deepCopy());
            case "records":
                return records(user(request), url);
            case "activity/returnBmd":
                return AppServer.reply(AppServer.SUCCESS, "", null);
            default:
                return null;
        }
    }

    private MockResponse gamePage(HttpUrl url, String keyword) {
        boolean showAll = Boolean.parseBoolean(url.queryParameter("showAll"));
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject game : games) {
            List<JsonObject> accounts = childAccounts.getOrDefault(game.get("gameId").getAsInt(), new ArrayList<>());
            if (!showAll && accounts.isEmpty()) {
                continue;
            }
            if (keyword != null && !game.get("gameName").getAsString().contains(keyword)) {
                continue;
            }
            JsonObject row = game.deepCopy();
            row.addProperty("bindGameId", accounts.isEmpty() ? 0 : 1);
            row.addProperty("numberOfChildUser", accounts.size());
            row.addProperty("totalRecharge", accounts.stream().mapToInt(a -> a.get("totalRecharge").getAsInt()).sum());
            found.add(row);
        }
        if ("tgu.total_recharge".equals(url.queryParameter("sortList[0].field"))) {
            found.sort(Comparator.comparingInt((JsonObject g) -> g.get("totalRecharge").getAsInt()).reversed());
        }
        return AppServer.reply(AppServer.SUCCESS, "", page(found, url));
    }

    private MockResponse childPage(HttpUrl url) {
        int gameId = Integer.parseInt(url.queryParameter("gameId"));
        return AppServer.reply(AppServer.SUCCESS, "", page(childAccounts.getOrDefault(gameId, new ArrayList<>()), url));
    }

    private MockResponse bind(String childUserId) {
        for (List<JsonObject> accounts : childAccounts.values()) {
            for (JsonObject account : accounts) {
                if (String.valueOf(account.get("childUserId").getAsInt()).equals(childUserId)) {
                    accounts.forEach(a -> a.addProperty("flag", false));
                    account.addProperty("flag", true);
                    return AppServer.reply(AppServer.SUCCESS, "绑定成功", null);
                }
            }
        }
        return AppServer.reply(AppServer.FAILURE, "小号不存在", null);
    }

    private long user(RecordedRequest request) {
        Long id = sessions.apply(request.getHeader("Authorization"));
        return id == null ? 0 : id;
    }

    private JsonObject find(int id) {
        for (JsonObject item : goods) {
            if (item.get("id").getAsInt() == id) {
                return item;
            }
        }
        return null;
    }

    private JsonObject childAccount(int gameId, int childUserId) {
        for (JsonObject account : childAccounts.getOrDefault(gameId, new ArrayList<>())) {
            if (account.get("childUserId").getAsInt() == childUserId) {
                return account;
            }
        }
        return null;
    }

    private MockResponse sell(long userId, Map<String, String> fields) {
        if (userId == 0) {
            return AppServer.reply(AppServer.FAILURE, "请先登录", null);
        }
        int gameId = Integer.parseInt(fields.getOrDefault("gameId", "0"));
        int childUserId = Integer.parseInt(fields.getOrDefault("childUserId", "0"));
        JsonObject account = childAccount(gameId, childUserId);
        if (account == null) {
            return AppServer.reply(AppServer.FAILURE, "小号不存在", null);
        }
        long price = Long.parseLong(fields.getOrDefault("price", "0"));
        if (price < 600) {
            return AppServer.reply(AppServer.FAILURE, "出售价格不能低于6元", null);
        }
        JsonObject item = fields.containsKey("id") ? find(Integer.parseInt(fields.get("id"))) : null;
        if (fields.containsKey("id") && (item == null || item.get("sellerUserId").getAsLong() != userId
                || item.get("auditStatus").getAsInt() != 3)) {
            return AppServer.reply(AppServer.FAILURE, "该商品不能修改", null);
        }
        for (JsonObject other : goods) {
            String state = other.get("state").getAsString();
            if (other != item && other.get("childUserId").getAsInt() == childUserId
                    && (state.equals("audit") || state.equals("sale"))) {
                return AppServer.reply(AppServer.FAILURE, "该小号已在出售中", null);
            }
        }
        if (item == null) {
            item = new JsonObject();
            item.addProperty("id", goods.size() + 1);
            goods.add(item);
        }
        String gameName = "";
        for (JsonObject game : games) {
            if (game.get("gameId").getAsInt() == gameId) {
                gameName = game.get("gameName").getAsString();
                item.addProperty("sizeName", game.has("sizeName") ? game.get("sizeName").getAsString() : "");
                item.addProperty("downloadCount", game.has("downloadCount") ? game.get("downloadCount").getAsInt() : 0);
            }
        }
        item.addProperty("sellerUserId", userId);
        item.addProperty("gameId", gameId);
        item.addProperty("gameName", gameName);
        item.addProperty("childUserId", childUserId);
        item.addProperty("childName", account.get("name").getAsString());
        item.addProperty("totalRecharge", account.get("totalRecharge").getAsLong() * 100);
        item.addProperty("price", price);
        item.addProperty("tradeTitle", fields.getOrDefault("tradeTitle", ""));
        item.addProperty("productDesc", fields.getOrDefault("productDesc", ""));
        item.addProperty("gameServiceInfo", fields.getOrDefault("gameServiceInfo", ""));
        item.addProperty("gameInfo", fields.getOrDefault("gameInfo", ""));
        item.addProperty("state", "audit");
        item.addProperty("auditStatus", 0);
        item.addProperty("auditReason", "");
        item.addProperty("createTime", now());
        return AppServer.reply(AppServer.SUCCESS, "", new com.google.gson.JsonPrimitive(item.get("id").getAsInt()));
    }

    private MockResponse details(long userId, String id, String... states) {
        JsonObject item = id == null ? null : find(Integer.parseInt(id));
        if (item == null || item.get("sellerUserId").getAsLong() != userId
                || !List.of(states).contains(item.get("state").getAsString())) {
            return AppServer.reply(AppServer.FAILURE, "记录不存在", null);
        }
        JsonObject bean = item.deepCopy();
        bean.addProperty("auditStatusName", AUDIT_NAMES[item.get("auditStatus").getAsInt()]);
        bean.add("goodsScreenshotsList", new JsonArray());
        return AppServer.reply(AppServer.SUCCESS, "", bean);
    }

    private MockResponse reasons() {
        JsonArray list = new JsonArray();
        for (String reason : cancelReasons) {
            JsonObject row = new JsonObject();
            row.addProperty("report", reason);
            list.add(row);
        }
        return AppServer.reply(AppServer.SUCCESS, "", list);
    }

    private MockResponse cancel(long userId, Map<String, String> fields, String state) {
        JsonObject item = find(Integer.parseInt(fields.getOrDefault("id", "0")));
        if (item == null || item.get("sellerUserId").getAsLong() != userId || !item.get("state").getAsString().equals(state)) {
            return AppServer.reply(AppServer.FAILURE, "该交易不能取消", null);
        }
        item.addProperty("state", "closed");
        item.addProperty("userCancelReason", fields.getOrDefault("reason", ""));
        item.addProperty("userCancelCreateTime", now());
        return AppServer.reply(AppServer.SUCCESS, "", null);
    }

    private MockResponse price(long userId, Map<String, String> fields) {
        JsonObject item = find(Integer.parseInt(fields.getOrDefault("id", "0")));
        if (item == null || item.get("sellerUserId").getAsLong() != userId || !item.get("state").getAsString().equals("sale")) {
            return AppServer.reply(AppServer.FAILURE, "该商品不能改价", null);
        }
        long price = Long.parseLong(fields.getOrDefault("price", "0"));
        if (price < 600) {
            return AppServer.reply(AppServer.FAILURE, "出售价格不能低于6元", null);
        }
        item.addProperty("price", price);
        return AppServer.reply(AppServer.SUCCESS, "", null);
    }

    private MockResponse bmb(long userId) {
        if (userId == 0) {
            return AppServer.reply(AppServer.FAILURE, "请先登录", null);
        }
        JsonObject account = new JsonObject();
        account.addProperty("bmbAmount", balances.getOrDefault(userId, 0L));
        return AppServer.reply(AppServer.SUCCESS, "", account);
    }

    private MockResponse goodsDetails(String goodsId) {
        JsonObject item = goodsId == null ? null : find(Integer.parseInt(goodsId));
        if (item == null || !(item.get("state").getAsString().equals("sale") || item.get("state").getAsString().equals("sold"))) {
            return AppServer.reply(AppServer.FAILURE, "商品不存在", null);
        }
        JsonObject bean = new JsonObject();
        JsonObject details = item.deepCopy();
        details.add("goodsScreenshotsList", new JsonArray());
        bean.add("goodsDetails", details);
        JsonArray related = new JsonArray();
        for (JsonObject other : goods) {
            if (other != item && other.get("gameId").equals(item.get("gameId")) && other.get("state").getAsString().equals("sale")) {
                related.add(row(other));
            }
        }
        bean.add("relGoodsList", related);
        return AppServer.reply(AppServer.SUCCESS, "", bean);
    }

    /** A goods row of the trading lists. */
    private static JsonObject row(JsonObject item) {
        JsonObject row = new JsonObject();
        row.addProperty("id", item.get("id").getAsInt());
        row.addProperty("goodsId", item.get("id").getAsInt());
        row.addProperty("userId", item.get("sellerUserId").getAsLong());
        row.add("buyUserId", item.has("buyerUserId") ? item.get("buyerUserId") : new com.google.gson.JsonPrimitive(0));
        row.add("gameName", item.get("gameName"));
        row.add("tradeTitle", item.get("tradeTitle"));
        row.add("price", item.get("price"));
        if (item.has("clinchTime")) {
            row.add("clinchTime", item.get("clinchTime"));
            row.add("orderNo", item.get("orderNo"));
        }
        return row;
    }

    /** Goods on sale (type sale, newest first) or sold (type clinch, latest deal first). */
    private MockResponse goodsList(HttpUrl url) {
        boolean clinch = "clinch".equals(url.queryParameter("type"));
        String gameId = url.queryParameter("gameId");
        List<JsonObject> found = new ArrayList<>();
        for (int i = goods.size() - 1; i >= 0; i--) {
            JsonObject item = goods.get(i);
            if (item.get("state").getAsString().equals(clinch ? "sold" : "sale")
                    && (gameId == null || item.get("gameId").getAsString().equals(gameId))) {
                found.add(item);
            }
        }
        if (clinch) {
            found.sort(Comparator.comparing((JsonObject g) -> g.get("clinchTime").getAsString()).reversed());
        }
        if ("price".equals(url.queryParameter("sortList[0].field"))) {
            Comparator<JsonObject> byPrice = Comparator.comparingLong(g -> g.get("price").getAsLong());
            found.sort("asc".equals(url.queryParameter("sortList[0].orderBy")) ? byPrice : byPrice.reversed());
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject item : found) {
            rows.add(row(item));
        }
        return AppServer.reply(AppServer.SUCCESS, "", page(rows, url));
    }

    private MockResponse activityConfig(String activityCode) {
        JsonObject settings = activities.get(activityCode);
        return settings == null
                ? AppServer.reply(AppServer.FAILURE, "活动未开启", null)
                : AppServer.reply(AppServer.SUCCESS, "", settings.deepCopy());
    }

    /** Only the buyer of sold goods may rate them, with 1 to 5 stars. */
    private MockResponse score(long userId, Map<String, String> fields) {
        JsonObject item = find(Integer.parseInt(fields.getOrDefault("goodsId", "0")));
        int star = Integer.parseInt(fields.getOrDefault("star", "0"));
        if (item == null || !item.has("buyerUserId") || item.get("buyerUserId").getAsLong() != userId) {
            return AppServer.reply(AppServer.FAILURE, "购买后才能评分", null);
        }
        if (star < 1 || star > 5) {
            return AppServer.reply(AppServer.FAILURE, "请点击星星进行评分", null);
        }
        scores.put(item.get("id").getAsInt() + ":" + userId, star);
        return AppServer.reply(AppServer.SUCCESS, "", null);
    }

    private MockResponse account(long userId) {
        JsonObject account = new JsonObject();
        account.addProperty("showRecovery", recovery.containsKey(userId));
        account.addProperty("recoveryStatus", recovery.getOrDefault(userId, 0));
        return AppServer.reply(AppServer.SUCCESS, "", account);
    }

    private MockResponse records(long userId, HttpUrl url) {
        if (userId == 0) {
            return AppServer.reply(AppServer.FAILURE, "请先登录", null);
        }
        int status = Integer.parseInt(url.queryParameter("status"));
        List<JsonObject> rows = new ArrayList<>();
        for (int i = goods.size() - 1; i >= 0; i--) {
            JsonObject item = goods.get(i);
            String state = item.get("state").getAsString();
            boolean seller = item.get("sellerUserId").getAsLong() == userId;
            boolean mine;
            switch (status) {
                case 1:
                    mine = state.equals("sold") && item.get("buyerUserId").getAsLong() == userId;
                    break;
                case 2:
                    mine = seller && state.equals("sale");
                    break;
                case 3:
                    mine = seller && (state.equals("audit") || state.equals("closed"));
                    break;
                case 4:
                    mine = seller && state.equals("sold");
                    break;
                default:
                    mine = seller && state.equals("offShelf");
                    break;
            }
            if (mine) {
                JsonObject row = row(item);
                row.addProperty("closed", state.equals("closed"));
                rows.add(row);
            }
        }
        return AppServer.reply(AppServer.SUCCESS, "", page(rows, url));
    }

    private MockResponse createOrder(long userId, Map<String, String> fields) {
        JsonObject item = find(Integer.parseInt(fields.getOrDefault("goodsId", "0")));
        if (userId == 0) {
            return AppServer.reply(AppServer.FAILURE, "请先登录", null);
        }
        if (item == null || !item.get("state").getAsString().equals("sale")) {
            return AppServer.reply(AppServer.FAILURE, "商品已下架或已出售", null);
        }
        if (item.get("sellerUserId").getAsLong() == userId) {
            return AppServer.reply(AppServer.FAILURE, "不能购买自己的商品", null);
        }
        String orderNo = "T" + ORDER_NUMBERS.incrementAndGet();
        JsonObject order = new JsonObject();
        order.addProperty("seq", orders.size() + 1);
        order.addProperty("orderNo", orderNo);
        order.addProperty("goodsId", item.get("id").getAsInt());
        order.addProperty("buyerUserId", userId);
        order.addProperty("amount", Long.parseLong(fields.getOrDefault("totalAmount", "0")));
        order.addProperty("paid", false);
        orders.put(orderNo, order);
        return AppServer.reply(AppServer.SUCCESS, "", new com.google.gson.JsonPrimitive(orderNo));
    }

    /** The price less what the paid order covers must come from the coin balance. */
    private MockResponse buy(long userId, Map<String, String> fields) {
        JsonObject item = find(Integer.parseInt(fields.getOrDefault("goodsId", "0")));
        if (userId == 0) {
            return AppServer.reply(AppServer.FAILURE, "请先登录", null);
        }
        if (item == null || !item.get("state").getAsString().equals("sale")) {
            return AppServer.reply(AppServer.FAILURE, "商品已下架或已出售", null);
        }
        JsonObject order = orders.get(fields.getOrDefault("orderNo", ""));
        if (order != null && (order.get("goodsId").getAsInt() != item.get("id").getAsInt()
                || order.get("buyerUserId").getAsLong() != userId)) {
            order = null;
        }
        long paid = order != null && order.get("paid").getAsBoolean() ? order.get("amount").getAsLong() : 0;
        long remaining = Math.max(0, item.get("price").getAsLong() - paid);
        long balance = balances.getOrDefault(userId, 0L);
        if (remaining > balance) {
            return AppServer.reply(AppServer.FAILURE, "订单未支付", null);
        }
        balances.put(userId, balance - remaining);
        if (order == null) {
            String orderNo = "T" + ORDER_NUMBERS.incrementAndGet();
            order = new JsonObject();
            order.addProperty("seq", orders.size() + 1);
            order.addProperty("orderNo", orderNo);
            order.addProperty("goodsId", item.get("id").getAsInt());
            order.addProperty("buyerUserId", userId);
            order.addProperty("amount", 0);
            order.addProperty("paid", false);
            orders.put(orderNo, order);
        }
        order.addProperty("done", true);
        item.addProperty("state", "sold");
        item.addProperty("buyerUserId", userId);
        item.addProperty("clinchTime", now());
        item.addProperty("orderNo", order.get("orderNo").getAsString());
        item.addProperty("amount", item.get("price").getAsLong());
        return AppServer.reply(AppServer.SUCCESS, "", order.get("orderNo"));
    }

    private MockResponse orderDetails(long userId, String orderNo, String party) {
        for (JsonObject item : goods) {
            if (item.has("orderNo") && item.get("orderNo").getAsString().equals(orderNo)
                    && item.get(party).getAsLong() == userId) {
                JsonObject bean = item.deepCopy();
                bean.addProperty("createTime", item.get("clinchTime").getAsString());
                bean.addProperty("realAmount", item.get("amount").getAsLong());
                bean.add("goodsScreenshotsList", new JsonArray());
                return AppServer.reply(AppServer.SUCCESS, "", bean);
            }
        }
        return AppServer.reply(AppServer.FAILURE, "记录不存在", null);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }

    private static JsonArray page(List<JsonObject> rows, HttpUrl url) {
        int pageNum = Integer.parseInt(url.queryParameter("pageNum"));
        int pageSize = Integer.parseInt(url.queryParameter("pageSize"));
        JsonArray page = new JsonArray();
        for (int i = (pageNum - 1) * pageSize; i < rows.size() && i < pageNum * pageSize; i++) {
            page.add(rows.get(i).deepCopy());
        }
        return page;
    }
}
