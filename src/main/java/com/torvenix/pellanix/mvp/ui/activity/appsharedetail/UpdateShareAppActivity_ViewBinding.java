/*
 * Binds each of the activity's view fields by id to a view of the required type, looked up in the
 * window's decor view or a given root, and unbind() nulls them all.
 */
package com.torvenix.pellanix.mvp.ui.activity.appsharedetail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pellanix.virtual.R;
import com.torvenix.pellanix.widget.CircleProgressBar.CircleProgressBar;

/**
 * Holds the screen's view fields for the activity until unbind() releases them.
 */
public class UpdateShareAppActivity_ViewBinding implements Unbinder {
  private UpdateShareAppActivity target;

  @UiThread
  public UpdateShareAppActivity_ViewBinding(UpdateShareAppActivity target) {
    // Uses the activity's decor view as the root, so the layout must already be set when this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UpdateShareAppActivity_ViewBinding(UpdateShareAppActivity target, View source) {
    // Keeping the target lets unbind() clear its fields and detect a second call.
    this.target = target;

    // A view that is missing or has another type fails here, with the field name in the message.
    target.mIbBack = Utils.findRequiredViewAsType(source, R.id.id_ib_view_actionBar_back, "field 'mIbBack'", ImageButton.class);
    target.mTvRelease = Utils.findRequiredViewAsType(source, R.id.sharing_release, "field 'mTvRelease'", TextView.class);
    target.mIvAppIcon = Utils.findRequiredViewAsType(source, R.id.iv_update_icon, "field 'mIvAppIcon'", ImageView.class);
    target.mTvAppName = Utils.findRequiredViewAsType(source, R.id.tv_update_app_name, "field 'mTvAppName'", TextView.class);
    target.mTvEdit = Utils.findRequiredViewAsType(source, R.id.tv_edit_app, "field 'mTvEdit'", TextView.class);
    target.mTvCurrentVersion = Utils.findRequiredViewAsType(source, R.id.tv_current_version, "field 'mTvCurrentVersion'", TextView.class);
    target.mTvCurrentSize = Utils.findRequiredViewAsType(source, R.id.tv_current_size, "field 'mTvCurrentSize'", TextView.class);
    target.mTvUpdateVersion = Utils.findRequiredViewAsType(source, R.id.tv_update_version, "field 'mTvUpdateVersion'", TextView.class);
    target.mTvUpdateSize = Utils.findRequiredViewAsType(source, R.id.tv_update_size, "field 'mTvUpdateSize'", TextView.class);
    target.mTvAddApp = Utils.findRequiredViewAsType(source, R.id.tv_update_add, "field 'mTvAddApp'", TextView.class);
    target.mAppUpdateState = Utils.findRequiredViewAsType(source, R.id.app_update_state, "field 'mAppUpdateState'", FrameLayout.class);
    target.mPgbUpdate = Utils.findRequiredViewAsType(source, R.id.pgb_update, "field 'mPgbUpdate'", ProgressBar.class);
    target.mTvProgress = Utils.findRequiredViewAsType(source, R.id.tv_update_progress, "field 'mTvProgress'", TextView.class);
    target.mEtContent = Utils.findRequiredViewAsType(source, R.id.et_edit_content, "field 'mEtContent'", EditText.class);
    target.mCbAgreement = Utils.findRequiredViewAsType(source, R.id.cb_update_agreement, "field 'mCbAgreement'", CheckBox.class);
    target.mTvAgreement = Utils.findRequiredViewAsType(source, R.id.tv_update_agreement, "field 'mTvAgreement'", TextView.class);
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.share_loading, "field 'mLoadingView'", CircleProgressBar.class);
    target.mFlAddContainer = Utils.findRequiredViewAsType(source, R.id.fl_add_container, "field 'mFlAddContainer'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UpdateShareAppActivity target = this.target;
    // A second unbind() throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the activity's references to its views.
    target.mIbBack = null;
    target.mTvRelease = null;
    target.mIvAppIcon = null;
    target.mTvAppName = null;
    target.mTvEdit = null;
    target.mTvCurrentVersion = null;
    target.mTvCurrentSize = null;
    target.mTvUpdateVersion = null;
    target.mTvUpdateSize = null;
    target.mTvAddApp = null;
    target.mAppUpdateState = null;
    target.mPgbUpdate = null;
    target.mTvProgress = null;
    target.mEtContent = null;
    target.mCbAgreement = null;
    target.mTvAgreement = null;
    target.mLoadingView = null;
    target.mFlAddContainer = null;
  }
}
