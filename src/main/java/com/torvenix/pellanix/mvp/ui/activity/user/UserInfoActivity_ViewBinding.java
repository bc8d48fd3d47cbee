/*
 * Binds the user info screen's views to the activity's fields and sends clicks on six of them to
 * the activity's onClick, under ButterKnife's Unbinder contract. The constructor looks up each
 * view by resource id, and it fails if an id is missing or the view has the wrong type. It keeps a
 * private reference to each clickable view so that unbind can detach their listeners later. unbind
 * clears the target's fields and those listeners, and it may run only once per binding.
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
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pellanix.virtual.R;
import com.torvenix.pellanix.widget.BamenActionBar;
import com.torvenix.pellanix.widget.UserInfoItem;

public class UserInfoActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled; unbind sets it to null, and a second unbind uses that
   * null to detect the repeat.
   */
  private UserInfoActivity target;

  /**
   * Clickable views are held here, apart from the typed target fields, so unbind can still remove
   * their listeners after the target fields are nulled.
   */
  private View updateUsernameView;

  private View updateNicknameView;

  private View updateSexView;

  private View updateBirthdayView;

  private View userInfoContainerView;

  private View logoutView;

  @UiThread
  public UserInfoActivity_ViewBinding(UserInfoActivity target) {
    // Uses the window's decor view as the search root, so every id must be found somewhere in the
    // activity's whole view hierarchy.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserInfoActivity_ViewBinding(final UserInfoActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is absent or the view is not of the given class;
    // the quoted text only names the field in that error message.
    target.actionBar = Utils.findRequiredViewAsType(source, R.id.id_bab_activity_userInfo_actionBar, "field 'actionBar'", BamenActionBar.class);
    // Clickable items are fetched untyped first and then cast, so the same View object can be kept
    // for unbind and given a listener.
    view = Utils.findRequiredView(source, R.id.id_uit_activity_userInfo_updateUsername, "field 'updateUsernameItem' and method 'onClick'");
    target.updateUsernameItem = Utils.castView(view, R.id.id_uit_activity_userInfo_updateUsername, "field 'updateUsernameItem'", UserInfoItem.class);
    updateUsernameView = view;
    // DebouncingOnClickListener ignores clicks that follow too closely on an earlier one, so a
    // fast double tap reaches onClick once; every item passes the clicked view, whose id tells the
    // items apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_uit_activity_userInfo_updateNickname, "field 'updateNicknameItem' and method 'onClick'");
    target.updateNicknameItem = Utils.castView(view, R.id.id_uit_activity_userInfo_updateNickname, "field 'updateNicknameItem'", UserInfoItem.class);
    updateNicknameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_uit_activity_userInfo_updateSex, "field 'updateSexItem' and method 'onClick'");
    target.updateSexItem = Utils.castView(view, R.id.id_uit_activity_userInfo_updateSex, "field 'updateSexItem'", UserInfoItem.class);
    updateSexView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_uit_activity_userInfo_updateBirthday, "field 'updateBirthdayItem' and method 'onClick'");
    target.updateBirthdayItem = Utils.castView(view, R.id.id_uit_activity_userInfo_updateBirthday, "field 'updateBirthdayItem'", UserInfoItem.class);
    updateBirthdayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.headIconIv = Utils.findRequiredViewAsType(source, R.id.id_iv_activity_userInfo_headIcon, "field 'headIconIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.id_ll_activity_userInfo_userInfoContainer, "field 'userInfoContainer' and method 'onClick'");
    target.userInfoContainer = Utils.castView(view, R.id.id_ll_activity_userInfo_userInfoContainer, "field 'userInfoContainer'", LinearLayout.class);
    userInfoContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_tv_activity_setting_logout, "field 'logoutBtn' and method 'onClick'");
    // The view under this id must be a LinearLayout, or castView throws.
    target.logoutBtn = Utils.castView(view, R.id.id_tv_activity_setting_logout, "field 'logoutBtn'", LinearLayout.class);
    logoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // These remaining views only get field references; no click handling is attached to them here.
    target.relativeUserPhone = Utils.findRequiredViewAsType(source, R.id.relative_user_phone, "field 'relativeUserPhone'", RelativeLayout.class);
    target.tvUserPhone = Utils.findRequiredViewAsType(source, R.id.tv_user_phone, "field 'tvUserPhone'", TextView.class);
    target.accountSafePoint = Utils.findRequiredViewAsType(source, R.id.account_safe_point, "field 'accountSafePoint'", ImageView.class);
    target.relativeChangePassword = Utils.findRequiredViewAsType(source, R.id.relative_change_password, "field 'relativeChangePassword'", RelativeLayout.class);
    target.relativeWeChat = Utils.findRequiredViewAsType(source, R.id.relative_weChat, "field 'relativeWeChat'", RelativeLayout.class);
    target.tvWeChatStatus = Utils.findRequiredViewAsType(source, R.id.tv_weChat_status, "field 'tvWeChatStatus'", TextView.class);
    target.relativeAuthentication = Utils.findRequiredViewAsType(source, R.id.relative_authentication, "field 'relativeAuthentication'", RelativeLayout.class);
    target.tvAuthenticationStatus = Utils.findRequiredViewAsType(source, R.id.tv_authentication_status, "field 'tvAuthenticationStatus'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserInfoActivity target = this.target;
    // Calling unbind twice finds target already null and throws, so callers must unbind exactly
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to the views, even if the activity object
    // lives on.
    target.actionBar = null;
    target.updateUsernameItem = null;
    target.updateNicknameItem = null;
    target.updateSexItem = null;
    target.updateBirthdayItem = null;
    target.headIconIv = null;
    target.userInfoContainer = null;
    target.logoutBtn = null;
    target.relativeUserPhone = null;
    target.tvUserPhone = null;
    target.accountSafePoint = null;
    target.relativeChangePassword = null;
    target.relativeWeChat = null;
    target.tvWeChatStatus = null;
    target.relativeAuthentication = null;
    target.tvAuthenticationStatus = null;

    // Removing each listener matters because the anonymous listener holds the target activity, and
    // the view would otherwise keep it reachable.
    updateUsernameView.setOnClickListener(null);
    updateUsernameView = null;
    updateNicknameView.setOnClickListener(null);
    updateNicknameView = null;
    updateSexView.setOnClickListener(null);
    updateSexView = null;
    updateBirthdayView.setOnClickListener(null);
    updateBirthdayView = null;
    userInfoContainerView.setOnClickListener(null);
    userInfoContainerView = null;
    logoutView.setOnClickListener(null);
    logoutView = null;
  }
}
