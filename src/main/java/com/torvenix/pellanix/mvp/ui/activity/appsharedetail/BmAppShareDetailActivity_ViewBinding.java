/*
 * Finds the activity's views inside a given root view and assigns each one to a matching field of
 * the activity, then clears those fields again later. The one-argument constructor uses the
 * window's decor view as the root and passes it to the two-argument constructor, which does every
 * lookup at once. unbind() then nulls the same fields and the stored target. The object must be
 * built after the activity's layout is set, because each lookup is required, and unbind() may run
 * only once per instance.
 */
package com.torvenix.pellanix.mvp.ui.activity.appsharedetail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.carbs.android.expandabletextview.library.ExpandableTextView;

import com.pellanix.forum.widget.RotateTextView;
import com.pellanix.virtual.R;
import com.torvenix.pellanix.mvp.ui.view.BmDetailProgressButton;
import com.torvenix.pellanix.mvp.ui.view.BmHomepageDetailHeaderView;
import com.torvenix.pellanix.mvp.ui.view.GameDetailTitleView;

import de.hdodenhof.circleimageview.CircleImageView;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class BmAppShareDetailActivity_ViewBinding implements Unbinder {
    /**
     * Activity whose fields get assigned. unbind() sets this to null, and that null is how a
     * second unbind() call is detected.
     */
    private BmAppShareDetailActivity target;

    @UiThread
    public BmAppShareDetailActivity_ViewBinding(BmAppShareDetailActivity target) {
        // The decor view is the search root, so the activity's content view must be set before
        // this runs or the required lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BmAppShareDetailActivity_ViewBinding(BmAppShareDetailActivity target, View source) {
        this.target = target;

        // Each findRequiredViewAsType call searches source for the id, casts the view to the given
        // class, and throws with the quoted field description if the id is missing. A view of
        // another type also fails the cast, so layout ids and field types must stay in step.
        target.mRelativeLayout = Utils.findRequiredViewAsType(source, R.id.relative_layout, "field 'mRelativeLayout'", RelativeLayout.class);
        target.homeDetailVp = Utils.findRequiredViewAsType(source, R.id.home_detail_vp, "field 'homeDetailVp'", ViewPager.class);
        target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.detail_appbar, "field 'mAppBarLayout'", AppBarLayout.class);
        target.headerView = Utils.findRequiredViewAsType(source, R.id.id_homepageDetail_headView, "field 'headerView'",
                BmHomepageDetailHeaderView.class);
        target.linearHead = Utils.findRequiredViewAsType(source, R.id.linear_head, "field 'linearHead'", LinearLayout.class);
        target.editorRecommendContainer = Utils.findRequiredViewAsType(source,
                R.id.id_ll_homepageDetail_editorRecommendContainer, "field 'editorRecommendContainer'",
                LinearLayout.class);
        target.editorRecommendContent = Utils.findRequiredViewAsType(source,
                R.id.id_tv_homepageDetail_editorRecommendContent, "field 'editorRecommendContent'",
                TextView.class);
        target.relativeShareDetails = Utils.findRequiredViewAsType(source, R.id.relative_share_details, "field 'relativeShareDetails'",
                RelativeLayout.class);
        target.shareUserIcon = Utils.findRequiredViewAsType(source, R.id.share_user_icon, "field 'shareUserIcon'", CircleImageView.class);
        target.shareUserName = Utils.findRequiredViewAsType(source, R.id.share_user_name, "field 'shareUserName'", TextView.class);
        target.appDetailFeatures = Utils.findRequiredViewAsType(source, R.id.tv_appDetail_features, "field 'appDetailFeatures'",
                ExpandableTextView.class);
        target.llLowerReason = Utils.findRequiredViewAsType(source, R.id.linear_lower_reason, "field 'llLowerReason'",
                LinearLayout.class);
        target.txtLowerReason = Utils.findRequiredViewAsType(source, R.id.txt_lower_reason, "field 'txtLowerReason'", TextView.class);
        target.rewardNumber = Utils.findRequiredViewAsType(source, R.id.rtv_reward_number, "field 'rewardNumber'", RotateTextView.class);
        target.homeDetailsMagic = Utils.findRequiredViewAsType(source, R.id.home_details_magic, "field 'homeDetailsMagic'",
                MagicIndicator.class);
        target.homeDetailTitle = Utils.findRequiredViewAsType(source, R.id.home_detail_title, "field 'homeDetailTitle'",
                GameDetailTitleView.class);
        target.collectView = Utils.findRequiredViewAsType(source, R.id.home_detail_collection, "field 'collectView'", TextView.class);
        target.detailBottomDown = Utils.findRequiredViewAsType(source, R.id.id_detail_bottom_down, "field 'detailBottomDown'",
                BmDetailProgressButton.class);
        target.bottomComment = Utils.findRequiredViewAsType(source, R.id.id_detail_bottom_comment, "field 'bottomComment'",
                Button.class);
        target.homeDetailShare = Utils.findRequiredViewAsType(source, R.id.home_detail_share, "field 'homeDetailShare'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BmAppShareDetailActivity target = this.target;
        // Reading the target first and rejecting null makes a repeated unbind() throw instead of
        // doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The stored target is cleared before the fields, so later calls see the cleared state
        // even though the fields below are nulled through the local copy.
        this.target = null;

        // Nulls every field assigned in the constructor so the activity no longer holds its views.
        // Any field added to the constructor needs a matching line here.
        target.mRelativeLayout = null;
        target.homeDetailVp = null;
        target.mAppBarLayout = null;
        target.headerView = null;
        target.linearHead = null;
        target.editorRecommendContainer = null;
        target.editorRecommendContent = null;
        target.relativeShareDetails = null;
        target.shareUserIcon = null;
        target.shareUserName = null;
        target.appDetailFeatures = null;
        target.llLowerReason = null;
        target.txtLowerReason = null;
        target.rewardNumber = null;
        target.homeDetailsMagic = null;
        target.homeDetailTitle = null;
        target.collectView = null;
        target.detailBottomDown = null;
        target.bottomComment = null;
        target.homeDetailShare = null;
    }
}
