/*
 * Sends the typed game name to the server as a wish and shows the server's answer. The submit
 * button reads and trims the field at click time. An empty name is rejected with a toast before
 * any request is made. Otherwise the public params plus userId and appName are sent through
 * SandboxRepo.appWish, collected on a main-thread scope. Each emitted value is toasted. An error
 * shows the ApiException's message, or the generic network-error text for any other error.
 * onDestroy cancels the scope, which stops a pending request from toasting after the screen
 * closes.
 */
package com.torvenix.pellanix.mvp.ui.activity.search

import android.view.View
import android.widget.EditText
import com.pellanix.basecommonlib.utils.ToastUtils
import com.pellanix.basecommonlib.utils.UserManager
import com.pellanix.virtual.R
import com.torvenix.chongya.basecommons.network.ApiException
import com.torvenix.chongya.basecommons.utils.PublicParamsUtils
import com.torvenix.chongya.sandbox.repo.SandboxRepo
import com.torvenix.pellanix.mvp.ui.activity.base.BamenActivity
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

/**
 * The wish screen, opened from the classify screen and search lists once the user is verified and
 * took the wish exam: a game's name, sent as a wish; the server's answer is shown.
 */
class BmVowActivity : BamenActivity() {

    /**
     * MainScope runs on the main thread, so the toasts in the collect block can touch the UI
     * directly.
     */
    private val scope = MainScope()

    override fun getLayoutId(): Int = R.layout.activity_bm_vow

    override fun initView() {
        val gameName = findViewById<EditText>(R.id.et_vow_game_name)
        findViewById<View>(R.id.tv_vow_submit).setOnClickListener { submit(gameName.text.toString().trim()) }
    }

    private fun submit(gameName: String) {
        // A name of only spaces has been trimmed to "", so it is rejected here as well.
        if (gameName.isEmpty()) {
            ToastUtils.show(this, getString(R.string.vow_game_name_empty))
            return
        }
        val params = PublicParamsUtils.getPublicParamsString(this)
        params["userId"] = UserManager.getInstance().userId.toString()
        params["appName"] = gameName
        scope.launch {
            SandboxRepo.appWish(params)
                .catch { ToastUtils.show(this@BmVowActivity, (it as? ApiException)?.errorMsg ?: getString(R.string.bcl_network_error)) }
                .collect { ToastUtils.show(this@BmVowActivity, it) }
        }
    }

    override fun onDestroy() {
        scope.cancel()
        super.onDestroy()
    }
}
