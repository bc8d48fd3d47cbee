/*
 * Looks up twelve views of the game detail screen by id and assigns each to a field of the
 * activity. No click handlers are wired here. The constructor does every lookup in one pass on the
 * UI thread, and unbind nulls the same twelve fields on the activity.
 */
package com.torvenix.pellanix.mvp.ui.activity.appgmdetail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pellanix.basecommonlib.widget.magicindicator.MagicIndicator;
import com.pellanix.virtual.R;
import com.torvenix.pellanix.mvp.ui.view.BmDetailProgressButton;
import com.torvenix.pellanix.mvp.ui.view.BmHomepageDetailHeaderView;
import com.torvenix.pellanix.mvp.ui.view.GameDetailTitleView;

public class BmAppGmDetailActivity_ViewBinding implements Unbinder {
    /**
     * Bound activity. It is null after unbind, which marks the binding as spent.
     */
    private BmAppGmDetailActivity target;

    @UiThread
    public BmAppGmDetailActivity_ViewBinding(BmAppGmDetailActivity target) {
        // The decor view is the search root, so this constructor must run after the content view
        // is set or every required lookup fails.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BmAppGmDetailActivity_ViewBinding(BmAppGmDetailActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view has a different class, and names the
        // field in the message. No lookup depends on another, so their order is free.
        target.bottomComment = Utils.findRequiredViewAsType(source, R.id.id_detail_bottom_comment, "field 'bottomComment'", Button.class);
        target.collectView = Utils.findRequiredViewAsType(source, R.id.home_detail_collection, "field 'collectView'", ImageView.class);
        // The download button and the header are the app's own view classes. The layout must
        // declare those classes, or subclasses of them, at these ids or the cast fails.
        target.detailBottomDown = Utils.findRequiredViewAsType(source, R.id.id_detail_bottom_down, "field 'detailBottomDown'", BmDetailProgressButton.class);
        target.headerView = Utils.findRequiredViewAsType(source, R.id.id_homepageDetail_headView, "field 'headerView'", BmHomepageDetailHeaderView.class);
        target.homeDetailShare = Utils.findRequiredViewAsType(source, R.id.home_detail_share, "field 'homeDetailShare'", ImageView.class);
        target.homeDetailTitle = Utils.findRequiredViewAsType(source, R.id.home_detail_title, "field 'homeDetailTitle'", GameDetailTitleView.class);
        target.homeDetailVp = Utils.findRequiredViewAsType(source, R.id.home_detail_vp, "field 'homeDetailVp'", ViewPager.class);
        target.homeDetailsMagic = Utils.findRequiredViewAsType(source, R.id.home_details_magic, "field 'homeDetailsMagic'", MagicIndicator.class);
        target.inputJurisdiction = Utils.findRequiredViewAsType(source, R.id.btn_input_jurisdiction, "field 'inputJurisdiction'", Button.class);
        target.linearDownloadingMode = Utils.findRequiredViewAsType(source, R.id.linear_downloading_mode, "field 'linearDownloadingMode'", LinearLayout.class);
        target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.detail_appbar, "field 'mAppBarLayout'", AppBarLayout.class);
        target.mRelativeLayout = Utils.findRequiredViewAsType(source, R.id.relative_layout, "field 'mRelativeLayout'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BmAppGmDetailActivity target = this.target;
        // A second call throws because the first nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // No listeners were set, so clearing the fields is all unbind has to undo.
        target.bottomComment = null;
        target.collectView = null;
        target.detailBottomDown = null;
        target.headerView = null;
        target.homeDetailShare = null;
        target.homeDetailTitle = null;
        target.homeDetailVp = null;
        target.homeDetailsMagic = null;
        target.inputJurisdiction = null;
        target.linearDownloadingMode = null;
        target.mAppBarLayout = null;
        target.mRelativeLayout = null;
    }
}
