/*
 * Home screen that hosts a single BlackboxHomeFragment in fragment_container. It sets a preference
 * flag in the main process, styles the status bar by API level, needs two back presses to close
 * and relays activity results to the fragment. initView sets the fragment reference that
 * onActivityResult forwards to, so results that arrive before it runs reach only super.
 */
package com.torvenix.chongya.mvp.ui.activity

import android.content.Intent
import android.os.Build
import android.view.WindowManager

import com.torvenix.chongya.R
import com.torvenix.chongya.basecommons.base.activity.BmBaseActivity
import com.torvenix.chongya.basecommons.utils.ProcessUtils
import com.torvenix.chongya.basecommons.utils.PreferenceHelper
import com.torvenix.chongya.basecommons.utils.ToastUtils
import com.torvenix.chongya.blackbox.view.BlackboxHomeFragment
import com.torvenix.chongya.databinding.ActivityMainBinding
import com.torvenix.chongya.core.utils.StatusBarHelper

class MainActivity : BmBaseActivity<ActivityMainBinding>() {
    override fun getLayoutId(): Int {
        return R.layout.activity_main;
    }

    override fun loadData() {

    }

    override fun initViewModel() {
    }

    override fun getClassName(): String? {
        return null
    }

    /**
     * Set in initView, either to the fragment the manager restored or to a new one; it is null
     * until then.
     */
    private var sandboxHomeFragment: BlackboxHomeFragment? = null
    /**
     * Time of the last back press that showed the exit toast; 0 means there has been none yet.
     */
    private var exitTime: Long = 0
    override fun initView() {
        // The flag is written only from the main process and only when it is not already true.
        if (ProcessUtils.isMainProcess(this)) {
            val isAcceptedTerm = PreferenceHelper.getBoolean("sdk_in_main_activity")
            if (!isAcceptedTerm) {
                PreferenceHelper.putBoolean("sdk_in_main_activity", true)
            }
        }
        // After recreation the manager already holds the fragment, so reusing it and skipping the
        // add avoids stacking a second copy.
        val restoredFragment = supportFragmentManager.findFragmentById(R.id.fragment_container) as? BlackboxHomeFragment
        sandboxHomeFragment = restoredFragment ?: BlackboxHomeFragment()
        if (restoredFragment == null) {
            sandboxHomeFragment?.let { supportFragmentManager.beginTransaction().add(R.id.fragment_container, it).commit() }
        }
    }

    override fun setStatusColor() {
        // Above API 22 the helper sets the color and immersive mode. On API 19 to 22 the window
        // gets the translucent flag instead, and older versions are left unchanged.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            StatusBarHelper.setColor(this, 0, 0)
            StatusBarHelper.setImmersiveStatusBar(this, true)
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }
    }

    override fun onBackPressed() {
        // A press more than 2000 ms after the last toast shows the toast again and restarts the
        // window. For example, presses at 10000 and 11500 ms close the screen, while presses at
        // 10000 and 12500 ms only toast twice.
        if (System.currentTimeMillis() - exitTime > 2000) {
            ToastUtils.show(this, getString(R.string.press_again_exit))
            exitTime = System.currentTimeMillis()
        } else {
            finish()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Results are forwarded to the fragment explicitly before the activity's own handling
        // runs.
        if (sandboxHomeFragment != null) {
            sandboxHomeFragment!!.onActivityResult(requestCode, resultCode, data)
        }
        super.onActivityResult(requestCode, resultCode, data)
    }
}
