/*
 * Resolves twenty-one views of the dialog by id into its fields and hooks two clicks, each handler
 * receiving the tapped view. The refresh icon and the offline layout are looked up twice, once as
 * fields and once as click sources. The second references are kept here so unbind can remove their
 * listeners after clearing the dialog's fields. All binding happens in the constructor.
 */
package com.torvenix.pellanix.mvp.ui.activity.appsharedetail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pellanix.forum.widget.ForumRadioGroup;
import com.pellanix.virtual.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Binds the tip screen's views, and its refresh and offline-retry clicks.
 */
public class BmShareRewardDialog_ViewBinding implements Unbinder {
    /**
     * Bound dialog. It is null once unbound.
     */
    private BmShareRewardDialog target;

    /**
     * Kept only for unbind, which has no other handle on these two click sources.
     */
    private View viewRefresh;
    private View viewOffline;

    @UiThread
    public BmShareRewardDialog_ViewBinding(BmShareRewardDialog target) {
        // Searches the window's decor view, so the dialog's content must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BmShareRewardDialog_ViewBinding(final BmShareRewardDialog target, View source) {
        this.target = target;

        target.mHvRewardHeadphoto = Utils.findRequiredViewAsType(source, R.id.hv_reward_headphoto, "field 'mHvRewardHeadphoto'", CircleImageView.class);
        target.mTvRewardAdminname = Utils.findRequiredViewAsType(source, R.id.tv_reward_adminname, "field 'mTvRewardAdminname'", TextView.class);
        target.mTvRewardPostsign = Utils.findRequiredViewAsType(source, R.id.tv_reward_postsign, "field 'mTvRewardPostsign'", TextView.class);
        // This view is also the refresh click source below. The field and the listener refer to
        // the same view, looked up twice.
        target.mIvRewardRefresh = Utils.findRequiredViewAsType(source, R.id.iv_reward_refresh, "field 'mIvRewardRefresh'", ImageView.class);
        target.mTvRewardRewardnumb = Utils.findRequiredViewAsType(source, R.id.tv_reward_rewardnumb, "field 'mTvRewardRewardnumb'", TextView.class);
        target.mTvRewardBmbeansnumb = Utils.findRequiredViewAsType(source, R.id.tv_reward_bmbeansnumb, "field 'mTvRewardBmbeansnumb'", TextView.class);
        // Each of the five radio buttons is required, so a layout lacking any one of them makes
        // the constructor throw.
        target.mRb_one = Utils.findRequiredViewAsType(source, R.id.rb_reward_one, "field 'mRb_one'", RadioButton.class);
        target.mRb_two = Utils.findRequiredViewAsType(source, R.id.rb_reward_two, "field 'mRb_two'", RadioButton.class);
        target.mRb_three = Utils.findRequiredViewAsType(source, R.id.rb_reward_three, "field 'mRb_three'", RadioButton.class);
        target.mRb_four = Utils.findRequiredViewAsType(source, R.id.rb_reward_four, "field 'mRb_four'", RadioButton.class);
        target.mRb_five = Utils.findRequiredViewAsType(source, R.id.rb_reward_five, "field 'mRb_five'", RadioButton.class);
        target.mEt_other = Utils.findRequiredViewAsType(source, R.id.et_reward_other, "field 'mEt_other'", EditText.class);
        // loadlose and offline are two separate layouts, and offline also serves as the retry
        // click source.
        target.loadlose = Utils.findRequiredViewAsType(source, R.id.id_activity_loadlose, "field 'loadlose'", LinearLayout.class);
        target.offline = Utils.findRequiredViewAsType(source, R.id.id_activity_offline, "field 'offline'", LinearLayout.class);
        target.mEtReward = Utils.findRequiredViewAsType(source, R.id.et_reward, "field 'mEtReward'", EditText.class);
        target.mBtnReward = Utils.findRequiredViewAsType(source, R.id.btn_reward, "field 'mBtnReward'", Button.class);
        target.mRgRewardGroup = Utils.findRequiredViewAsType(source, R.id.rg_reward_group, "field 'mRgRewardGroup'", ForumRadioGroup.class);
        // Cast to LinearLayout, so the view at this id must be a LinearLayout or a subclass, or
        // binding throws.
        target.mIv_touxian = Utils.findRequiredViewAsType(source, R.id.iv_board_touxian, "field 'mIv_touxian'", LinearLayout.class);
        target.mLl_content = Utils.findRequiredViewAsType(source, R.id.ll_reward_content, "field 'mLl_content'", LinearLayout.class);
        target.mLlRewardList = Utils.findRequiredViewAsType(source, R.id.ll_reward_list, "field 'mLlRewardList'", LinearLayout.class);
        target.rewardMore = Utils.findRequiredViewAsType(source, R.id.ll_reward_more, "field 'rewardMore'", LinearLayout.class);
        // Found again, untyped, purely as the click source. The description names the method, so a
        // missing id reports it.
        viewRefresh = Utils.findRequiredView(source, R.id.iv_reward_refresh, "method 'updateReward'");
        // Debounced, so a second tap before the main thread re-enables clicks is dropped instead
        // of refreshing twice.
        viewRefresh.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.updateReward(v);
            }
        });
        // The offline layout is the tap target that triggers requestData.
        viewOffline = Utils.findRequiredView(source, R.id.id_activity_offline, "method 'requestData'");
        viewOffline.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.requestData(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        BmShareRewardDialog target = this.target;
        // Throws if already unbound, since target was nulled on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mHvRewardHeadphoto = null;
        target.mTvRewardAdminname = null;
        target.mTvRewardPostsign = null;
        target.mIvRewardRefresh = null;
        target.mTvRewardRewardnumb = null;
        target.mTvRewardBmbeansnumb = null;
        target.mRb_one = null;
        target.mRb_two = null;
        target.mRb_three = null;
        target.mRb_four = null;
        target.mRb_five = null;
        target.mEt_other = null;
        target.loadlose = null;
        target.offline = null;
        target.mEtReward = null;
        target.mBtnReward = null;
        target.mRgRewardGroup = null;
        target.mIv_touxian = null;
        target.mLl_content = null;
        target.mLlRewardList = null;
        target.rewardMore = null;

        // Removing the listeners drops the anonymous classes' hold on the dialog. This step comes
        // after the field resets but uses the binder's own references, which are still set at that
        // point.
        viewRefresh.setOnClickListener(null);
        viewRefresh = null;
        viewOffline.setOnClickListener(null);
        viewOffline = null;
    }
}
