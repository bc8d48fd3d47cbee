/*
 * Connects AccountAndSafeActivity's view fields to the views in its layout and clears them again.
 * The one-argument constructor searches the activity window's decor view. The two-argument
 * constructor looks up each id in the given source view with findRequiredViewAsType, which fails
 * when a view is absent or of another type. unbind nulls the target and every field, so it can
 * succeed only once per binding.
 */
package com.torvenix.pellanix.mvp.ui.activity.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pellanix.virtual.R;
import com.torvenix.pellanix.widget.BamenActionBar;

public class AccountAndSafeActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and nulled by unbind; null marks the binding as already cleared.
     */
    private AccountAndSafeActivity target;

    @UiThread
    public AccountAndSafeActivity_ViewBinding(AccountAndSafeActivity target) {
        // Uses the decor view so that a lookup covers the whole window content of the activity.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AccountAndSafeActivity_ViewBinding(AccountAndSafeActivity target, View source) {
        this.target = target;

        // The quoted field name lets a failed lookup report which field it was filling.
        target.actionBar = Utils.findRequiredViewAsType(source, R.id.id_actionBar, "field 'actionBar'", BamenActionBar.class);
        target.relativeUserName = Utils.findRequiredViewAsType(source, R.id.relative_user_name, "field 'relativeUserName'", RelativeLayout.class);
        // tv_user_name is read from a different R class than the other ids, matching the BindView
        // annotation on that field.
        target.tvUserName = Utils.findRequiredViewAsType(source, com.torvenix.gamevideo.R.id.tv_user_name, "field 'tvUserName'", TextView.class);
        target.relativeUserPhone = Utils.findRequiredViewAsType(source, R.id.relative_user_phone, "field 'relativeUserPhone'", RelativeLayout.class);
        target.tvUserPhone = Utils.findRequiredViewAsType(source, R.id.tv_user_phone, "field 'tvUserPhone'", TextView.class);
        target.relativeChangePassword = Utils.findRequiredViewAsType(source, R.id.relative_change_password, "field 'relativeChangePassword'", RelativeLayout.class);
        target.relativeWeChat = Utils.findRequiredViewAsType(source, R.id.relative_weChat, "field 'relativeWeChat'", RelativeLayout.class);
        target.tvWeChatStatus = Utils.findRequiredViewAsType(source, R.id.tv_weChat_status, "field 'tvWeChatStatus'", TextView.class);
        target.relativeQq = Utils.findRequiredViewAsType(source, R.id.relative_qq, "field 'relativeQq'", RelativeLayout.class);
        target.tvQqStatus = Utils.findRequiredViewAsType(source, R.id.tv_qq_status, "field 'tvQqStatus'", TextView.class);
        target.relativeSina = Utils.findRequiredViewAsType(source, R.id.relative_sina, "field 'relativeSina'", RelativeLayout.class);
        target.tvSinaStatus = Utils.findRequiredViewAsType(source, R.id.tv_sina_status, "field 'tvSinaStatus'", TextView.class);
        target.relativeAuthentication = Utils.findRequiredViewAsType(source, R.id.relative_authentication, "field 'relativeAuthentication'", RelativeLayout.class);
        target.tvAuthenticationStatus = Utils.findRequiredViewAsType(source, R.id.tv_authentication_status, "field 'tvAuthenticationStatus'", TextView.class);
        target.accountSafePoint = Utils.findRequiredViewAsType(source, R.id.account_safe_point, "field 'accountSafePoint'", ImageView.class);
        target.tvCancellationAccount = Utils.findRequiredViewAsType(source, R.id.id_tv_cancellation_account, "field 'tvCancellationAccount'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AccountAndSafeActivity target = this.target;
        // A second unbind throws IllegalStateException rather than passing without effect.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling each view field drops the activity's references to its views once unbind has
        // run.
        target.actionBar = null;
        target.relativeUserName = null;
        target.tvUserName = null;
        target.relativeUserPhone = null;
        target.tvUserPhone = null;
        target.relativeChangePassword = null;
        target.relativeWeChat = null;
        target.tvWeChatStatus = null;
        target.relativeQq = null;
        target.tvQqStatus = null;
        target.relativeSina = null;
        target.tvSinaStatus = null;
        target.relativeAuthentication = null;
        target.tvAuthenticationStatus = null;
        target.accountSafePoint = null;
        target.tvCancellationAccount = null;
    }
}
