/*
 * Connects a SettingActivity to its layout. The constructor finds every required view by id, casts
 * it and stores it in the activity's fields. It also attaches a debouncing click listener to seven
 * views that all forward to the activity's onClick, which dispatches by view id. Views that
 * receive listeners are kept in private fields so unbind can detach and drop them. The activity's
 * userInfoView is not set here; the activity looks it up itself.
 */
package com.torvenix.pellanix.mvp.ui.activity.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pellanix.virtual.R;
import com.torvenix.pellanix.widget.BamenActionBar;
import com.torvenix.pellanix.widget.ToggleButton;

public class SettingActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, and the check in unbind uses that to reject a second call.
     */
    private SettingActivity target;

    private View viewIcon;
    private View viewAccountAndSafe;
    private View viewWifiSwitch;
    private View viewAbout;
    private View viewLogout;
    private View viewClearCache;
    private View viewVersionUpdate;

    @UiThread
    public SettingActivity_ViewBinding(SettingActivity target) {
        // Searches from the window's decor view, so the activity's content must already be
        // inflated or each required lookup fails with an exception.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SettingActivity_ViewBinding(final SettingActivity target, View source) {
        this.target = target;

        target.actionBar = Utils.findRequiredViewAsType(source, R.id.id_bab_activity_actionBar, "field 'actionBar'", BamenActionBar.class);
        // The description names the field and the method so a missing id produces a readable
        // error. The same view is both stored and made clickable.
        View view = Utils.findRequiredView(source, R.id.id_iv_view_userInfo_icon, "field 'iconIv' and method 'onClick'");
        target.iconIv = Utils.castView(view, R.id.id_iv_view_userInfo_icon, "field 'iconIv'", ImageView.class);
        viewIcon = view;
        // DebouncingOnClickListener ignores further clicks until the main thread runs the
        // re-enable step it posts, so a rapid double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        target.nickNameTv = Utils.findRequiredViewAsType(source, R.id.id_tv_view_userInfo_nickName, "field 'nickNameTv'", TextView.class);
        target.usernameTv = Utils.findRequiredViewAsType(source, R.id.id_tv_view_userInfo_username, "field 'usernameTv'", TextView.class);

        View view1 = Utils.findRequiredView(source, R.id.id_tv_activity_setting_accountAndSafe, "field 'accountAndSafeTv' and method 'onClick'");
        target.accountAndSafeTv = Utils.castView(view1, R.id.id_tv_activity_setting_accountAndSafe, "field 'accountAndSafeTv'", TextView.class);
        viewAccountAndSafe = view1;
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        // The Wi-Fi switch is wired through onClick as well, and that case calls toggle on it.
        View view2 = Utils.findRequiredView(source, R.id.id_tb_activity_setting_wifiSwitch, "field 'wifiSwitchTgbtn' and method 'onClick'");
        target.wifiSwitchTgbtn = Utils.castView(view2, R.id.id_tb_activity_setting_wifiSwitch, "field 'wifiSwitchTgbtn'", ToggleButton.class);
        viewWifiSwitch = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        View view3 = Utils.findRequiredView(source, R.id.id_tv_activity_setting_about, "field 'aboutTv' and method 'onClick'");
        target.aboutTv = Utils.castView(view3, R.id.id_tv_activity_setting_about, "field 'aboutTv'", TextView.class);
        viewAbout = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        // The divider is stored as a plain View, so no cast is made.
        target.divider = Utils.findRequiredView(source, R.id.id_v_activity_setting_divider, "field 'divider'");
        target.settingPoint = Utils.findRequiredViewAsType(source, R.id.setting_point, "field 'settingPoint'", ImageView.class);
        target.tvCacheSize = Utils.findRequiredViewAsType(source, R.id.tv_cache_size, "field 'tvCacheSize'", TextView.class);
        target.versionInfo = Utils.findRequiredViewAsType(source, R.id.version_info, "field 'versionInfo'", TextView.class);
        target.mVersionUpdate = Utils.findRequiredViewAsType(source, R.id.tv_version_update, "field 'mVersionUpdate'", TextView.class);
        target.mVersionUpdateRedPoint = Utils.findRequiredViewAsType(source, R.id.iv_version_update_redpoint, "field 'mVersionUpdateRedPoint'", ImageView.class);

        // The logout, clear-cache and version rows get listeners but no activity fields; the
        // activity sees them only as the View passed to onClick.
        View view4 = Utils.findRequiredView(source, R.id.id_tv_activity_setting_logout, "method 'onClick'");
        viewLogout = view4;
        view4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        View view5 = Utils.findRequiredView(source, R.id.linear_clear_cache, "method 'onClick'");
        viewClearCache = view5;
        view5.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        View view6 = Utils.findRequiredView(source, R.id.linear_version_update, "method 'onClick'");
        viewVersionUpdate = view6;
        view6.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SettingActivity target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes a repeat call throw. The activity fields are then nulled,
        // and each listener is removed so the views cannot call back into the activity after
        // unbinding.
        this.target = null;
        target.actionBar = null;
        target.iconIv = null;
        target.nickNameTv = null;
        target.usernameTv = null;
        target.accountAndSafeTv = null;
        target.wifiSwitchTgbtn = null;
        target.aboutTv = null;
        target.divider = null;
        target.settingPoint = null;
        target.tvCacheSize = null;
        target.versionInfo = null;
        target.mVersionUpdate = null;
        target.mVersionUpdateRedPoint = null;
        viewIcon.setOnClickListener(null);
        viewIcon = null;
        viewAccountAndSafe.setOnClickListener(null);
        viewAccountAndSafe = null;
        viewWifiSwitch.setOnClickListener(null);
        viewWifiSwitch = null;
        viewAbout.setOnClickListener(null);
        viewAbout = null;
        viewLogout.setOnClickListener(null);
        viewLogout = null;
        viewClearCache.setOnClickListener(null);
        viewClearCache = null;
        viewVersionUpdate.setOnClickListener(null);
        viewVersionUpdate = null;
    }
}
