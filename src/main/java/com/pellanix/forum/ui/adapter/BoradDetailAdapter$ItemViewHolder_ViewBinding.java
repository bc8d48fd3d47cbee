/*
 * Wires the views of a list-mode post row into the fields of BoradDetailAdapter.ItemViewHolder,
 * and clears them again later. The constructor looks up each view in the row by its resource id
 * and assigns it to the matching holder field. unbind nulls those same fields and drops the holder
 * reference, so the two lists have to stay in step whenever a field is added or removed. unbind
 * may run once per binding; a second call throws.
 */
package com.pellanix.forum.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pellanix.basecommonlib.widget.PatternListView;
import com.pellanix.basecommonlib.widget.assninegridview.AssNineGridView;
import com.pellanix.forum.widget.MixtureTextView;
import com.pellanix.forum.widget.RotateTextView;
import com.pellanix.virtual.R;
import com.dueeeke.videoplayer.player.VideoView;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Implements ButterKnife's Unbinder so that all of the holder's bound views can be released
 * through one call.
 */
public class BoradDetailAdapter$ItemViewHolder_ViewBinding implements Unbinder {


    /**
     * The holder being filled. It becomes null after unbind, and that null is how a repeated
     * unbind is detected.
     */
    private BoradDetailAdapter.ItemViewHolder target;

    /**
     * Must run on the UI thread. Each lookup goes through Utils.findRequiredViewAsType, which
     * throws IllegalStateException naming the quoted field if the id is missing from the row or
     * the view is not of the given class. A layout that lacks one of these ids therefore fails
     * when the holder is created, not when the view is first used.
     */
    @UiThread
    public BoradDetailAdapter$ItemViewHolder_ViewBinding(BoradDetailAdapter.ItemViewHolder target, View view) {
        this.target = target;

        target.user_name = Utils.findRequiredViewAsType(view, R.id.tv_user_nick, "field 'user_name'", TextView.class);
        target.chosen_theme_item_brief = Utils.findRequiredViewAsType(view, R.id.tv_post_name, "field 'chosen_theme_item_brief'", TextView.class);
        target.chosen_theme_item_info = Utils.findRequiredViewAsType(view, R.id.tv_post_content_introduction, "field 'chosen_theme_item_info'", TextView.class);
        target.chosen_theme_item_times = Utils.findRequiredViewAsType(view, R.id.tv_create_time, "field 'chosen_theme_item_times'", TextView.class);
        target.item_layout = Utils.findRequiredViewAsType(view, R.id.item_layout, "field 'item_layout'", LinearLayout.class);

        target.head_portrait = Utils.findRequiredViewAsType(view, R.id.tv_head_icon, "field 'head_portrait'", CircleImageView.class);
        // The id iv_board_touxian is bound as a LinearLayout, matching the field type in the
        // holder; changing that view's class in the layout means changing both places.
        target.mIv_touxian = Utils.findRequiredViewAsType(view, R.id.iv_board_touxian, "field 'mIv_touxian'", LinearLayout.class);
        target.patternListView = Utils.findRequiredViewAsType(view, R.id.tv_list_b_img, "field 'patternListView'", PatternListView.class);
        target.image_container = Utils.findRequiredViewAsType(view, R.id.layout_item_forum_post_image, "field 'image_container'", LinearLayout.class);
        target.angv = Utils.findRequiredViewAsType(view, R.id.angv_post_content_preview_image, "field 'angv'", AssNineGridView.class);
        // Only the player view is looked up here; its controller is created separately in the
        // holder's constructor after binding.
        target.dk_video_view = Utils.findRequiredViewAsType(view, R.id.dk_player, "field 'dk_video_view'", VideoView.class);
        target.landlord_title_double = Utils.findRequiredViewAsType(view, R.id.tv_postname_double, "field 'landlord_title_double'", MixtureTextView.class);
        target.mTvDelState = Utils.findRequiredViewAsType(view, R.id.tv_del_state, "field 'mTvDelState'", TextView.class);
        target.mTvDelEmpty = Utils.findRequiredViewAsType(view, R.id.tv_del_empty, "field 'mTvDelEmpty'", TextView.class);
        target.mTopState = Utils.findRequiredViewAsType(view, R.id.top_state, "field 'mTopState'", TextView.class);
        target.mTvBlank = Utils.findRequiredViewAsType(view, R.id.tv_blank, "field 'mTvBlank'", TextView.class);
        target.mTvEssenceState = Utils.findRequiredViewAsType(view, R.id.essence_state, "field 'mTvEssenceState'", TextView.class);
        target.mTvEssenceBlank = Utils.findRequiredViewAsType(view, R.id.essence_blank, "field 'mTvEssenceBlank'", TextView.class);
        target.rtvRewardNumber = Utils.findRequiredViewAsType(view, R.id.rtv_reward_number, "field 'rtvRewardNumber'", RotateTextView.class);
        target.mIvIconLockPost = Utils.findRequiredViewAsType(view, R.id.iv_icon_lock_post, "field 'mIvIconLockPost'", ImageView.class);
        target.mIvHeadFrame = Utils.findRequiredViewAsType(view, R.id.iv_head_frame, "field 'mIvHeadFrame'", ImageView.class);
        target.mTvBrowseNum = Utils.findRequiredViewAsType(view, R.id.tv_post_browse_count, "field 'mTvBrowseNum'", TextView.class);
        target.mCbThumb = Utils.findRequiredViewAsType(view, R.id.cb_topic_thumbs_num, "field 'mCbThumb'", CheckBox.class);
        target.mTvCommentNum = Utils.findRequiredViewAsType(view, R.id.tv_post_comment_num, "field 'mTvCommentNum'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        BoradDetailAdapter.ItemViewHolder target = this.target;
        // The field is read into a local first so that the null check and the reset below act on
        // one value; a second unbind finds null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The fields nulled here mirror the constructor's assignments one for one.
        target.user_name = null;
        target.chosen_theme_item_brief = null;
        target.chosen_theme_item_info = null;
        target.chosen_theme_item_times = null;
        target.item_layout = null;

        target.head_portrait = null;
        target.mIv_touxian = null;
        target.patternListView = null;
        target.image_container = null;
        target.angv = null;
        target.dk_video_view = null;
        target.landlord_title_double = null;
        target.mTvDelState = null;
        target.mTvDelEmpty = null;
        target.mTopState = null;
        target.mTvBlank = null;
        target.mTvEssenceState = null;
        target.mTvEssenceBlank = null;
        target.rtvRewardNumber = null;
        target.mIvIconLockPost = null;
        target.mIvHeadFrame = null;
        target.mTvBrowseNum = null;
        target.mCbThumb = null;
        target.mTvCommentNum = null;
    }
}
