/*
 * Connects CommentDetailActivity's refresh list, photo picker, comment input and action bar views
 * by ID, and clears those references in unbind.
 */
package com.torvenix.pellanix.mvp.ui.activity.appdetail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pellanix.basecommonlib.widget.photoSelector.widget.MultiPickResultView;
import com.pellanix.virtual.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class CommentDetailActivity_ViewBinding implements Unbinder {

    /**
     * Non-null only between construction and the first unbind.
     */
    private CommentDetailActivity target;

    @UiThread
    public CommentDetailActivity_ViewBinding(CommentDetailActivity target) {
        // Searches the whole decor view, so the action bar views are found wherever they sit in
        // the window's hierarchy.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CommentDetailActivity_ViewBinding(CommentDetailActivity target, View source) {
        this.target = target;
        // Each lookup fails with an IllegalStateException naming the quoted field if the ID is
        // absent or the view has another type.
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        // The picker is bound as the shared library's MultiPickResultView; the layout must use
        // that class at this ID.
        target.commentDetailPhotoPicker = Utils.findRequiredViewAsType(source, R.id.comment_detail_photoPicker, "field 'commentDetailPhotoPicker'", MultiPickResultView.class);
        target.commentDetailAddImg = Utils.findRequiredViewAsType(source, R.id.comment_detail_addImg, "field 'commentDetailAddImg'", ImageView.class);
        target.commentDetailContent = Utils.findRequiredViewAsType(source, R.id.comment_detail_content, "field 'commentDetailContent'", EditText.class);
        target.commentDetailCommit = Utils.findRequiredViewAsType(source, R.id.comment_detail_commit, "field 'commentDetailCommit'", Button.class);
        target.actionBarBack = Utils.findRequiredViewAsType(source, R.id.id_ib_view_actionBar_back, "field 'actionBarBack'", ImageButton.class);
        target.actionBarMiddleTitle = Utils.findRequiredViewAsType(source, R.id.id_tv_view_actionBar_middleTitle, "field 'actionBarMiddleTitle'", TextView.class);
        // actionBarRightTitle is bound to tv_positive_sequence, so the field name and the ID
        // differ; a layout change must keep that ID.
        target.actionBarRightTitle = Utils.findRequiredViewAsType(source, R.id.tv_positive_sequence, "field 'actionBarRightTitle'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CommentDetailActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // Nulling target first makes any later unbind throw instead of clearing twice.
            this.target = null;
            // Drops every view reference bound above so the activity no longer holds them after
            // unbinding.
            target.mRefreshLayout = null;
            target.mRecyclerView = null;
            target.commentDetailPhotoPicker = null;
            target.commentDetailAddImg = null;
            target.commentDetailContent = null;
            target.commentDetailCommit = null;
            target.actionBarBack = null;
            target.actionBarMiddleTitle = null;
            target.actionBarRightTitle = null;
        }
    }
}
