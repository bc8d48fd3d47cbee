// Part of the server replacement (see AppServer): the user server's account endpoints (sign-in,
// account and password, codes sent to a phone or mailbox, phone binding, profile, default avatars,
// real-name check and its state per module, third-party binding, task reports), with the accounts
// kept in memory. Its sign-in sessions are the one session table that the other parts read; its
// accounts are the one users table (nicknames, heads, follows between accounts, beans) that they
// look up when they answer an item naming a user by id.
package com.pellanix.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

public class UserAccountEndpoints implements AppServer.Endpoints {

    private static final String BASE = "/user-domain/api/";
    private static final long TOKEN_LIFETIME = 7 * 24 * 3600;

    /** Accounts: userId, username, password, nickname, sex, birthday, phone, email, avatar, realName, idCardNumber, authStatus, platforms. */
    private final List<JsonObject> users = new ArrayList<>();
    private final Map<String, JsonObject> tokens = new HashMap<>();
    /** The code last sent to each phone number or mailbox. */
    private final Map<String, String> codes = new HashMap<>();
    private final List<String> defaultAvatars = new ArrayList<>();
    /** Task codes reported, per user id. */
    private int codeSeed = 4711;
    /** Follows between accounts, as "follower>followed", in the order made. */
    private final Set<String> follows = new LinkedHashSet<>();
    /** Each user's beans, by user id: the one store of them, which tips spend and the wallet shows. */
    private final Map<String, Integer> beans = new HashMap<>();

    /** An account; returns its user id. */
    public synchronized long addUser(String username, String password, String phone) {
        JsonObject user = new JsonObject();
        user.addProperty("userId", 1000 + users.size() + 1);
        user.addProperty("username", username);
        user.addProperty("password", password);
        user.addProperty("nickname", username);
        user.addProperty("sex", -1);
        user.addProperty("phone", phone == null ? "" : phone);
        user.addProperty("usernameStatus", 1);
        user.addProperty("authStatus", 0);
        users.add(user);
        return user.get("userId").getAsLong();
    }

    /** The id of the user signed in with this token, null if none: the one session table every part reads. */
    public synchronized Long userOf(String token) {
        JsonObject user = token == null ? null : tokens.get(token);
        return user == null ? null : user.get("userId").getAsLong();
    }

    /** The nickname of the account with this user id, null if none. */
    public synchronized String nicknameOf(long userId) {
        JsonObject user = find("userId", String.valueOf(userId));
        return user == null ? null : user.get("nickname").getAsString();
    }

    /** A field (nickname, avatar, phone) of the account with this user id, "" when there is none. */
    synchronized String fieldOf(String userId, String key) {
        JsonObject user = find("userId", userId);
        return user == null || !user.has(key) ? "" : user.get(key).getAsString();
    }

    /** The item with the nickname and head (avatar) of the account userId under the caller's keys. */
    synchronized JsonObject named(JsonObject item, String userId, String nickKey, String headKey) {
        item.addProperty(nickKey, fieldOf(userId, "nickname"));
        item.addProperty(headKey, fieldOf(userId, "avatar"));
        return item;
    }

    /** The user ids of the accounts, oldest first. */
    synchronized List<String> userIds() {
        List<String> ids = new ArrayList<>();
        for (JsonObject user : users) {
            ids.add(user.get("userId").getAsString());
        }
        return ids;
    }

    /** The follower follows the followed account, as a tap on its follow does. */
    public synchronized void follow(long follower, long followed) {
        follows.add(follower + ">" + followed);
    }

    synchronized void unfollow(String follower, String followed) {
        follows.remove(follower + ">" + followed);
    }

    public synchronized boolean follows(long follower, long followed) {
        return follows(String.valueOf(follower), String.valueOf(followed));
    }

    synchronized boolean follows(String follower, String followed) {
        return follows.contains(follower + ">" + followed);
    }

    /** Whom the user follows (following), else who follows the user; in the order made. */
    synchronized List<String> followsOf(String user, boolean following) {
        List<String> found = new ArrayList<>();
        for (String pair : follows) {
            String[] ids = pair.split(">");
            if (ids[following ? 0 : 1].equals(user)) {
                found.add(ids[following ? 1 : 0]);
            }
        }
        return found;
    }

    public synchronized void setBeans(long userId, int count) {
        beans.put(String.valueOf(userId), count);
    }

    public synchronized int beans(long userId) {
        return beans(String.valueOf(userId));
    }

    synchronized int beans(String userId) {
        return beans.getOrDefault(userId, 0);
    }

    public synchronized void setEmail(String username, String email) {
        find("username", username).addProperty("email", email);
    }

    /** A name kept from an earlier check that was not finished. */
    public synchronized void setRealName(String username, String realName) {
        find("username", username).addProperty("realName", realName);
    }

    /** An account whose real-name check passed. */
    public synchronized void setAuthenticated(String username) {
        find("username", username).addProperty("authStatus", 1);
    }

    /** A copy of the account of this name; null if none. */
    public synchronized JsonObject user(String username) {
        JsonObject user = find("username", username);
        return user == null ? null : user.deepCopy();
    }

    /** The code last sent to the phone number or mailbox, as its owner would read it. */
    public synchronized String codeSentTo(String target) {
        return codes.get(target);
    }

    /** A code sent to a mailbox by the mail service. */
    public synchronized String mailCode(String email) {
        return issueCode(email);
    }

    public synchronized void addDefaultAvatar(String url) {
        defaultAvatars.add(url);
    }

    @Override
    public synchronized MockResponse answer(RecordedRequest request, String path) {
        if (path.equals("/api-domain/api/user/v1/real-name/module-status")) {
            // The check of authenticate always asks for the own phone's code: type 1.
            return withUser(AppServer.form(request), user -> {
                JsonObject state = new JsonObject();
                state.addProperty("status", user.get("authStatus").getAsInt() == 1 ? 1 : 0);
                state.addProperty("type", 1);
                return AppServer.reply(AppServer.SUCCESS, "", state);
            });
        }
        if (!path.startsWith(BASE)) {
            return null;
        }
        Map<String, String> form = AppServer.form(request);
        switch (path.substring(BASE.length())) {
            case "user/v1/login":
                return login(form.get("accountNumber"), form.get("password"));
            case "user/v1/account/set-account":
                return setAccount(form);
            case "user/v1/password/set":
                return withUser(form, user -> {
                    user.addProperty("password", form.get("password"));
                    return AppServer.reply(AppServer.SUCCESS, "设置成功", JsonNull.INSTANCE);
                });
            case "user/v1/password/update":
                return withUser(form, user -> {
                    if (!user.get("password").getAsString().equals(form.get("oldPassword"))) {
                        return AppServer.reply(AppServer.FAILURE, "原密码错误", JsonNull.INSTANCE);
                    }
                    user.addProperty("password", form.get("password"));
                    return AppServer.reply(AppServer.SUCCESS, "修改成功", JsonNull.INSTANCE);
                });
            case "user/v1/password/verify-code":
                return codeMatches(form.get("account"), form.get("code"))
                        ? AppServer.reply(AppServer.SUCCESS, "验证成功", JsonNull.INSTANCE)
                        : AppServer.reply(AppServer.FAILURE, "验证码错误", JsonNull.INSTANCE);
            case "user/v1/password/reset":
                return resetPassword(form);
            case "user/v1/sms/code":
                issueCode(form.get("mobile"));
                return AppServer.reply(AppServer.SUCCESS, "验证码已发送", JsonNull.INSTANCE);
            case "user/v1/phone/bind":
                return bindPhone(form);
            case "user/v1/phone/user":
                return userOfPhone(form.get("phone"));
            case "user/v1/info/update":
                return withUser(form, user -> updateInfo(user, form.get("type"), form.get("value")));
            case "user/v1/avatar/defaults":
                JsonArray avatars = new JsonArray();
                for (String url : defaultAvatars) {
                    JsonObject item = new JsonObject();
                    item.addProperty("url", url);
                    avatars.add(item);
                }
                return AppServer.reply(AppServer.SUCCESS, "", avatars);
            case "user/v1/real-name/info":
                return withUser(form, user -> {
                    JsonObject info = new JsonObject();
                    info.add("realName", user.get("realName"));
                    info.add("idCardNumber", user.get("idCardNumber"));
                    return AppServer.reply(AppServer.SUCCESS, "", info);
                });
            case "user/v1/real-name/authenticate":
                return withUser(form, user -> authenticate(user, form));
            case "user/v1/third-party/config":
                JsonObject config = new JsonObject();
                config.addProperty("state", form.get("platform") + "-" + System.nanoTime());
                return AppServer.reply(AppServer.SUCCESS, "", config);
            case "user/v1/third-party/bind":
                return withUser(form, user -> {
                    user.addProperty("bound-" + form.get("platform"), 1);
                    return AppServer.reply(AppServer.SUCCESS, "绑定成功", JsonNull.INSTANCE);
                });
            case "user/v1/register":
                return register(form.get("username"), form.get("password"));
            case "user/v1/register/onekey":
                return onekeyRegister();
            case "user/v1/login/sms":
                return smsLogin(form.get("phone"), form.get("smsCaptcha"), "true".equals(form.get("autogenerationUsername")));
            case "user/v1/info":
                return withUser(form, user -> AppServer.reply(AppServer.SUCCESS, "", detail(user)));
            case "user/v1/real-name/status":
                return withUser(form, user -> AppServer.reply(AppServer.SUCCESS, "", user.get("authStatus")));
            case "task/v1/report":
                return withUser(form, user -> AppServer.reply(AppServer.SUCCESS, "", JsonNull.INSTANCE));
            default:
                return null;
        }
    }

    private MockResponse login(String account, String password) {
        JsonObject user = find("username", account);
        if (user == null) {
            user = find("phone", account);
        }
        if (user == null || !user.get("password").getAsString().equals(password)) {
            return AppServer.reply(AppServer.FAILURE, "账号或密码错误", JsonNull.INSTANCE);
        }
        JsonObject token = new JsonObject();
        token.addProperty("token", newToken(user));
        token.addProperty("expiresIn", TOKEN_LIFETIME);
        JsonObject info = new JsonObject();
        info.add("userToken", token);
        info.add("userDetail", detail(user));
        return AppServer.reply(AppServer.SUCCESS, "", info);
    }

    private MockResponse register(String username, String password) {
        if (username == null || username.isEmpty() || password == null || password.isEmpty()) {
            return AppServer.reply(AppServer.FAILURE, "用户名和密码不能为空", JsonNull.INSTANCE);
        }
        if (find("username", username) != null) {
            return AppServer.reply(AppServer.FAILURE, "用户名已存在", JsonNull.INSTANCE);
        }
        addUser(username, password, null);
        return AppServer.reply(AppServer.SUCCESS, "注册成功", JsonNull.INSTANCE);
    }

    /** An account with a made-up name and password, handed back to be shown once. */
    private MockResponse onekeyRegister() {
        String username = "u" + (100000 + users.size() + 1);
        while (find("username", username) != null) {
            username = username + "1";
        }
        String password = issueCode(username);
        codes.remove(username);
        addUser(username, password, null);
        JsonObject account = new JsonObject();
        account.addProperty("username", username);
        account.addProperty("password", password);
        return AppServer.reply(AppServer.SUCCESS, "", account);
    }

    /** Signs in the owner of the phone; a new phone gets an account without a password (passwordStatus 0). */
    private MockResponse smsLogin(String phone, String code, boolean newAccount) {
        if (!codeMatches(phone, code)) {
            return AppServer.reply(AppServer.FAILURE, "验证码错误", JsonNull.INSTANCE);
        }
        codes.remove(phone);
        JsonObject user = find("phone", phone);
        if (user == null) {
            if (!newAccount) {
                return AppServer.reply(AppServer.FAILURE, "该手机号未注册", JsonNull.INSTANCE);
            }
            addUser("m" + phone, "", phone);
            user = find("phone", phone);
        }
        JsonObject token = new JsonObject();
        token.addProperty("token", newToken(user));
        token.addProperty("expiresIn", TOKEN_LIFETIME);
        JsonObject detail = detail(user);
        detail.addProperty("passwordStatus", user.get("password").getAsString().isEmpty() ? 0 : 1);
        JsonObject info = new JsonObject();
        info.add("userToken", token);
        info.add("userDetail", detail);
        return AppServer.reply(AppServer.SUCCESS, "", info);
    }

    private MockResponse setAccount(Map<String, String> form) {
        return withUser(form, user -> {
            String username = form.get("username");
            JsonObject owner = find("username", username);
            if (owner != null && owner != user) {
                return AppServer.reply(AppServer.FAILURE, "用户名已存在", JsonNull.INSTANCE);
            }
            if (user.get("usernameStatus").getAsInt() == 2 && !username.equals(user.get("username").getAsString())) {
                return AppServer.reply(AppServer.FAILURE, "用户名不能再修改", JsonNull.INSTANCE);
            }
            user.addProperty("username", username);
            user.addProperty("password", form.get("password"));
            user.addProperty("usernameStatus", 2);
            return AppServer.reply(AppServer.SUCCESS, "设置成功", JsonNull.INSTANCE);
        });
    }

    private MockResponse resetPassword(Map<String, String> form) {
        String account = form.get("account");
        JsonObject user = find("phone", account);
        if (user == null) {
            user = find("email", account);
        }
        if (user == null || !codeMatches(account, form.get("code"))) {
            return AppServer.reply(AppServer.FAILURE, "验证码错误", JsonNull.INSTANCE);
        }
        user.addProperty("password", form.get("password"));
        codes.remove(account);
        return AppServer.reply(AppServer.SUCCESS, "重置成功", JsonNull.INSTANCE);
    }

    private MockResponse bindPhone(Map<String, String> form) {
        JsonObject user = form.containsKey("token") ? tokens.get(form.get("token")) : find("username", form.get("username"));
        if (user == null || (!form.containsKey("token") && !user.get("password").getAsString().equals(form.get("password")))) {
            return AppServer.reply(AppServer.FAILURE, "请先登录", JsonNull.INSTANCE);
        }
        String phone = form.get("phone");
        if (!codeMatches(phone, form.get("smsCaptcha"))) {
            return AppServer.reply(AppServer.FAILURE, "验证码错误", JsonNull.INSTANCE);
        }
        JsonObject owner = find("phone", phone);
        if (owner != null && owner != user) {
            return AppServer.reply(AppServer.FAILURE, "该手机号已绑定其他账号", JsonNull.INSTANCE);
        }
        user.addProperty("phone", phone);
        codes.remove(phone);
        return AppServer.reply(AppServer.SUCCESS, "绑定成功", JsonNull.INSTANCE);
    }

    private MockResponse userOfPhone(String phone) {
        JsonObject user = find("phone", phone);
        if (user == null) {
            return AppServer.reply(AppServer.FAILURE, "该手机号未绑定账号", JsonNull.INSTANCE);
        }
        JsonObject found = new JsonObject();
        found.add("id", user.get("userId"));
        found.add("userName", user.get("username"));
        return AppServer.reply(AppServer.SUCCESS, "", found);
    }

    /** type 1 nickname, 2 avatar, 3 sex (0 or 1), 4 birthday (yyyy-MM-dd). */
    private MockResponse updateInfo(JsonObject user, String type, String value) {
        if (value == null || value.isEmpty()) {
            return AppServer.reply(AppServer.FAILURE, "内容不能为空", JsonNull.INSTANCE);
        }
        switch (type) {
            case "1":
                user.addProperty("nickname", value);
                break;
            case "2":
                if (!defaultAvatars.contains(value)) {
                    return AppServer.reply(AppServer.FAILURE, "头像不存在", JsonNull.INSTANCE);
                }
                user.addProperty("avatar", value);
                break;
            case "3":
                if (!value.equals("0") && !value.equals("1")) {
                    return AppServer.reply(AppServer.FAILURE, "性别有误", JsonNull.INSTANCE);
                }
                user.addProperty("sex", Integer.parseInt(value));
                break;
            case "4":
                if (!value.matches("\\d{4}-\\d{2}-\\d{2}")) {
                    return AppServer.reply(AppServer.FAILURE, "日期有误", JsonNull.INSTANCE);
                }
                user.addProperty("birthday", value);
                break;
            default:
                return AppServer.reply(AppServer.FAILURE, "不支持的修改", JsonNull.INSTANCE);
        }
        return AppServer.reply(AppServer.SUCCESS, "修改成功", JsonNull.INSTANCE);
    }

    private MockResponse authenticate(JsonObject user, Map<String, String> form) {
        if (!codeMatches(form.get("phone"), form.get("smsCaptcha"))) {
            return AppServer.reply(AppServer.FAILURE, "验证码错误", JsonNull.INSTANCE);
        }
        if (!validIdCard(form.get("iDCardNumber"))) {
            return AppServer.reply(AppServer.FAILURE, "身份证号码有误", JsonNull.INSTANCE);
        }
        user.addProperty("realName", form.get("realName"));
        user.addProperty("idCardNumber", form.get("iDCardNumber"));
        user.addProperty("authStatus", 1);
        codes.remove(form.get("phone"));
        return AppServer.reply(AppServer.SUCCESS, "认证成功", JsonNull.INSTANCE);
    }

    /** An 18-character resident ID number whose last character is its ISO 7064 check character. */
    static boolean validIdCard(String id) {
        if (id == null || !id.matches("\\d{17}[\\dXx]")) {
            return false;
        }
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * weights[i];
        }
        return "10X98765432".charAt(sum % 11) == Character.toUpperCase(id.charAt(17));
    }

    private interface UserAction {
        MockResponse on(JsonObject user);
    }

    private MockResponse withUser(Map<String, String> form, UserAction action) {
        JsonObject user = tokens.get(form.get("token"));
        if (user == null) {
            return AppServer.reply(AppServer.FAILURE, "请先登录", JsonNull.INSTANCE);
        }
        return action.on(user);
    }

    private JsonObject detail(JsonObject user) {
        JsonObject detail = new JsonObject();
        for (String key : new String[]{"userId", "username", "nickname", "sex", "birthday", "phone", "avatar", "usernameStatus"}) {
            JsonElement value = user.get(key);
            if (value != null) {
                detail.add(key, value);
            }
        }
        detail.addProperty("realNameAuthentication", user.get("authStatus").getAsInt());
        return detail;
    }

    private String newToken(JsonObject user) {
        String token = "token-" + user.get("userId").getAsLong() + "-" + (tokens.size() + 1);
        tokens.put(token, user);
        return token;
    }

    private String issueCode(String target) {
        codeSeed = (int) ((codeSeed * 7919L + 13) % 900000);
        String code = String.valueOf(100000 + codeSeed);
        codes.put(target, code);
        return code;
    }

    private boolean codeMatches(String target, String code) {
        return target != null && code != null && code.equals(codes.get(target));
    }

    private JsonObject find(String key, String value) {
        if (value == null || value.isEmpty()) {
            return null;
        }
        for (JsonObject user : users) {
            if (user.has(key) && value.equals(user.get(key).getAsString())) {
                return user;
            }
        }
        return null;
    }
}
