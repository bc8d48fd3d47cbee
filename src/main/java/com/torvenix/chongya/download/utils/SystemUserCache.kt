/*
 * Keeps the signed-in user's profile, device identifiers and a set of account and UI flags in
 * PreferenceHelper, one preference key per value, and mirrors them in a single shared
 * SystemUserCache object. Reads go through the systemUserCache getter, which creates that object
 * once and then refills every mapped field from preferences on each access. Writes go through
 * putSystemUserCache or the individual put methods, each of which writes one key.
 * clearSystemUserCache removes the login-related keys, while device identifiers and several app
 * flags stay. A separate token-failure flag is set by putToken and putTokenStatus and checked by
 * tokenIsFail, which also sends the user to the login screen.
 */
package com.torvenix.chongya.download.utils

import android.text.TextUtils
import com.google.gson.reflect.TypeToken
import com.torvenix.chongya.basecommons.base.BaseApplication
import com.torvenix.chongya.basecommons.utils.GsonUtils
import com.torvenix.chongya.basecommons.utils.PreferenceHelper
import com.torvenix.chongya.basecommons.utils.RouteNavigator
import com.torvenix.chongya.basecommons.utils.ToastUtils
import kotlin.jvm.JvmField
import kotlin.jvm.JvmStatic

/**
 * description: 用户信息的本地缓存
 */
class SystemUserCache {

    /**
     * Field values live only in memory. The systemUserCache getter overwrites each reloaded field
     * from preferences on every access, so an edit made here lasts only until the next read unless
     * it is saved with putSystemUserCache or a put method.
     */
    var loginStatus = false
    var imei: String? = null
    @JvmField
    var oaid: String? = null
    var vaid: String? = null
    var aaid: String? = null
    @JvmField
    var token: String? = null
    @JvmField
    var auth: String? = null
    /**
     * Stored as a Long under its own key. The getter falls back to 0 when PreferenceHelper.getLong
     * yields null.
     */
    @JvmField
    var id: Long = 0
    @JvmField
    var userName: String? = null
    var password: String? = null
    @JvmField
    var tel: String? = null
    var email: String? = null
    var platformid: Int = 0
    var boxchannel: String? = null // 渠道
    var updUsername: Int = 0
    var nikeName: String? = null
    var sex: String? = null
    var sexName: String? = null // 性别名称
    private var ucUrl: String? = null
    var birthday: String? = null
    var headPortrait: String? = null // 头像
    var money: Int = 0
    var points: Int = 0 // 积分
    var unReadReply: Boolean = false // 是否有未读消息
    var unReadReplyCount: Boolean = false
    var managestatus: Boolean = false
    var experienceTime: Int = 0
    @JvmField
    var userTaskTimes: Int = 0
    @JvmField
    var upLimit: Int = 0
    var notReceivedRecordNum: Int = 0
    var sign: Boolean = false // 是否签到
    var slidingstatus: Boolean = false // 侧滑是否开启
    var headUrl: String? = null
    var userAgent: String? = null
    /**
     * Private, yet putSystemUserCache reads it and the getter writes it, because companion object
     * code can reach private members of its class.
     */
    private var userShareTimes: Int = 0 // 用户分享次数
    var chargeProportion: String? = null // 手续费

    var insteadOfUpload: Int = 0
    var accountRecycle: Int = 0 // 账号回收
    var minimum_sum: Int = 0 //提现最小值
    var realNameAuthentication: Int = 0 //账号回收模块实名认证
    var isShowDialog: Boolean = false
    var isShowRecurringDialog: Boolean = false
    var wechatStatus: Int = 0 // 微信绑定状态
    var qqStatus: Int = 0 // QQ绑定状态
    var sinaStatus: Int = 0 // 新浪绑定状态
    var commonModuleRealNameStatus: Int = 0 //模块实名认证状态
    var commonModuleRealNameType: Int = 0 //模块实名认证类型
    @JvmField
    var discountPlan: Int = 0 //折扣方案
    @JvmField
    var contactInformation:String? = null //联系方式

    /**
     * Builds a debug string from a subset of fields. Password, device identifiers, user agent and
     * most status flags are left out, so they do not appear in this string.
     */
    override fun toString(): String {
        return "SystemUserCache{" +
                "loginStatus=" + loginStatus +
                ", token='" + token + '\'' +
                ", auth='" + auth + '\'' +
                ", id=" + id +
                ", userName='" + userName + '\'' +
                ", tel='" + tel + '\'' +
                ", email='" + email + '\'' +
                ", platformid=" + platformid +
                ", boxchannel='" + boxchannel + '\'' +
                ", updUsername=" + updUsername +
                ", nikeName='" + nikeName + '\'' +
                ", sex=" + sex +
                ", sexName='" + sexName + '\'' +
                ", birthday='" + birthday + '\'' +
                ", headPortrait='" + headPortrait + '\'' +
                ", money=" + money +
                ", points=" + points +
                ", experienceTime=" + experienceTime +
                ", userTaskTimes=" + userTaskTimes +
                ", upLimit=" + upLimit +
                ", notReceivedRecordNum=" + notReceivedRecordNum +
                ", sign=" + sign +
                '}'
    }

    companion object {

        //-----">> sbtools存储使用的Key"-----
        private const val KEY_IMEI = "com.huanxing.sbtools.Imei"
        //-----">> sbtools存储使用的Key"-----

        private const val KEY_OAID = "com.zhangkongapp.joke.pellanix.bamenOaid"
        /**
         * The OAID, VAID and AAID keys are written by putSystemUserCache but are not removed by
         * clearSystemUserCache, so these identifiers outlive a clear.
         */
        private const val KEY_VAID = "com.zhangkongapp.joke.pellanix.bamenVaid"
        private const val KEY_AAID = "com.zhangkongapp.joke.pellanix.bamenAaid"

        /**
         * Each key is a distinct full string, so each value occupies its own preference entry.
         * Renaming a key leaves the value saved under the old string unread.
         */
        private const val KEY_USER_AGENT = "com.zhangkongapp.joke.pellanix.userAgent"
        private const val KEY_LOGIN_STATUS = "com.zhangkongapp.joke.pellanix.loginStatus"
        private const val KEY_TOKEN = "com.zhangkongapp.joke.pellanix.token"
        private const val KEY_AUTH = "com.zhangkongapp.joke.pellanix.auth"
        /**
         * Not loaded into any field. Only tokenIsFail reads it, only putToken and putTokenStatus
         * write it, and clearSystemUserCache leaves it in place.
         */
        private const val KEY_TOKEN_IS_FAIL = "com.zhangkongapp.joke.pellanix.tokenisfail"
        private const val KEY_ID = "com.zhangkongapp.joke.pellanix.id"
        private const val KEY_USERNAME = "com.zhangkongapp.joke.pellanix.username"
        private const val KEY_PASSWORD = "com.zhangkongapp.joke.pellanix.password"
        private const val KEY_TEL = "com.zhangkongapp.joke.pellanix.tel"
        private const val KEY_EMAIL = "com.zhangkongapp.joke.pellanix.email"
        private const val KEY_PLATFORMID = "com.zhangkongapp.joke.pellanix.platformid"
        private const val KEY_BOXCHANNEL = "com.zhangkongapp.joke.pellanix.boxchannel"
        private const val KEY_UPDUSERNAME = "com.zhangkongapp.joke.pellanix.updUsername"
        private const val KEY_NICKNAME = "com.zhangkongapp.joke.pellanix.nickname"
        private const val KEY_SEX = "com.zhangkongapp.joke.pellanix.sex"
        private const val KEY_SEX_NAME = "com.zhangkongapp.joke.pellanix.sexName"
        private const val KEY_BIRTHDAY = "com.zhangkongapp.joke.pellanix.birthday"
        private const val KEY_HEADPORTRAIT = "com.zhangkongapp.joke.pellanix.headPortrait"
        private const val KEY_HEADURL = "com.zhangkongapp.joke.pellanix.headUrl"
        private const val KEY_MONEY = "com.zhangkongapp.joke.pellanix.money"
        private const val KEY_POINTS = "com.zhangkongapp.joke.pellanix.points"
        private const val KEY_EXPERIENCETIME = "com.zhangkongapp.joke.pellanix.experiencetime"
        private const val KEY_USERTASKTIMES = "com.zhangkongapp.joke.pellanix.usertasktimes"
        private const val KEY_UPLIMIT = "com.zhangkongapp.joke.pellanix.uplimit"
        private const val KEY_NOTRECEIVEDRECORDNUM = "com.zhangkongapp.joke.pellanix.notReceivedRecordNum"
        /**
         * KEY_SIGNPOINTS, KEY_NEW_FUNCTION_RED_POINT, KEY_INSATLLAPPLIST, KEY_BMCARDSTATUS and
         * KEY_CLOUD_COMPUTER back standalone values with their own get/put pairs. They have no
         * field in the class and are outside both the save and the clear-all paths.
         */
        private const val KEY_SIGNPOINTS = "com.zhangkongapp.joke.pellanix.signpoints"
        private const val KEY_SIGN_STATUS = "com.zhangkongapp.joke.pellanix.singStatus"
        private const val KEY_UNREADREPLY_STATUS = "com.zhangkongapp.joke.pellanix.unReadReplyStatus"
        private const val KEY_UNREADREPLY_COUNT = "com.zhangkongapp.joke.pellanix.unReadReplyCount"
        /**
         * Loaded into managestatus by the getter, but written only by putManageSattus and removed
         * only by clearManagestatus.
         */
        private const val KEY_MANAGE_STATUS = "com.zhangkongapp.joke.pellanix.manageStatus"
        /**
         * Loaded into slidingstatus and removed by clearSystemUserCache, but written only by
         * putSlidingSattus, not by putSystemUserCache.
         */
        private const val KEY_SLIDING_STATUS = "com.zhangkongapp.joke.pellanix.slidingStatus"
        private const val KEY_USERSHARETIMES = "com.zhangkongapp.joke.pellanix.userShareTimes"
        private const val KEY_CHARGEPROPORTION = "com.zhangkongapp.joke.pellanix.chargeProportion"
        private const val KEY_REALNAME_AUTHENTICATION = "com.zhangkongapp.joke.pellanix.realNameAuthentication"
        private const val KEY_QQSTATUS = "com.zhangkongapp.joke.pellanix.qqStatus"
        private const val KEY_WECHATSTATUS = "com.zhangkongapp.joke.pellanix.wechatStatus"
        private const val KEY_SINASTATUS = "com.zhangkongapp.joke.pellanix.sinaStatus"
        private const val KEY_NEW_FUNCTION_RED_POINT = "com.zhangkongapp.joke.pellanix.new_function_read_point"
        private const val KEY_INSTEADOFUPLOAD = "com.zhangkongapp.joke.pellanix.insteadOfUpload"
        private const val KEY_ACCOUNTRECYCLE = "com.zhangkongapp.joke.pellanix.accountRecycle"
        private const val KEY_MINIMUM_SUM = "com.zhangkongapp.joke.pellanix.minimum_sum"
        private const val KEY_INSATLLAPPLIST = "com.zhangkongapp.joke.pellanix.installapplist"
        private const val KEY_ISSHOWDIALOG = "com.zhangkongapp.joke.pellanix.isShowDialog"
        private const val KEY_BMCARDSTATUS = "com.zhangkongapp.joke.pellanix.bmcardstatus"
        private const val KEY_ISSHOWRECURRINGDIALOG = "com.zhangkongapp.joke.pellanix.isShowRecurringDialog"
        private const val KEY_CLOUD_COMPUTER = "com.zhangkongapp.joke.pellanix.cloudComputer" // 是否第一次开启云电脑
        private const val KEY_COMMON_REAL_NAME_STATUS = "com.zhangkongapp.joke.pellanix.commonRealNameStatus" //模块实名认证状态
        private const val KEY_COMMON_REAL_NAME_TYPE = "com.zhangkongapp.joke.pellanix.commonRealNameType" //模块实名认证类型
        private const val KEY_DISCOUNTPLAN = "com.zhangkongapp.joke.pellanix.discountPlan"
        private const val KEY_CONTACT_INFORMATION = "com.zhangkongapp.joke.pellanix.contactInformation"

        /**
         * Public constants that the code here never compares against; sex itself is stored as a
         * free String.
         */
        const val MALE = "1"
        const val FEMALE = "0"
        const val UPDATED = 2

        /**
         * The one shared instance, created lazily by the systemUserCache getter. It stays null
         * until the first read and is never reset, not even by clearSystemUserCache, which only
         * removes preference keys.
         */
        private var cache: SystemUserCache? = null

        /**
         * 获取系统缓存
         */
        @JvmStatic
        val systemUserCache: SystemUserCache?
            get() {

                // The first access creates the instance and later accesses reuse it, so every
                // caller of the getter holds the same object.
                if (null == cache) {
                    cache = SystemUserCache()
                }
                // cache is a var property, so Kotlin cannot smart-cast it after the null check;
                // the let block works on a non-null reference. Every listed field is refilled on
                // each call, which costs one preference lookup per key.
                cache?.let {
                    // imei is saved by putImei as given, null included. OAID, VAID, AAID and user
                    // agent are saved with null replaced by an empty string.
                    it.imei = PreferenceHelper.getString(KEY_IMEI)
                    it.oaid = PreferenceHelper.getString(KEY_OAID)
                    it.vaid = PreferenceHelper.getString(KEY_VAID)
                    it.aaid = PreferenceHelper.getString(KEY_AAID)
                    it.userAgent = PreferenceHelper.getString(KEY_USER_AGENT)
                    it.token = PreferenceHelper.getString(KEY_TOKEN)
                    it.auth = PreferenceHelper.getString(KEY_AUTH)
                    // Numeric reads use the elvis operator so that a null result from
                    // PreferenceHelper becomes 0. For example, if getInt returns null for
                    // KEY_MONEY, money is set to 0.
                    it.id = PreferenceHelper.getLong(KEY_ID) ?: 0L
                    it.userName = PreferenceHelper.getString(KEY_USERNAME)
                    it.password = PreferenceHelper.getString(KEY_PASSWORD)
                    it.tel = PreferenceHelper.getString(KEY_TEL)
                    it.email = PreferenceHelper.getString(KEY_EMAIL)
                    it.platformid = PreferenceHelper.getInt(KEY_PLATFORMID) ?: 0
                    it.boxchannel = PreferenceHelper.getString(KEY_BOXCHANNEL)
                    it.updUsername = PreferenceHelper.getInt(KEY_UPDUSERNAME) ?: 0
                    it.nikeName = PreferenceHelper.getString(KEY_NICKNAME)
                    it.sex = PreferenceHelper.getString(KEY_SEX)
                    it.sexName = PreferenceHelper.getString(KEY_SEX_NAME)
                    it.birthday = PreferenceHelper.getString(KEY_BIRTHDAY)
                    it.headPortrait = PreferenceHelper.getString(KEY_HEADPORTRAIT)
                    it.money = PreferenceHelper.getInt(KEY_MONEY) ?: 0
                    it.points = PreferenceHelper.getInt(KEY_POINTS) ?: 0
                    // Boolean reads take PreferenceHelper.getBoolean's result directly, with no
                    // fallback in this code.
                    it.loginStatus = PreferenceHelper.getBoolean(KEY_LOGIN_STATUS)
                    it.upLimit = PreferenceHelper.getInt(KEY_UPLIMIT) ?: 0
                    it.userTaskTimes = PreferenceHelper.getInt(KEY_USERTASKTIMES) ?: 0
                    it.experienceTime = PreferenceHelper.getInt(KEY_EXPERIENCETIME) ?: 0
                    it.notReceivedRecordNum = PreferenceHelper.getInt(KEY_NOTRECEIVEDRECORDNUM) ?: 0
                    it.sign = PreferenceHelper.getBoolean(KEY_SIGN_STATUS)
                    it.unReadReply = PreferenceHelper.getBoolean(KEY_UNREADREPLY_STATUS)
                    it.unReadReplyCount = PreferenceHelper.getBoolean(KEY_UNREADREPLY_COUNT)
                    it.managestatus = PreferenceHelper.getBoolean(KEY_MANAGE_STATUS)
                    it.slidingstatus = PreferenceHelper.getBoolean(KEY_SLIDING_STATUS)
                    it.headUrl = PreferenceHelper.getString(KEY_HEADURL)
                    it.userShareTimes = PreferenceHelper.getInt(KEY_USERSHARETIMES) ?: 0 //用户分享次数
                    it.chargeProportion = PreferenceHelper.getString(KEY_CHARGEPROPORTION) //手续费
                    it.insteadOfUpload = PreferenceHelper.getInt(KEY_INSTEADOFUPLOAD) ?: 0
                    it.accountRecycle = PreferenceHelper.getInt(KEY_ACCOUNTRECYCLE) ?: 0
                    it.minimum_sum = PreferenceHelper.getInt(KEY_MINIMUM_SUM) ?: 0
                    it.realNameAuthentication = PreferenceHelper.getInt(KEY_REALNAME_AUTHENTICATION) ?: 0
                    it.isShowDialog = PreferenceHelper.getBoolean(KEY_ISSHOWDIALOG)
                    it.isShowRecurringDialog = PreferenceHelper.getBoolean(KEY_ISSHOWRECURRINGDIALOG)
                    it.wechatStatus = PreferenceHelper.getInt(KEY_WECHATSTATUS) ?: 0
                    it.qqStatus = PreferenceHelper.getInt(KEY_QQSTATUS) ?: 0
                    it.sinaStatus = PreferenceHelper.getInt(KEY_SINASTATUS) ?: 0
                    it.commonModuleRealNameStatus = PreferenceHelper.getInt(KEY_COMMON_REAL_NAME_STATUS) ?: 0
                    it.commonModuleRealNameType = PreferenceHelper.getInt(KEY_COMMON_REAL_NAME_TYPE) ?: 0
                    it.discountPlan = PreferenceHelper.getInt(KEY_DISCOUNTPLAN) ?: 0
                    it.contactInformation = PreferenceHelper.getString(KEY_CONTACT_INFORMATION)
                }

                // Returned as nullable by the property's type, although it has been assigned by
                // this point.
                return cache
            }

        /**
         * 保存系统缓存cache
         */
        fun putSystemUserCache(cache: SystemUserCache) {
            // Copies the given object field by field through the put methods, so null strings
            // follow each put method's own rule: some are stored as null and some as an empty
            // string. The argument need not be the shared instance; the shared instance picks up
            // the new values on its next getter read. managestatus and slidingstatus are not
            // written here and need putManageSattus and putSlidingSattus.
            putImei(cache.imei)
            putOaid(cache.oaid)
            putVaid(cache.vaid)
            putAaid(cache.aaid)
            putUserAgent(cache.userAgent)
            putLoginStatus(cache.loginStatus)
            // putToken also sets the token-failure flag. Saving a cache whose token is null marks
            // the token as failed, so the next tokenIsFail() returns true.
            putToken(cache.token)
            putAuth(cache.auth)
            putUsername(cache.userName)
            putPassword(cache.password)
            putId(cache.id)
            putTel(cache.tel)
            putEmail(cache.email)
            putPlatfirmId(cache.platformid)
            putBirthday(cache.birthday)
            putMoney(cache.money)
            putPoints(cache.points)
            putHeadPortrait(cache.headPortrait)
            putSex(cache.sex)
            putSexName(cache.sexName)
            putNickname(cache.nikeName)
            putUpdUsername(cache.updUsername)
            putBoxChannel(cache.boxchannel)
            putExperienceTime(cache.experienceTime)
            putUserTaskTimes(cache.userTaskTimes)
            putUpLimit(cache.upLimit)
            putNotReceivedRecordNum(cache.notReceivedRecordNum)
            putSignStatus(cache.sign)
            putUnReadReply(cache.unReadReply)
            putUnReadReplyCount(cache.unReadReplyCount)
            putHeadUrl(cache.headUrl)
            putUserShareTimes(cache.userShareTimes) //用户分享次数
            putChargeProportion(cache.chargeProportion) //手续费
            putAccountRecycle(cache.accountRecycle)
            putInsteadOfUpload(cache.insteadOfUpload)
            putMinimum_sum(cache.minimum_sum)
            putRealNameAuthentication(cache.realNameAuthentication)
            putWeChatStatus(cache.wechatStatus)
            putQQStatus(cache.qqStatus)
            putSINAStatus(cache.sinaStatus)
            putIsShowDialog(cache.isShowDialog)
            putIsShowRecurringDialog(cache.isShowRecurringDialog)
            putCommonRealNameStatus(cache.commonModuleRealNameStatus)
            putCommonRealNameType(cache.commonModuleRealNameType)
            putDiscountPlan(cache.discountPlan)
            putContactInformation(cache.contactInformation)
        }

        /**
         * 清除登录相关的用户缓存
         */
        fun clearSystemUserCache() {
            // Removes login-related keys one by one. Left in place are the device identifiers,
            // user agent, id, username, nickname, the token-failure flag, manage status, the
            // charge, upload, recycle, minimum-sum and dialog values, and the standalone flags.
            // The shared instance keeps its old field values until the next getter read refills
            // them.
            PreferenceHelper.removeKey(KEY_TOKEN)
            PreferenceHelper.removeKey(KEY_AUTH)
            PreferenceHelper.removeKey(KEY_PASSWORD)
            PreferenceHelper.removeKey(KEY_TEL)
            PreferenceHelper.removeKey(KEY_EMAIL)
            PreferenceHelper.removeKey(KEY_PLATFORMID)
            PreferenceHelper.removeKey(KEY_BOXCHANNEL)
            PreferenceHelper.removeKey(KEY_UPDUSERNAME)
            PreferenceHelper.removeKey(KEY_SEX)
            PreferenceHelper.removeKey(KEY_BIRTHDAY)
            PreferenceHelper.removeKey(KEY_HEADPORTRAIT)
            PreferenceHelper.removeKey(KEY_MONEY)
            PreferenceHelper.removeKey(KEY_POINTS)
            PreferenceHelper.removeKey(KEY_LOGIN_STATUS)
            PreferenceHelper.removeKey(KEY_UPLIMIT)
            PreferenceHelper.removeKey(KEY_USERTASKTIMES)
            PreferenceHelper.removeKey(KEY_EXPERIENCETIME)
            PreferenceHelper.removeKey(KEY_SEX_NAME)
            PreferenceHelper.removeKey(KEY_NOTRECEIVEDRECORDNUM)
            PreferenceHelper.removeKey(KEY_SIGN_STATUS)
            PreferenceHelper.removeKey(KEY_UNREADREPLY_STATUS)
            PreferenceHelper.removeKey(KEY_UNREADREPLY_COUNT)
            PreferenceHelper.removeKey(KEY_SLIDING_STATUS)
            PreferenceHelper.removeKey(KEY_HEADURL)
            PreferenceHelper.removeKey(KEY_USERSHARETIMES)
            PreferenceHelper.removeKey(KEY_REALNAME_AUTHENTICATION)
            PreferenceHelper.removeKey(KEY_WECHATSTATUS)
            PreferenceHelper.removeKey(KEY_QQSTATUS)
            PreferenceHelper.removeKey(KEY_SINASTATUS)
            PreferenceHelper.removeKey(KEY_COMMON_REAL_NAME_STATUS)
            PreferenceHelper.removeKey(KEY_COMMON_REAL_NAME_TYPE)
            PreferenceHelper.removeKey(KEY_DISCOUNTPLAN)
            PreferenceHelper.removeKey(KEY_CONTACT_INFORMATION)
        }

        /**
         * Separate from clearSystemUserCache, which leaves KEY_MANAGE_STATUS in place; callers
         * that need it gone must call this as well.
         */
        fun clearManagestatus() {
            PreferenceHelper.removeKey(KEY_MANAGE_STATUS)
        }

        @JvmStatic
        fun putImei(value: String?) {
            PreferenceHelper.putString(KEY_IMEI, value)
        }

        fun getImei(): String? {
            return PreferenceHelper.getString(KEY_IMEI)
        }

        /**
         * Null becomes an empty string before saving, so the OAID key is always written with a
         * non-null value. putVaid, putAaid and putUserAgent follow the same rule.
         */
        fun putOaid(value: String?) {
            PreferenceHelper.putString(KEY_OAID, value ?: "")
        }

        /**
         * Declared to return a non-null String from the same PreferenceHelper.getString call that
         * getVaid and getAaid return as String?.
         */
        @JvmStatic
        fun getOaid(): String {
            return PreferenceHelper.getString(KEY_OAID)
        }

        fun getVaid(): String? {
            return PreferenceHelper.getString(KEY_VAID)
        }

        fun putVaid(value: String?) {
            PreferenceHelper.putString(KEY_VAID, value ?: "")
        }

        fun putAaid(value: String?) {
            PreferenceHelper.putString(KEY_AAID, value ?: "")
        }

        fun getAaid(): String? {
            return PreferenceHelper.getString(KEY_AAID)
        }

        fun putUserAgent(value: String?) {
            PreferenceHelper.putString(KEY_USER_AGENT, value ?: "")
        }

        fun getUserAgent(): String? {
            return PreferenceHelper.getString(KEY_USER_AGENT)
        }

        fun putLoginStatus(value: Boolean) {
            PreferenceHelper.putBoolean(KEY_LOGIN_STATUS, value)
        }

        fun putToken(value: String?) {
            // The flag is written before the token. It is true when value is null or empty by
            // TextUtils.isEmpty, and false otherwise. Saving a non-empty token therefore clears a
            // failure set earlier through putTokenStatus(true).
            PreferenceHelper.putBoolean(KEY_TOKEN_IS_FAIL, TextUtils.isEmpty(value))
            PreferenceHelper.putString(KEY_TOKEN, value)
        }

        @JvmStatic
        fun putTokenStatus(value: Boolean) {
            // Sets the token-failure flag without touching the stored token, so tokenIsFail can
            // report failure while KEY_TOKEN still holds the old value.
            PreferenceHelper.putBoolean(KEY_TOKEN_IS_FAIL, value)
        }

        fun putAuth(value: String?) {
            PreferenceHelper.putString(KEY_AUTH, value)
        }

        fun putId(value: Long) {
            PreferenceHelper.putLong(KEY_ID, value)
        }

        fun putUsername(value: String?) {
            PreferenceHelper.putString(KEY_USERNAME, value)
        }

        fun putPassword(value: String?) {
            PreferenceHelper.putString(KEY_PASSWORD, value)
        }

        //tel
        fun putTel(value: String?) {
            PreferenceHelper.putString(KEY_TEL, value)
        }

        //email
        fun putEmail(value: String?) {
            PreferenceHelper.putString(KEY_EMAIL, value)
        }

        fun putPlatfirmId(value: Int) {
            PreferenceHelper.putInt(KEY_PLATFORMID, value)
        }

        fun putBoxChannel(value: String?) {
            PreferenceHelper.putString(KEY_BOXCHANNEL, value)
        }

        fun putUpdUsername(value: Int) {
            PreferenceHelper.putInt(KEY_UPDUSERNAME, value)
        }

        fun putNickname(value: String?) {
            PreferenceHelper.putString(KEY_NICKNAME, value)
        }

        fun putSex(value: String?) {
            PreferenceHelper.putString(KEY_SEX, value)
        }

        fun putSexName(value: String?) {
            PreferenceHelper.putString(KEY_SEX_NAME, value)
        }

        fun putBirthday(value: String?) {
            PreferenceHelper.putString(KEY_BIRTHDAY, value)
        }

        fun putHeadPortrait(value: String?) {
            PreferenceHelper.putString(KEY_HEADPORTRAIT, value)
        }

        fun putHeadUrl(value: String?) {
            PreferenceHelper.putString(KEY_HEADURL, value)
        }

        fun putMoney(value: Int) {
            PreferenceHelper.putInt(KEY_MONEY, value)
        }

        fun putPoints(value: Int) {
            PreferenceHelper.putInt(KEY_POINTS, value)
        }

        fun putExperienceTime(value: Int) {
            PreferenceHelper.putInt(KEY_EXPERIENCETIME, value)
        }

        fun putUpLimit(value: Int) {
            PreferenceHelper.putInt(KEY_UPLIMIT, value)
        }

        fun putUserTaskTimes(value: Int) {
            PreferenceHelper.putInt(KEY_USERTASKTIMES, value)
        }

        fun putNotReceivedRecordNum(value: Int) {
            PreferenceHelper.putInt(KEY_NOTRECEIVEDRECORDNUM, value)
        }

        /**
         * Sign points are kept as a String under their own key, separate from the sign flag and
         * from points.
         */
        fun putSignPoints(value: String?) {
            PreferenceHelper.putString(KEY_SIGNPOINTS, value)
        }

        fun getSignPoints(): String? {
            return PreferenceHelper.getString(KEY_SIGNPOINTS)
        }

        fun putSignStatus(value: Boolean) {
            PreferenceHelper.putBoolean(KEY_SIGN_STATUS, value)
        }

        fun putUnReadReply(value: Boolean) {
            PreferenceHelper.putBoolean(KEY_UNREADREPLY_STATUS, value)
        }

        fun putUnReadReplyCount(value: Boolean) {
            PreferenceHelper.putBoolean(KEY_UNREADREPLY_COUNT, value)
        }

        fun putManageSattus(value: Boolean) {
            PreferenceHelper.putBoolean(KEY_MANAGE_STATUS, value)
        }

        fun putSlidingSattus(value: Boolean) {
            PreferenceHelper.putBoolean(KEY_SLIDING_STATUS, value)
        }

        fun putUserShareTimes(value: Int) {
            PreferenceHelper.putInt(KEY_USERSHARETIMES, value)
        }

        fun putChargeProportion(value: String?) {
            PreferenceHelper.putString(KEY_CHARGEPROPORTION, value)
        }

        fun putInsteadOfUpload(value: Int) {
            PreferenceHelper.putInt(KEY_INSTEADOFUPLOAD, value)
        }

        fun putAccountRecycle(value: Int) {
            PreferenceHelper.putInt(KEY_ACCOUNTRECYCLE, value)
        }

        fun putMinimum_sum(value: Int) {
            PreferenceHelper.putInt(KEY_MINIMUM_SUM, value)
        }

        fun putRealNameAuthentication(value: Int) {
            PreferenceHelper.putInt(KEY_REALNAME_AUTHENTICATION, value)
        }


        fun putWeChatStatus(value: Int) {
            PreferenceHelper.putInt(KEY_WECHATSTATUS, value)
        }

        fun putQQStatus(value: Int) {
            PreferenceHelper.putInt(KEY_QQSTATUS, value)
        }

        fun putSINAStatus(value: Int) {
            PreferenceHelper.putInt(KEY_SINASTATUS, value)
        }

        fun putNewFunctionReadPoint(value: List<String>?) {
            // Serializes the list with GsonUtils.toJson. getNewFunctionReadPoint maps any
            // unparsable or null result back to an empty list.
            PreferenceHelper.putString(KEY_NEW_FUNCTION_RED_POINT, GsonUtils.toJson(value))
        }

        /**
         * 获取 新功能小红点信息
         */
        fun getNewFunctionReadPoint(): List<String> {
            var value: List<String>? = null
            // An empty default is passed so that a missing key still reaches fromJson as a string.
            val content = PreferenceHelper.getString(KEY_NEW_FUNCTION_RED_POINT, "")
            try {
                // The anonymous TypeToken subclass keeps the generic List<String> type at runtime,
                // which Gson needs in order to build a typed list.
                val mType = object : TypeToken<List<String>?>() {}.type
                value = GsonUtils.gson.fromJson<List<String>>(content, mType)
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // Covers parse failures and a null result from fromJson, as Gson gives for empty
            // content, so callers always receive a non-null list.
            if (value == null) {
                value = ArrayList()
            }

            return value
        }

        fun putAppListPermission(value: Boolean) {
            PreferenceHelper.putBoolean(KEY_INSATLLAPPLIST, value)
        }

        fun getAppListPermission(): Boolean {
            return PreferenceHelper.getBoolean(KEY_INSATLLAPPLIST)
        }

        fun putIsShowDialog(value: Boolean) {
            PreferenceHelper.putBoolean(KEY_ISSHOWDIALOG, value)
        }

        fun putIsShowRecurringDialog(value: Boolean) {
            PreferenceHelper.putBoolean(KEY_ISSHOWRECURRINGDIALOG, value)
        }

        /**
         * Paired with isNotFirstOpenCloud. The flag has no field in the class and
         * clearSystemUserCache does not remove it.
         */
        fun setNotFirstOpenCloud(value: Boolean) {
            PreferenceHelper.putBoolean(KEY_CLOUD_COMPUTER,value)
        }

        /**
         * 判断云电脑是否第一次开启
         */
        fun isNotFirstOpenCloud() = PreferenceHelper.getBoolean(KEY_CLOUD_COMPUTER)

        fun putCommonRealNameStatus(value: Int) {
            PreferenceHelper.putInt(KEY_COMMON_REAL_NAME_STATUS, value)
        }
        /**
         * Returns PreferenceHelper's nullable result as is, whereas the getter maps null to 0 for
         * commonModuleRealNameStatus; callers here must handle null.
         */
        fun getCommonRealNameStatus(): Int? {
            return PreferenceHelper.getInt(KEY_COMMON_REAL_NAME_STATUS)
        }

        fun putDiscountPlan(value: Int) {
            PreferenceHelper.putInt(KEY_DISCOUNTPLAN, value)
        }

        fun putContactInformation(value: String?) {
            PreferenceHelper.putString(KEY_CONTACT_INFORMATION, value)
        }

        fun putCommonRealNameType(value: Int) {
            PreferenceHelper.putInt(KEY_COMMON_REAL_NAME_TYPE, value)
        }

        @JvmStatic
        val commonRealNameType: Int?
            get() = PreferenceHelper.getInt(KEY_COMMON_REAL_NAME_TYPE)

        fun putShowBuyCard(value: Boolean) {
            PreferenceHelper.putBoolean(KEY_BMCARDSTATUS, value)
        }

        /**
         * Reads the flag written by putShowBuyCard. It has no field in the class and no clear path
         * in this code.
         */
        fun isShowBuyCard(): Boolean {
            return PreferenceHelper.getBoolean(KEY_BMCARDSTATUS)
        }

        /**
         * token是否异常
         * true 异常
         */
        fun tokenIsFail(): Boolean {
            // The flag is set by putToken when the token is null or empty, or directly by
            // putTokenStatus.
            if (PreferenceHelper.getBoolean(KEY_TOKEN_IS_FAIL)) {
                // Reading systemUserCache here refills the whole shared instance. A non-empty
                // stored userName selects the message saying the login has expired; otherwise the
                // message says the user is not logged in yet. Because clearSystemUserCache keeps
                // KEY_USERNAME, a user whose cache was cleared after an earlier login gets the
                // expired wording.
                ToastUtils.showSingleToast(BaseApplication.baseApplication,if (!TextUtils.isEmpty(systemUserCache?.userName)) "您的登录已失效，请重新登录" else "您还未登录,请先登录")
                // Navigates to the login route and returns true. The flag stays set, so later
                // calls repeat the toast and navigation until a non-empty putToken or
                // putTokenStatus(false) resets it.
                RouteNavigator.byPath("/userCenter/LoginActivity")
                return true
            }
            return false
        }
    }
}
