/*
 * Launch screen that keeps the user from reaching MainActivity until a stored first-start flag, a
 * privacy agreement dialog and a permission request have been handled. loadData calls showDialog.
 * On a first start, initUserAgree builds the agreement dialog. Agreeing leads to checkPermission,
 * while disagreeing shows a notice whose button reopens the agreement. checkPermission either goes
 * on at once or asks PermissionManager, whose answer comes back through onRequestPermissionsResult
 * to the two callbacks. Every path ends in goMain, which sets the flag so that later starts skip
 * the agreement.
 */
package com.torvenix.chongya.mvp.ui.activity

import android.Manifest
import android.content.Intent
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan

import com.torvenix.chongya.R
import com.torvenix.chongya.basecommons.base.activity.BmBaseActivity
import com.torvenix.chongya.basecommons.utils.AppUtils
import com.torvenix.chongya.basecommons.utils.PreferenceHelper
import com.torvenix.chongya.basecommons.view.dialog.DialogHelper
import com.torvenix.chongya.basecommons.view.dialog.OneBtnDialog
import com.torvenix.chongya.databinding.ActivityLoadingBinding
import com.torvenix.chongya.core.utils.PermissionManager
import com.torvenix.chongya.privacy.AgreementSpan
import com.torvenix.chongya.privacy.PrivacyDialog

import java.util.Locale

class LoadingActivity:BmBaseActivity<ActivityLoadingBinding>(), PermissionManager.PermissionCallback {
    /**
     * This is a preference key, not a value. The boolean stored under it stays false until goMain
     * runs, so the agreement dialog shows on every start before that.
     */
    private var isNotFirstStart:String = "isNotFirstStart"
    /**
     * The permissions are requested as one batch. checkPermission goes straight on only when
     * PermissionManager reports that all of them are held.
     */
    private var perms = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.INTERNET,
        Manifest.permission.ACCESS_NETWORK_STATE,
        Manifest.permission.ACCESS_WIFI_STATE
    )

    override fun getLayoutId(): Int {
        return R.layout.activity_loading
    }

    override fun initView() {
    }

    override fun loadData() {
        showDialog()
    }

    override fun getClassName(): String? {
        return null
    }


    /**
     * 检查并申请权限
     */
    internal fun checkPermission() {
        if (PermissionManager.instance.hasPermissions(this, *perms)) {
            // Already have permission, do the thing
            goMain()
        } else {// Do not have permissions, request them now
            // The rationale shown with the request is the permission_hint resource with the app
            // name filled in.
            val rationale = String.format(getString(R.string.permission_hint), AppUtils.getAppName(this))
            // The answer does not return here; it arrives in onRequestPermissionsResult under this
            // request code.
            PermissionManager.instance.requestPermissions(this, rationale,
                RC_LOCATION_CONTACTS_PERM, false, *perms)
        }
    }

    private fun goMain() {
        // The flag is written before leaving, so every later launch goes straight to
        // checkPermission.
        PreferenceHelper.putBoolean(isNotFirstStart,true)
        startActivity(Intent(this, MainActivity::class.java))
        // Finishing removes this screen, so pressing back in MainActivity does not return here.
        finish()
    }

    /**
     * 判断是否第一次启动
     */
    private fun showDialog() {
        // Until goMain has stored true under the key, the agreement dialog is shown and the
        // permission check waits for the user's answer.
        if (!PreferenceHelper.getBoolean(isNotFirstStart)) {
            initUserAgree()
            return
        }
        checkPermission()
    }

    /**
     * 用户协议
     */
    internal fun initUserAgree() {
        val appName = getString(R.string.app_name)
        // The template takes the app name four times. The span offsets below assume exactly this
        // layout, so editing agree_terms or its translations shifts which text becomes colored and
        // clickable.
        val content = String.format(getString(R.string.agree_terms), appName, appName, appName, appName)
        val builder = SpannableStringBuilder(content)
        val colorSpan = ForegroundColorSpan(Color.parseColor("#FFDB26"))
        val blueColorSpan = ForegroundColorSpan(Color.parseColor("#FFDB26"))
        val privacySpan = AgreementSpan(0, this)
        val authorizeSpan = AgreementSpan(1, this)
        val locale = Locale.getDefault()
        // Offsets are chosen by language because the Chinese and other texts differ in length.
        // Only a default locale whose language is zh takes this branch.
        if (TextUtils.equals("zh", locale.language)) {
            // Each start grows by two name lengths and the second end by three, matching the names
            // inserted before them. With a 4-character name the ranges are 43 to 49 and 50 to 60.
            builder.setSpan(colorSpan, 35 + appName.length * 2, 41 + appName.length * 2, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
            builder.setSpan(blueColorSpan, 42 + appName.length * 2, 48 + appName.length * 3, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
            // The clickable spans use the same ranges as the color spans, so the highlighted text
            // is the text that reacts to taps. AgreementSpan gets 0 for the first range and 1 for
            // the second.
            builder.setSpan(privacySpan, 35 + appName.length * 2, 41 + appName.length * 2, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
            builder.setSpan(authorizeSpan, 42 + appName.length * 2, 48 + appName.length * 3, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        } else {
            // With a 4-character name these ranges are 131 to 155 and 162 to 181.
            builder.setSpan(colorSpan, 123 + appName.length * 2, 147 + appName.length * 2, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
            builder.setSpan(blueColorSpan, 154 + appName.length * 2, 169 + appName.length * 3, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
            builder.setSpan(privacySpan, 123 + appName.length * 2, 147 + appName.length * 2, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
            builder.setSpan(authorizeSpan, 154 + appName.length * 2, 169 + appName.length * 3, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        }
        val disagreeSpan = SpannableStringBuilder(getString(R.string.disagree))
        disagreeSpan.setSpan(ForegroundColorSpan(Color.parseColor("#909090")), 0, disagreeSpan.length,
            Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        val agreeSpan = SpannableStringBuilder(getString(R.string.agree_continue))
        val titleText = String.format(getString(R.string.privacy_policy_hint), appName)
        val dialog = PrivacyDialog.createNewDialog(this).setTitleText(titleText).setContent(builder).setConfirm(
            agreeSpan)
            .setCancel(disagreeSpan).setOnClickListener(AgreeDialogListener(this, appName))
        // Neither touching outside nor pressing back closes the dialog, so the user must pick one
        // of its buttons.
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        dialog.show()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // PermissionManager handles the request result.
        PermissionManager.instance.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    /**
     * Called when permissions are refused. The app still proceeds, exactly as when they are
     * granted.
     */
    override fun forbitPermissons() {
        goMain()
    }

    override fun passPermissons() {
        goMain()
    }

    /**
     * Holds the activity and the app name so the click handler can start the permission check or
     * build the disagree notice.
     */
    internal class AgreeDialogListener(private val activity: LoadingActivity, private val appName: String) :
        PrivacyDialog.OnClickListener {

        override fun OnViewClick(dialog: PrivacyDialog?, i: Int) {
            // The value 2 leads to the permission check and 1 to the disagree notice; any other
            // value does nothing.
            if (i == 2) {
                activity.checkPermission()
            } else if (i == 1) {
                val disagreeDialog = DialogHelper.getDialogOneBtn(activity, activity.getString(R.string.warm_prompt),
                    String.format(activity.getString(R.string.privacy_disagree_hint), appName),
                    activity.getString(R.string.button_ok),
                    RetryClickListener(this), false)
                // Re-applies the no-dismiss settings to the agreement dialog passed in. When that
                // dialog is null, these calls are skipped.
                dialog?.setCanceledOnTouchOutside(false)
                dialog?.setCancelable(false)
                disagreeDialog.show()

            }
        }

        /**
         * Reaches the outer activity through the listener it wraps. Its button builds and shows a
         * fresh agreement dialog, so declining loops back until the user agrees.
         */
        internal class RetryClickListener(private val listener: AgreeDialogListener) :
            OneBtnDialog.OnClickListener {
            override fun onViewClick(dialog: OneBtnDialog?, i: Int) {
                listener.activity.initUserAgree()
            }
        }
    }

    companion object {
        /**
         * 权限申请
         */
        const val RC_LOCATION_CONTACTS_PERM = 10
    }
}
