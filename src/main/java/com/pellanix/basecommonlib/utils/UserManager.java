package com.pellanix.basecommonlib.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.pellanix.basecommonlib.AppConstants;
import com.torvenix.pellanix.data.model.home.BmHomeInfo;

import org.greenrobot.eventbus.EventBus;

/**
 * The signed-in user's session and profile, kept in one instance and stored in the
 * SharedPreferences file "bm_user_info". Several screens read the same value under different
 * names (tel and phone, nickname and nickName, ...): every setter keeps those names equal.
 */
public class UserManager {

    private static final String PREFS = "bm_user_info";

    private static UserManager instance;

    // Session
    public boolean isLogin;
    public boolean loggedIn;
    public long userId = -1;
    public String token;
    public String accessToken;

    // Profile
    public String username;
    public String userName;
    public int usernameStatus;
    /** Same as usernameStatus: 2 means the account name can no longer be changed. */
    public int nameStatus;
    public String password;
    public String nickname;
    public String nickName;
    public String sex;
    public String birthday;
    public String tel;
    public String phone;
    public String avatar;
    public String avatarUrl;
    public String headUrl;
    public String headImgNetAddress;
    public String userIcon;
    /** Index of the built-in avatar, as text. */
    public String avatarType;
    public String iconType;
    /** Drawable of the built-in avatar, 0 when none is chosen. */
    public int localHeadIcon;

    // Bindings and authentication
    public int wechatBound;
    public int qqBound;
    public int sinaBound;
    public int realNameAuthentication;
    public int authStatus;
    public int realNameStatus;
    public int realNameType;

    // Account data and flags
    public String unreadMsgId;
    public boolean showMessageNum;
    public int noticeCount;
    public boolean hasNewGame;
    public boolean hasNewRedPoint;
    public int bbsBmCount;
    public boolean demoVipRedPointShow;
    public boolean signed;
    public boolean popupShown;
    public int recoveryStatus;
    public int minServiceCharge;
    public String downloadButtonSwitch;
    public boolean downloadEnabled = true;
    public BmHomeInfo homeInfo;

    // Configuration
    public boolean allDisplay;
    /** Same as allDisplay: the full menu is shown in the full display mode. */
    public boolean showFullMenu;
    public String deviceId;

    private UserManager() {
    }

    public static synchronized UserManager getInstance() {
        if (instance == null) {
            instance = new UserManager();
            instance.load();
        }
        return instance;
    }

    public static UserManager getUser() {
        return getInstance();
    }

    public static UserManager getCurrentUser() {
        return getInstance();
    }

    public static UserManager getUserInfo() {
        return getInstance();
    }

    /** The stored configuration switches (allDisplay). */
    public static UserManager getConfig() {
        return getInstance();
    }

    /** Reloads the stored user. */
    public static void init() {
        getInstance().load();
    }

    /** Stores every value of the given user, which becomes the current one. */
    public static synchronized void save(UserManager user) {
        if (user == null) {
            return;
        }
        instance = user;
        user.sync();
        user.store();
    }

    private static SharedPreferences prefs() {
        Context context = AppConstants.getAppContext();
        return context == null ? null : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static void update(Runnable change) {
        UserManager user = getInstance();
        change.run();
        user.sync();
        user.store();
    }

    /**
     * Saves a change of the profile and posts the user, sticky, so that a screen showing it hears
     * of the change also when it comes back to the front.
     */
    private static void updateProfile(Runnable change) {
        update(change);
        EventBus.getDefault().postSticky(getInstance());
    }

    /** Makes every alias equal to the value last written. */
    private void sync() {
        loggedIn = isLogin;
        accessToken = token;
        userName = username;
        nameStatus = usernameStatus;
        nickName = nickname;
        phone = tel;
        avatarUrl = avatar;
        headUrl = avatar;
        headImgNetAddress = avatar;
        userIcon = avatar;
        iconType = avatarType;
        showFullMenu = allDisplay;
        downloadEnabled = downloadButtonSwitch == null || !"0".equals(downloadButtonSwitch);
    }

    private void load() {
        SharedPreferences sp = prefs();
        if (sp == null) {
            sync();
            return;
        }
        isLogin = sp.getBoolean("isLogin", false);
        userId = sp.getLong("userId", -1);
        token = sp.getString("token", null);
        username = sp.getString("username", null);
        usernameStatus = sp.getInt("usernameStatus", 0);
        password = sp.getString("password", null);
        nickname = sp.getString("nickname", null);
        sex = sp.getString("sex", null);
        birthday = sp.getString("birthday", null);
        tel = sp.getString("tel", null);
        avatar = sp.getString("avatar", null);
        avatarType = sp.getString("avatarType", null);
        localHeadIcon = sp.getInt("localHeadIcon", 0);
        wechatBound = sp.getInt("wechatBound", 0);
        qqBound = sp.getInt("qqBound", 0);
        sinaBound = sp.getInt("sinaBound", 0);
        realNameAuthentication = sp.getInt("realNameAuthentication", 0);
        authStatus = sp.getInt("authStatus", 0);
        realNameStatus = sp.getInt("realNameStatus", 0);
        realNameType = sp.getInt("realNameType", 0);
        unreadMsgId = sp.getString("unreadMsgId", null);
        showMessageNum = sp.getBoolean("showMessageNum", false);
        noticeCount = sp.getInt("noticeCount", 0);
        hasNewGame = sp.getBoolean("hasNewGame", false);
        hasNewRedPoint = sp.getBoolean("hasNewRedPoint", false);
        bbsBmCount = sp.getInt("bbsBmCount", 0);
        demoVipRedPointShow = sp.getBoolean("demoVipRedPointShow", false);
        signed = sp.getBoolean("signed", false);
        popupShown = sp.getBoolean("popupShown", false);
        recoveryStatus = sp.getInt("recoveryStatus", 0);
        minServiceCharge = sp.getInt("minServiceCharge", 0);
        downloadButtonSwitch = sp.getString("downloadButtonSwitch", null);
        allDisplay = sp.getBoolean("allDisplay", false);
        deviceId = sp.getString("deviceId", null);
        sync();
    }

    private void store() {
        SharedPreferences sp = prefs();
        if (sp == null) {
            return;
        }
        sp.edit()
                .putBoolean("isLogin", isLogin)
                .putLong("userId", userId)
                .putString("token", token)
                .putString("username", username)
                .putInt("usernameStatus", usernameStatus)
                .putString("password", password)
                .putString("nickname", nickname)
                .putString("sex", sex)
                .putString("birthday", birthday)
                .putString("tel", tel)
                .putString("avatar", avatar)
                .putString("avatarType", avatarType)
                .putInt("localHeadIcon", localHeadIcon)
                .putInt("wechatBound", wechatBound)
                .putInt("qqBound", qqBound)
                .putInt("sinaBound", sinaBound)
                .putInt("realNameAuthentication", realNameAuthentication)
                .putInt("authStatus", authStatus)
                .putInt("realNameStatus", realNameStatus)
                .putInt("realNameType", realNameType)
                .putString("unreadMsgId", unreadMsgId)
                .putBoolean("showMessageNum", showMessageNum)
                .putInt("noticeCount", noticeCount)
                .putBoolean("hasNewGame", hasNewGame)
                .putBoolean("hasNewRedPoint", hasNewRedPoint)
                .putInt("bbsBmCount", bbsBmCount)
                .putBoolean("demoVipRedPointShow", demoVipRedPointShow)
                .putBoolean("signed", signed)
                .putBoolean("popupShown", popupShown)
                .putInt("recoveryStatus", recoveryStatus)
                .putInt("minServiceCharge", minServiceCharge)
                .putString("downloadButtonSwitch", downloadButtonSwitch)
                .putBoolean("allDisplay", allDisplay)
                .putString("deviceId", deviceId)
                .apply();
    }

    // ---- session ----

    public static void setLogin(boolean login) {
        update(() -> getInstance().isLogin = login);
    }

    public static void setLoggedIn(boolean login) {
        setLogin(login);
    }

    public static void setToken(String token) {
        update(() -> getInstance().token = token);
    }

    public static void saveToken(String token) {
        setToken(token);
    }

    public static void setUserId(long userId) {
        update(() -> getInstance().userId = userId);
    }

    public static String getDeviceId() {
        return getInstance().deviceId;
    }

    /** Stores the id made by DeviceInfoUtils.initDeviceId. */
    public static void setDeviceId(String deviceId) {
        update(() -> getInstance().deviceId = deviceId);
    }

    // ---- profile ----

    public static void setUsername(String username) {
        update(() -> getInstance().username = username);
    }

    public static void setUsernameStatus(int status) {
        update(() -> getInstance().usernameStatus = status);
    }

    public static void setPassword(String password) {
        update(() -> getInstance().password = password);
    }

    public static void setNickname(String nickname) {
        updateProfile(() -> getInstance().nickname = nickname);
    }

    public static void setSex(String sex) {
        updateProfile(() -> getInstance().sex = sex);
    }

    public static void setBirthday(String birthday) {
        updateProfile(() -> getInstance().birthday = birthday);
    }

    public static void setPhone(String phone) {
        updateProfile(() -> getInstance().tel = phone);
    }

    public static void setAvatar(String avatar) {
        updateProfile(() -> getInstance().avatar = avatar);
    }

    // ---- bindings and authentication ----

    public static void setWechatStatus(int status) {
        update(() -> getInstance().wechatBound = status);
    }

    public static void setWeChatBound(int status) {
        setWechatStatus(status);
    }

    public static void setWeChatAuthenticated(int status) {
        setWechatStatus(status);
    }

    public static void setQqStatus(int status) {
        update(() -> getInstance().qqBound = status);
    }

    public static void setQqBound(int status) {
        setQqStatus(status);
    }

    public static void setWeiboStatus(int status) {
        update(() -> getInstance().sinaBound = status);
    }

    public static void setSinaBound(int status) {
        setWeiboStatus(status);
    }

    public static void setRealNameAuthentication(int status) {
        update(() -> getInstance().realNameAuthentication = status);
    }

    public static void setRealNameAuthenticated(int status) {
        setRealNameAuthentication(status);
    }

    /** Nothing in the app reads this value back, so it is not kept. */
    public static void setIdAuthentication(int status) {
    }

    public static void setAuthStatus(int status) {
        update(() -> getInstance().authStatus = status);
    }

    /** 1 when the account passed real-name authentication, by either record. */
    public static int getAuthStatus() {
        UserManager user = getInstance();
        return user.authStatus == 1 || user.realNameAuthentication == 1 ? 1 : user.authStatus;
    }

    /** Nothing in the app reads this value back, so it is not kept. */
    public static void setIdAuthStatus(int status) {
    }

    /** The kind of authentication the account needs, as last reported for the common module. */
    public static int getAuthenticationType() {
        return getInstance().realNameType;
    }

    public static void setRealNameStatus(int status) {
        update(() -> getInstance().realNameStatus = status);
    }

    public static int getRealNameStatus() {
        return getInstance().realNameStatus;
    }

    public static void setRealNameType(int type) {
        update(() -> getInstance().realNameType = type);
    }

    public static int getRealNameType() {
        return getInstance().realNameType;
    }

    // ---- account data and flags ----

    /** Nothing in the app reads this value back, so it is not kept. */
    public static void setPoints(int points) {
    }

    /** Nothing in the app reads this value back, so it is not kept. */
    public static void setBmBean(int bmBean) {
    }

    /** Nothing in the app reads this value back, so it is not kept. */
    public static void setRechargeBmb(String rechargeBmb) {
    }

    /** Nothing in the app reads this value back, so it is not kept. */
    public static void setHasBuyCard(boolean hasBuyCard) {
    }

    /** Nothing in the app reads this value back, so it is not kept. */
    public static void setHasUnreadMessage(boolean hasUnread) {
    }

    public static void setSigned(boolean signed) {
        update(() -> getInstance().signed = signed);
    }

    public static void setPopupShown(boolean shown) {
        update(() -> getInstance().popupShown = shown);
    }

    /** "0" turns the download buttons off; any other value turns them on. */
    public static void setDownloadButtonSwitch(String value) {
        update(() -> getInstance().downloadButtonSwitch = value);
    }

    public static void setAllDisplay(boolean allDisplay) {
        update(() -> getInstance().allDisplay = allDisplay);
    }
}
