package com.pellanix.basecommonlib;

import android.annotation.SuppressLint;
import android.content.Context;

import com.torvenix.chongya.e.AppGlobal;

/**
 * App-wide values shared by the modules: the session token copies, intent keys, H5 addresses and
 * a few run-time switches.
 */
public class AppConstants {

    /** The application context; taken from the running application when first needed. */
    @SuppressLint("StaticFieldLeak")
    public static Context context = AppGlobal.APPLICATION;

    /** Token copies set at login; empty means "use the one stored by UserManager". */
    public static String token = "";
    public static String ACCESS_TOKEN = "";
    public static String accessToken = "";

    /** Per-run values cleared when the main screens start. */
    public static String sessionValue = "";
    public static String cachedValue = "";

    /** Configuration text loaded at start; empty until then. */
    public static String configData = "";
    /** Target of the "online play" entry; empty hides it. */
    public static String onlinePlayEntry = "";

    public static boolean festivalMode = false;
    public static boolean hasNewUserTask = false;
    public static boolean hasTaskReward = false;
    public static boolean perfectingUserInfo = false;
    public static boolean taskEnabled = false;

    // Intent extras
    public static final String EXTRA_RECHARGE_TYPE = "extra_recharge_type";
    public static final String EXTRA_APP_ID = "extra_app_id";

    // Right-button titles of the web screen
    public static final String TITLE_EARN_BEANS = "赚豆攻略";
    public static final String TITLE_REBATE_GUIDE = "返利指南";
    public static final String TITLE_H5_PRIMARY = "活动规则";
    public static final String TITLE_H5_SECONDARY = "活动说明";

    // H5 pages
    public static final String BASE_H5_URL = "https://h5.example/";
    public static final String H5_URL = BASE_H5_URL + "vip/index.html";
    public static final String URL_H5_PRIMARY = BASE_H5_URL + "help/rules/index.html";
    public static final String URL_H5_SECONDARY = BASE_H5_URL + "help/instructions/index.html";
    public static final String URL_SHOPPING = BASE_H5_URL + "mall/index.html";
    public static final String GOODS_DETAIL_URL = BASE_H5_URL + "mall/goods-detail.html";
    public static final String BMB_MALL_URL = BASE_H5_URL + "mall/bmb.html";
    public static final String BAMEN_MALL_URL = BASE_H5_URL + "mall/";
    public static final String COUPON_EXPLAIN_URL = BASE_H5_URL + "help/coupon/index.html";
    /** Path under BASE_H5_URL of the coupon explanation; empty means use COUPON_EXPLAIN_URL. */
    public static String COUPON_EXPLAIN_PATH = "";
    public static final String userAgreementUrl = BASE_H5_URL + "xieyi/";

    /** Value of a page switch that is on. */
    public static final String SWITCH_OPEN = "1";
    /** Function flag of a VIP privilege that can be used now. */
    public static final int FUNCTION_FLAG_AVAILABLE = 1;
    /**
     * Function flag of a privilege that works now, as FUNCTION_FLAG_AVAILABLE: one of a level above
     * the user's tells the user the VIP level is too low (a coming one says nothing).
     */
    public static final int VIP_PRIVILEGE_FLAG = 1;

    /**
     * Returns the application context, reading it from the running application if it was not set.
     */
    public static Context getAppContext() {
        if (context == null && AppGlobal.APPLICATION != null) {
            context = AppGlobal.APPLICATION;
        }
        return context;
    }

    /** Release servers are environments 1 and 4; 2, 3 and any other value are test servers. */
    private static boolean isRelease() {
        return AppGlobal.CURRENT_NETWORK == 1 || AppGlobal.CURRENT_NETWORK == 4;
    }

    /** Picks the release address on a release environment, the test one otherwise. */
    public static String selectByEnvironment(String releaseUrl, String testUrl) {
        return isRelease() ? releaseUrl : testUrl;
    }

    /** Same choice as {@link #selectByEnvironment(String, String)}. */
    public static String chooseUrl(String releaseUrl, String testUrl) {
        return selectByEnvironment(releaseUrl, testUrl);
    }
}
