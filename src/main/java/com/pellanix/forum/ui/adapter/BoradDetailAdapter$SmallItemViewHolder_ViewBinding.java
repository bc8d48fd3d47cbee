/*
 * Binds the views of an image-text post row into BoradDetailAdapter.SmallItemViewHolder and
 * releases them again. The constructor looks up twelve views by id and stores them in the holder's
 * fields. unbind nulls those same fields and forgets the holder, and a second unbind throws
 * IllegalStateException.
 */
package com.pellanix.forum.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pellanix.forum.widget.RotateTextView;
import com.pellanix.virtual.R;

public class BoradDetailAdapter$SmallItemViewHolder_ViewBinding implements Unbinder {


    private BoradDetailAdapter.SmallItemViewHolder target;

    /**
     * Runs on the UI thread while the holder is being built. The holder reads tv_small_content's
     * max lines right after this, so every field here must be set before that read. An id missing
     * from the row, or a view of another class, makes findRequiredViewAsType throw with the quoted
     * field name.
     */
    @UiThread
    public BoradDetailAdapter$SmallItemViewHolder_ViewBinding(BoradDetailAdapter.SmallItemViewHolder target, View view) {
        this.target = target;

        target.tv_small_title = Utils.findRequiredViewAsType(view, R.id.tv_small_title, "field 'tv_small_title'", TextView.class);
        target.tv_small_content = Utils.findRequiredViewAsType(view, R.id.tv_small_content, "field 'tv_small_content'", TextView.class);
        target.tv_small_name = Utils.findRequiredViewAsType(view, R.id.tv_small_name, "field 'tv_small_name'", TextView.class);
        target.tv_small_time = Utils.findRequiredViewAsType(view, R.id.tv_small_time, "field 'tv_small_time'", TextView.class);
        // The field name differs from the id: tv_post_browse_count feeds tv_small_browse_count,
        // and it is the same id the list-mode row uses for its browse count.
        target.tv_small_browse_count = Utils.findRequiredViewAsType(view, R.id.tv_post_browse_count, "field 'tv_small_browse_count'", TextView.class);
        target.rtv_reward_number = Utils.findRequiredViewAsType(view, R.id.rtv_reward_number, "field 'rtv_reward_number'", RotateTextView.class);
        target.iv_small_pic = Utils.findRequiredViewAsType(view, R.id.iv_small_pic, "field 'iv_small_pic'", ImageView.class);
        target.play_layout = Utils.findRequiredViewAsType(view, R.id.play_layout, "field 'play_layout'", RelativeLayout.class);
        target.cb_topic_thumbs_num = Utils.findRequiredViewAsType(view, R.id.cb_topic_thumbs_num, "field 'cb_topic_thumbs_num'", CheckBox.class);
        target.tv_post_comment_num = Utils.findRequiredViewAsType(view, R.id.tv_post_comment_num, "field 'tv_post_comment_num'", TextView.class);
        target.iv_icon_lock_post = Utils.findRequiredViewAsType(view, R.id.iv_icon_lock_post, "field 'iv_icon_lock_post'", ImageView.class);
        target.item_layout = Utils.findRequiredViewAsType(view, R.id.item_layout, "field 'item_layout'", LinearLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        BoradDetailAdapter.SmallItemViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_small_title = null;
        target.tv_small_content = null;
        target.tv_small_name = null;
        target.tv_small_time = null;
        target.tv_small_browse_count = null;
        target.rtv_reward_number = null;
        target.iv_small_pic = null;
        target.play_layout = null;
        target.cb_topic_thumbs_num = null;
        target.tv_post_comment_num = null;
        target.iv_icon_lock_post = null;
        target.item_layout = null;
    }
}
