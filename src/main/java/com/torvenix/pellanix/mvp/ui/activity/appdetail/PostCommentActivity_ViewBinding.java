/*
 * Attaches PostCommentActivity's view fields and its back-button handler to views under a root
 * view, by default the window's decor view, and releases them through the Unbinder contract. Each
 * lookup fails when the view is missing or of the wrong type. The back button keeps a reference
 * here so unbind can detach its listener. unbind nulls the target first, so a second call throws.
 */
package com.torvenix.pellanix.mvp.ui.activity.appdetail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pellanix.basecommonlib.widget.photoSelector.widget.MultiPickResultView;
import com.pellanix.virtual.R;
import com.torvenix.pellanix.widget.RatingBar;

public class PostCommentActivity_ViewBinding implements Unbinder {
    private PostCommentActivity target;

    /**
     * Kept only so that unbind can remove the click listener it was given.
     */
    private View viewActionBarBack;

    @UiThread
    public PostCommentActivity_ViewBinding(PostCommentActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PostCommentActivity_ViewBinding(final PostCommentActivity target, View source) {
        this.target = target;

        View view;
        target.photoPickerView = Utils.findRequiredViewAsType(source, R.id.id_mprv_activity_postComment_photoPicker, "field 'photoPickerView'", MultiPickResultView.class);
        // The icon id comes from a different module's R class than the other ids and must exist in
        // the inflated layout.
        target.appIcon = Utils.findRequiredViewAsType(source, com.torvenix.forum.R.id.app_icon, "field 'appIcon'", ImageView.class);
        target.postCommentRating = Utils.findRequiredViewAsType(source, R.id.post_comment_rating, "field 'postCommentRating'", RatingBar.class);
        target.postCommentContent = Utils.findRequiredViewAsType(source, R.id.post_comment_content, "field 'postCommentContent'", EditText.class);
        target.postCommentCommit = Utils.findRequiredViewAsType(source, R.id.post_comment_commit, "field 'postCommentCommit'", Button.class);
        target.appName = Utils.findRequiredViewAsType(source, R.id.app_name, "field 'appName'", TextView.class);
        // The back button has no field on the activity. It is looked up only to route its clicks
        // to onViewClicked.
        view = Utils.findRequiredView(source, R.id.id_ib_view_actionBar_back, "method 'onViewClicked'");
        viewActionBarBack = view;
        // DebouncingOnClickListener ignores clicks that arrive while an earlier one is still
        // pending, so rapid double taps call onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PostCommentActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.photoPickerView = null;
        target.appIcon = null;
        target.postCommentRating = null;
        target.postCommentContent = null;
        target.postCommentCommit = null;
        target.appName = null;
        
        // Detaching the listener drops the anonymous class's hold on the activity.
        viewActionBarBack.setOnClickListener(null);
        viewActionBarBack = null;
    }
}
