/*
 * Binds the share screen's views to SharingApplicationActivity's fields and sends their clicks to
 * one handler. The two-argument constructor looks up each id under source, checks its type and
 * stores it in the matching field. Eight of the views get a debouncing listener that passes the
 * tapped view to target.closeActivity, so that method must tell them apart by the view it
 * receives. Those eight views are also kept here so that unbind() can detach their listeners.
 * unbind() nulls every bound field and may run only once; a second call throws
 * IllegalStateException.
 */
package com.torvenix.pellanix.mvp.ui.activity.appsharedetail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pellanix.basecommonlib.widget.photoSelector.widget.MultiPickResultView;
import com.pellanix.virtual.R;
import com.torvenix.pellanix.widget.CircleProgressBar.CircleProgressBar;

/**
 * Holds the share screen's view fields and its click handler (closeActivity) for the activity
 * until unbind() releases them.
 */
public class SharingApplicationActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind(), and that null is what marks the bindings as cleared.
   */
  private SharingApplicationActivity target;

  /**
   * These click views are held only so unbind() can remove their listeners. For share_agreement
   * and the back button they are the only references, because the activity has no field for
   * either.
   */
  private View view_view_closeUpload;
  private View view_share_agreement;
  private View view_ll_add_apk;
  private View view_iv_game_icon;
  private View view_id_share_button;
  private View view_id_ib_view_actionBar_back;
  private View view_sharing_release;
  private View view_icon_delete;

  /**
   * Uses the window's decor view as the root, so each id is searched across the whole window.
   */
  @UiThread
  public SharingApplicationActivity_ViewBinding(SharingApplicationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SharingApplicationActivity_ViewBinding(final SharingApplicationActivity target, View source) {
    this.target = target;

    View view;
    // Butter Knife's findRequiredView throws when the id is not found, and the description string
    // appears in that error. A layout missing any of these ids therefore fails at binding time,
    // not at first use.
    view = Utils.findRequiredView(source, R.id.iv_game_icon, "field 'gameIcon' and method 'closeActivity'");
    // castView checks that the view is an ImageView before storing it, and fails with the field
    // name if it is not.
    target.gameIcon = Utils.castView(view, R.id.iv_game_icon, "field 'gameIcon'", ImageView.class);
    view_iv_game_icon = view;
    // Butter Knife's debouncing drops a second click that arrives before the main thread
    // re-enables clicks, so a fast double tap calls closeActivity only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeActivity(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.icon_delete, "field 'iconDelete' and method 'closeActivity'");
    // Bound as a plain View, so only View methods are available on this field.
    target.iconDelete = Utils.castView(view, R.id.icon_delete, "field 'iconDelete'", View.class);
    view_icon_delete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeActivity(p0);
      }
    });
    // The text fields are bound for reading and writing only; they get no click listener.
    target.shareAppIntroduction = Utils.findRequiredViewAsType(source, R.id.share_app_introduction, "field 'shareAppIntroduction'", EditText.class);
    target.shareAppCharacteristic = Utils.findRequiredViewAsType(source, R.id.share_app_characteristic, "field 'shareAppCharacteristic'", EditText.class);
    view = Utils.findRequiredView(source, R.id.ll_add_apk, "field 'llAddApk' and method 'closeActivity'");
    target.llAddApk = Utils.castView(view, R.id.ll_add_apk, "field 'llAddApk'", LinearLayout.class);
    view_ll_add_apk = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeActivity(p0);
      }
    });
    target.linearAppInfo = Utils.findRequiredViewAsType(source, R.id.linear_app_info, "field 'linearAppInfo'", LinearLayout.class);
    // Like the other clickable views, sharing_release keeps both the typed field and the raw view.
    // The raw view is what unbind() detaches.
    view = Utils.findRequiredView(source, R.id.sharing_release, "field 'sharingRelease' and method 'closeActivity'");
    target.sharingRelease = Utils.castView(view, R.id.sharing_release, "field 'sharingRelease'", TextView.class);
    view_sharing_release = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeActivity(p0);
      }
    });
    target.shareAppIcon = Utils.findRequiredViewAsType(source, R.id.share_app_icon, "field 'shareAppIcon'", ImageView.class);
    target.shareAppName = Utils.findRequiredViewAsType(source, R.id.share_app_name, "field 'shareAppName'", TextView.class);
    target.shareAppSize = Utils.findRequiredViewAsType(source, R.id.share_app_size, "field 'shareAppSize'", TextView.class);
    target.cbAgreement = Utils.findRequiredViewAsType(source, R.id.cb_agreement, "field 'cbAgreement'", CheckBox.class);
    // The photo picker is bound by its concrete MultiPickResultView type, so the layout must use
    // that class for this id.
    target.photoPickerView = Utils.findRequiredViewAsType(source, R.id.id_share_photoPicker, "field 'photoPickerView'", MultiPickResultView.class);
    target.linearLodding = Utils.findRequiredViewAsType(source, R.id.linear_loading, "field 'linearLodding'", LinearLayout.class);
    target.uploadGameIcon = Utils.findRequiredViewAsType(source, R.id.tv_upload_game_icon, "field 'uploadGameIcon'", TextView.class);
    view = Utils.findRequiredView(source, R.id.id_share_button, "field 'shareButton' and method 'closeActivity'");
    target.shareButton = Utils.castView(view, R.id.id_share_button, "field 'shareButton'", TextView.class);
    view_id_share_button = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeActivity(p0);
      }
    });
    target.shareProgressBar = Utils.findRequiredViewAsType(source, R.id.id_share_progressBar, "field 'shareProgressBar'", ProgressBar.class);
    target.shareLoading = Utils.findRequiredViewAsType(source, R.id.share_loading, "field 'shareLoading'", CircleProgressBar.class);
    // view_closeUpload is the last view bound to both a field and the click handler. The two that
    // follow are click-only.
    view = Utils.findRequiredView(source, R.id.view_closeUpload, "field 'closeUpload' and method 'closeActivity'");
    target.closeUpload = Utils.castView(view, R.id.view_closeUpload, "field 'closeUpload'", View.class);
    view_view_closeUpload = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeActivity(p0);
      }
    });
    // share_agreement only triggers closeActivity; no activity field refers to it.
    view = Utils.findRequiredView(source, R.id.share_agreement, "method 'closeActivity'");
    view_share_agreement = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeActivity(p0);
      }
    });
    // The action-bar back button is also routed through closeActivity and not through a field.
    view = Utils.findRequiredView(source, R.id.id_ib_view_actionBar_back, "method 'closeActivity'");
    view_id_ib_view_actionBar_back = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeActivity(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The local copy lets the fields be cleared after this.target is nulled.
    SharingApplicationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before any other work, so a nested or repeated unbind() hits the check above and
    // throws.
    this.target = null;

    // Nulling the fields stops the activity from holding its views once they are unbound.
    target.gameIcon = null;
    target.iconDelete = null;
    target.shareAppIntroduction = null;
    target.shareAppCharacteristic = null;
    target.llAddApk = null;
    target.linearAppInfo = null;
    target.sharingRelease = null;
    target.shareAppIcon = null;
    target.shareAppName = null;
    target.shareAppSize = null;
    target.cbAgreement = null;
    target.photoPickerView = null;
    target.linearLodding = null;
    target.uploadGameIcon = null;
    target.shareButton = null;
    target.shareProgressBar = null;
    target.shareLoading = null;
    target.closeUpload = null;

    // Each listener captures target, so it is removed first to end that reference from the view
    // back to the activity.
    view_view_closeUpload.setOnClickListener(null);
    view_view_closeUpload = null;
    view_share_agreement.setOnClickListener(null);
    view_share_agreement = null;
    view_ll_add_apk.setOnClickListener(null);
    view_ll_add_apk = null;
    view_iv_game_icon.setOnClickListener(null);
    view_iv_game_icon = null;
    view_id_share_button.setOnClickListener(null);
    view_id_share_button = null;
    view_id_ib_view_actionBar_back.setOnClickListener(null);
    view_id_ib_view_actionBar_back = null;
    view_sharing_release.setOnClickListener(null);
    view_sharing_release = null;
    view_icon_delete.setOnClickListener(null);
    view_icon_delete = null;
  }
}
