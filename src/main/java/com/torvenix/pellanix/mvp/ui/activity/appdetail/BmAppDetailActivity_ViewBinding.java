/*
 * Connects the fields of BmAppDetailActivity to the views of its detail layout by ID and clears
 * them again in unbind. The one-argument constructor uses the activity's decor view as the search
 * root. The two-argument constructor looks each field up once and casts it to its declared type.
 * Some IDs come from other modules' resource classes, so those views must be present in the merged
 * layout under those modules' IDs. unbind may run only once per instance and nulls this.target
 * before the fields.
 */
package com.torvenix.pellanix.mvp.ui.activity.appdetail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.carbs.android.expandabletextview.library.ExpandableTextView;

import com.pellanix.virtual.R;
import com.dueeeke.videoplayer.player.VideoView;
import com.torvenix.pellanix.mvp.ui.view.BmDetailProgressButton;
import com.torvenix.pellanix.mvp.ui.view.BmHomepageDetailHeaderView;
import com.torvenix.pellanix.mvp.ui.view.GameDetailTitleView;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class BmAppDetailActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and nulled by unbind, which uses the null to detect a repeated call.
     */
    private BmAppDetailActivity target;

    @UiThread
    public BmAppDetailActivity_ViewBinding(BmAppDetailActivity target) {
        // Passing the decor view means the layout must already be inflated into the window;
        // otherwise the first required lookup throws.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BmAppDetailActivity_ViewBinding(BmAppDetailActivity target, View source) {
        this.target = target;

        // Every lookup here is required. A missing ID, or a view that is not of the stated class,
        // throws an IllegalStateException naming the quoted field, and the remaining fields stay
        // unassigned.
        target.mRelativeLayout = Utils.findRequiredViewAsType(source, R.id.relative_layout, "field 'mRelativeLayout'", RelativeLayout.class);
        // coordinator and view_line are resolved through the forum module's resource class rather
        // than this app's R.
        target.coordinatorLayout = Utils.findRequiredViewAsType(source, com.torvenix.forum.R.id.coordinator, "field 'coordinatorLayout'", CoordinatorLayout.class);
        target.homeDetailVp = Utils.findRequiredViewAsType(source, R.id.home_detail_vp, "field 'homeDetailVp'", ViewPager.class);
        target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.detail_appbar, "field 'mAppBarLayout'", AppBarLayout.class);
        // card_view is taken from yet another module's resource class.
        target.mCardView = Utils.findRequiredViewAsType(source, com.melvoto.R.id.card_view, "field 'mCardView'", CardView.class);
        // The video player view is bound like any other; nothing here starts or releases playback.
        target.mVideoView = Utils.findRequiredViewAsType(source, R.id.dk_player, "field 'mVideoView'", VideoView.class);
        // The header view and the card, video and toolbar views around it are bound by exact
        // class, so swapping a layout element for another type makes binding throw.
        target.headerView = Utils.findRequiredViewAsType(source, R.id.id_homepageDetail_headView, "field 'headerView'", BmHomepageDetailHeaderView.class);
        target.linearHead = Utils.findRequiredViewAsType(source, R.id.linear_head, "field 'linearHead'", LinearLayout.class);
        target.toolbarLayout = Utils.findRequiredViewAsType(source, R.id.toolbar_layout, "field 'toolbarLayout'", CollapsingToolbarLayout.class);
        target.editorRecommendContainer = Utils.findRequiredViewAsType(source, R.id.id_ll_homepageDetail_editorRecommendContainer, "field 'editorRecommendContainer'", LinearLayout.class);
        target.editorRecommendContent = Utils.findRequiredViewAsType(source, R.id.id_tv_homepageDetail_editorRecommendContent, "field 'editorRecommendContent'", TextView.class);
        target.relativeCharacteristic = Utils.findRequiredViewAsType(source, R.id.relative_characteristic, "field 'relativeCharacteristic'", LinearLayout.class);
        target.mTvModificationCharacteristics = Utils.findRequiredViewAsType(source, R.id.tv_modification_characteristics, "field 'mTvModificationCharacteristics'", ExpandableTextView.class);
        target.mConstraintVouchersTimeTask = Utils.findRequiredViewAsType(source, R.id.constraint_vouchers_time_task, "field 'mConstraintVouchersTimeTask'", LinearLayout.class);
        target.mLinearVouchers = Utils.findRequiredViewAsType(source, R.id.linear_vouchers, "field 'mLinearVouchers'", LinearLayout.class);
        target.tvVouchersCount = Utils.findRequiredViewAsType(source, R.id.tv_vouchers_count, "field 'tvVouchersCount'", TextView.class);
        target.btnReceive = Utils.findRequiredViewAsType(source, R.id.btn_receive, "field 'btnReceive'", Button.class);
        // findRequiredView returns a plain View, so mViewInterval and viewLine are typed as View
        // and need no cast.
        target.mViewInterval = Utils.findRequiredView(source, R.id.view_interval, "field 'mViewInterval'");
        target.relativeTimeTask = Utils.findRequiredViewAsType(source, R.id.relative_time_task, "field 'relativeTimeTask'", LinearLayout.class);
        target.tvTaskTitle = Utils.findRequiredViewAsType(source, R.id.tv_task_title, "field 'tvTaskTitle'", TextView.class);
        target.tvTaskReward = Utils.findRequiredViewAsType(source, R.id.tv_task_reward, "field 'tvTaskReward'", TextView.class);
        target.mTvTaskType = Utils.findRequiredViewAsType(source, R.id.tv_task_type, "field 'mTvTaskType'", TextView.class);
        target.homeDetailsMagic = Utils.findRequiredViewAsType(source, R.id.home_details_magic, "field 'homeDetailsMagic'", MagicIndicator.class);
        target.homeDetailTitle = Utils.findRequiredViewAsType(source, R.id.home_detail_title, "field 'homeDetailTitle'", GameDetailTitleView.class);
        target.ivAddPost = Utils.findRequiredViewAsType(source, R.id.iv_addPost, "field 'ivAddPost'", ImageView.class);
        target.relativeReminder = Utils.findRequiredViewAsType(source, R.id.relative_reminder, "field 'relativeReminder'", RelativeLayout.class);
        target.relativeProgress = Utils.findRequiredViewAsType(source, R.id.relative_progress, "field 'relativeProgress'", RelativeLayout.class);
        target.collectView = Utils.findRequiredViewAsType(source, R.id.home_detail_collection, "field 'collectView'", TextView.class);
        target.linearDownloadingMode = Utils.findRequiredViewAsType(source, R.id.linear_downloading_mode, "field 'linearDownloadingMode'", LinearLayout.class);
        target.btnOfficialEdition = Utils.findRequiredViewAsType(source, R.id.btn_official_edition, "field 'btnOfficialEdition'", Button.class);
        target.btnAcceleratedEdition = Utils.findRequiredViewAsType(source, R.id.btn_accelerated_edition, "field 'btnAcceleratedEdition'", Button.class);
        // The bottom download button must be the custom progress button type; a plain Button at
        // this ID fails the type check.
        target.detailBottomDown = Utils.findRequiredViewAsType(source, R.id.id_detail_bottom_down, "field 'detailBottomDown'", BmDetailProgressButton.class);
        target.bottomComment = Utils.findRequiredViewAsType(source, R.id.id_detail_bottom_comment, "field 'bottomComment'", Button.class);
        target.homeDetailShare = Utils.findRequiredViewAsType(source, R.id.home_detail_share, "field 'homeDetailShare'", TextView.class);
        target.linearBottomDown = Utils.findRequiredViewAsType(source, R.id.linear_bottom_down, "field 'linearBottomDown'", LinearLayout.class);
        target.btnPlaying = Utils.findRequiredViewAsType(source, R.id.btn_playing, "field 'btnPlaying'", Button.class);
        // viewLine is the last lookup. If it fails, every field above is already assigned but no
        // binding object is returned, so unbind cannot clear them.
        target.viewLine = Utils.findRequiredView(source, com.torvenix.forum.R.id.view_line, "field 'viewLine'");
    }

    @Override
    @CallSuper
    public void unbind() {
        BmAppDetailActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // Clearing target first marks this binding as used, so any later unbind throws above.
            this.target = null;

            // Each field bound in the constructor is reset so the activity holds no view
            // references after unbinding; a field added to the constructor needs a matching line
            // here.
            target.mRelativeLayout = null;
            target.coordinatorLayout = null;
            target.homeDetailVp = null;
            target.mAppBarLayout = null;

            target.mCardView = null;
            // Only the reference is dropped; the video view itself is not stopped or released
            // here.
            target.mVideoView = null;
            target.headerView = null;
            target.linearHead = null;
            target.toolbarLayout = null;
            target.editorRecommendContainer = null;
            target.editorRecommendContent = null;
            target.relativeCharacteristic = null;
            target.mTvModificationCharacteristics = null;
            target.mConstraintVouchersTimeTask = null;
            target.mLinearVouchers = null;
            target.tvVouchersCount = null;
            target.btnReceive = null;
            target.mViewInterval = null;
            target.relativeTimeTask = null;
            target.tvTaskTitle = null;
            target.tvTaskReward = null;
            target.mTvTaskType = null;
            target.homeDetailsMagic = null;
            target.homeDetailTitle = null;
            target.ivAddPost = null;
            target.relativeReminder = null;
            target.relativeProgress = null;
            target.collectView = null;
            target.linearDownloadingMode = null;
            target.btnOfficialEdition = null;
            target.btnAcceleratedEdition = null;
            target.detailBottomDown = null;
            target.bottomComment = null;
            target.homeDetailShare = null;
            target.linearBottomDown = null;
            target.btnPlaying = null;
            target.viewLine = null;
        }
    }
}
