/*
 * Binds the views of the app start screen into the fields of ShaheAppStartActivity, and later
 * clears them. The one-argument constructor uses the window's decor view as the root and passes it
 * to the two-argument constructor. That constructor looks up each id and casts the view to the
 * field's type. Every lookup is required, so a missing id or a view of the wrong class stops
 * construction with an exception that names the field. unbind nulls the same fields so the
 * activity no longer holds its views, and it may run only once per binding.
 */
package com.fennonor.home.mvp.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pellanix.virtual.R;
import com.torvenix.pellanix.mvp.ui.view.BmDetailProgressNewButton;
import com.torvenix.pellanix.widget.banner.Banner;

public class ShaheAppStartActivity_ViewBinding implements Unbinder {
    /**
     * The activity whose fields are filled. It is non-null from construction until unbind, and
     * setting it to null is what marks this binding as cleared.
     */
    private ShaheAppStartActivity target;

    @UiThread
    public ShaheAppStartActivity_ViewBinding(ShaheAppStartActivity target) {
        // The decor view is the root of the whole window, so the layout must already be set on the
        // activity before this runs, or every required lookup fails.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ShaheAppStartActivity_ViewBinding(ShaheAppStartActivity target, View source) {
        this.target = target;
        // Each lookup throws an exception if the id is absent under source or the view cannot be
        // cast to the given class. The quoted description is what appears in that message.
        target.appIcon = Utils.findRequiredViewAsType(source, R.id.appIcon, "field 'appIcon'", ImageView.class);
        target.appNme = Utils.findRequiredViewAsType(source, R.id.appNme, "field 'appNme'", TextView.class);
        target.appHint = Utils.findRequiredViewAsType(source, R.id.appHint, "field 'appHint'", TextView.class);
        target.backIcon = Utils.findRequiredViewAsType(source, R.id.backIcon, "field 'backIcon'", ImageView.class);
        target.shareIcon = Utils.findRequiredViewAsType(source, R.id.shareIcon, "field 'shareIcon'", ImageView.class);
        // Field names and ids do not always match. modType reads mod_type, feedBack reads feedback
        // and advImg reads adv_img, so renaming either side means editing this line.
        target.modType = Utils.findRequiredViewAsType(source, R.id.mod_type, "field 'modType'", TextView.class);
        target.phoneType = Utils.findRequiredViewAsType(source, R.id.phoneType, "field 'phoneType'", TextView.class);
        // adv_img must be the custom Banner view in the layout. A plain ImageView there would fail
        // the cast and abort the whole binding.
        target.advImg = Utils.findRequiredViewAsType(source, R.id.adv_img, "field 'advImg'", Banner.class);
        target.advLayout = Utils.findRequiredViewAsType(source, R.id.advLayout, "field 'advLayout'", FrameLayout.class);
        target.btnStarup = Utils.findRequiredViewAsType(source, R.id.btn_starup, "field 'btnStarup'", Button.class);
        target.phoneLayout = Utils.findRequiredViewAsType(source, R.id.phoneLayout, "field 'phoneLayout'", LinearLayout.class);
        target.locallayout = Utils.findRequiredViewAsType(source, R.id.locallayout, "field 'locallayout'", LinearLayout.class);
        target.install_layout = Utils.findRequiredViewAsType(source, R.id.install_layout, "field 'install_layout'", LinearLayout.class);
        target.modifyType = Utils.findRequiredViewAsType(source, R.id.modify_type, "field 'modifyType'", TextView.class);
        target.installlocalClick = Utils.findRequiredViewAsType(source, R.id.installlocalClick, "field 'installlocalClick'", TextView.class);
        target.feedBack = Utils.findRequiredViewAsType(source, R.id.feedback, "field 'feedBack'", TextView.class);
        target.rlAppDetailModifyFeature = Utils.findRequiredViewAsType(source, R.id.rl_appDetail_modify_feature, "field 'rlAppDetailModifyFeature'", RelativeLayout.class);
        target.tvModifyFeatureText = Utils.findRequiredViewAsType(source, R.id.tv_modify_feature_text, "field 'tvModifyFeatureText'", TextView.class);
        target.ivModifyFeatureSpread = Utils.findRequiredViewAsType(source, R.id.iv_modify_feature_spread, "field 'ivModifyFeatureSpread'", ImageView.class);
        target.ivModifyFeatureShrinkUp = Utils.findRequiredViewAsType(source, R.id.iv_modify_feature_shrinkUp, "field 'ivModifyFeatureShrinkUp'", ImageView.class);
        target.rlAppDetailModifyFeature2 = Utils.findRequiredViewAsType(source, R.id.rl_appDetail_modify_feature2, "field 'rlAppDetailModifyFeature2'", RelativeLayout.class);
        target.tv_versionCode = Utils.findRequiredViewAsType(source, R.id.tv_versionCode, "field 'tv_versionCode'", TextView.class);
        // This id comes from com.torvenix.forum.R rather than the app's own R, so the layout must
        // contain a view carrying that module's tv_content id.
        target.tv_content = Utils.findRequiredViewAsType(source, com.torvenix.forum.R.id.tv_content, "field 'tv_content'", TextView.class);
        target.tv_modify_feature_text2 = Utils.findRequiredViewAsType(source, R.id.tv_modify_feature_text2, "field 'tv_modify_feature_text2'", TextView.class);
        target.tv_update_google = Utils.findRequiredViewAsType(source, R.id.tv_update_google, "field 'tv_update_google'", TextView.class);
        target.tv_google_content = Utils.findRequiredViewAsType(source, R.id.tv_google_content, "field 'tv_google_content'", TextView.class);
        target.iv_modify_feature_spread2 = Utils.findRequiredViewAsType(source, R.id.iv_modify_feature_spread2, "field 'iv_modify_feature_spread2'", ImageView.class);
        target.iv_modify_feature_shrinkUp2 = Utils.findRequiredViewAsType(source, R.id.iv_modify_feature_shrinkUp2, "field 'iv_modify_feature_shrinkUp2'", ImageView.class);
        // The download button is found under the id update, not under its field name. A layout
        // change to that id breaks only this lookup.
        target.finalDownloadButton = Utils.findRequiredViewAsType(source, R.id.update, "field 'finalDownloadButton'", BmDetailProgressNewButton.class);
        target.cb_net_status = Utils.findRequiredViewAsType(source, R.id.cb_net_status, "field 'cb_net_status'", CheckBox.class);
        target.rl_need_google = Utils.findRequiredViewAsType(source, R.id.rl_need_google, "field 'rl_need_google'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ShaheAppStartActivity target = this.target;
        // A second call finds target already null and throws, so each binding must be unbound at
        // most once.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The binding is marked spent before the fields are touched, so later calls fail fast
        // instead of nulling an activity again.
        this.target = null;

        // Nulls every field assigned in the constructor. A field added there needs a matching line
        // here, or the activity keeps that view after unbinding.
        target.appIcon = null;
        target.appNme = null;
        target.appHint = null;
        target.backIcon = null;
        target.shareIcon = null;
        target.modType = null;
        target.phoneType = null;
        target.advImg = null;
        target.advLayout = null;
        target.btnStarup = null;
        target.phoneLayout = null;
        target.locallayout = null;
        target.install_layout = null;
        target.modifyType = null;
        target.installlocalClick = null;
        target.feedBack = null;
        target.rlAppDetailModifyFeature = null;
        target.tvModifyFeatureText = null;
        target.ivModifyFeatureSpread = null;
        target.ivModifyFeatureShrinkUp = null;
        target.rlAppDetailModifyFeature2 = null;
        target.tv_versionCode = null;
        target.tv_content = null;
        target.tv_modify_feature_text2 = null;
        target.tv_update_google = null;
        target.tv_google_content = null;
        target.iv_modify_feature_spread2 = null;
        target.iv_modify_feature_shrinkUp2 = null;
        target.finalDownloadButton = null;
        target.cb_net_status = null;
        target.rl_need_google = null;
    }
}
