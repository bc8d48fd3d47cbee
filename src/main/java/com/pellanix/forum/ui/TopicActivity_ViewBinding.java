/*
 * Binds TopicActivity's views for ButterKnife. The two-argument constructor looks up each required
 * view in source and assigns it to the activity's field. For the seven clickable views it also
 * keeps the view and installs a debounced listener that calls the matching activity method.
 * unbind() clears every assigned field on the activity, then detaches the seven listeners and
 * drops the kept views. The constructor needs the activity's layout to be in place, because each
 * lookup requires its view to exist. unbind() can run only once, since a second call finds target
 * null and throws.
 */
package com.pellanix.forum.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dueeeke.videoplayer.player.VideoView;
import com.pellanix.forum.widget.BmImageView;
import com.pellanix.forum.widget.recyclerview.ContentStatusView;
import com.pellanix.forum.widget.recyclerview.core.PageRecyclerView;
import com.pellanix.forum.widget.recyclerview.refresh.PageSwipeRefreshLayout;
import com.pellanix.virtual.R;

/**
 * ButterKnife binding for TopicActivity: assigns its view fields and routes the clicks of its
 * status panels, menus, collect and share buttons to their methods; unbind() undoes both.
 */
public class TopicActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind(); a null value marks the bindings as cleared.
   */
  private TopicActivity target;

  /**
   * These seven hold the clickable views, so unbind() can remove their listeners after the
   * activity's fields are nulled.
   */
  private View id_activity_offlineView;
  private View id_activity_emptyViewView;
  private View id_activity_loadloseView;
  private View iv_admin_postView;
  private View iv_user_postView;
  private View topic_collectView;
  private View topic_shapeView;

  @UiThread
  public TopicActivity_ViewBinding(TopicActivity target) {
    // Uses the window's decor view as the root, so every id is searched across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TopicActivity_ViewBinding(final TopicActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or its view is not of the given class; the
    // quoted string names the field in that error.
    target.csv = Utils.findRequiredViewAsType(source, R.id.csv, "field 'csv'", ContentStatusView.class);
    target.mLayoutBottomReply = Utils.findRequiredViewAsType(source, R.id.topic_bottom_reply, "field 'mLayoutBottomReply'", LinearLayout.class);
    target.mTvTopicPageHint = Utils.findRequiredViewAsType(source, R.id.tv_topic_page_hint, "field 'mTvTopicPageHint'", TextView.class);
    target.mLayoutPermission = Utils.findRequiredViewAsType(source, R.id.layout_permission_post, "field 'mLayoutPermission'", LinearLayout.class);
    target.forum_recycle = Utils.findRequiredViewAsType(source, com.torvenix.forum.R.id.recyclerView, "field 'forum_recycle'", PageRecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", PageSwipeRefreshLayout.class);
    target.topic_bottom_bar = Utils.findRequiredViewAsType(source, R.id.topic_bottom_bar, "field 'topic_bottom_bar'", LinearLayout.class);
    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.titleLayout, "field 'titleLayout'", RelativeLayout.class);
    target.topic_title = Utils.findRequiredViewAsType(source, R.id.topic_title, "field 'topic_title'", TextView.class);
    target.iv_back = Utils.findRequiredViewAsType(source, com.torvenix.forum.R.id.iv_back, "field 'iv_back'", ImageView.class);
    target.mVideoView = Utils.findRequiredViewAsType(source, R.id.videoView, "field 'mVideoView'", VideoView.class);
    target.topic_bottom_repl_hint = Utils.findRequiredViewAsType(source, R.id.topic_bottom_repl_hint, "field 'topic_bottom_repl_hint'", TextView.class);
    target.linearTopic = Utils.findRequiredViewAsType(source, R.id.linear_topic, "field 'linearTopic'", LinearLayout.class);
    target.vote_up = Utils.findRequiredViewAsType(source, R.id.topic_thumbs_up, "field 'vote_up'", BmImageView.class);
    target.thumbsNumber = Utils.findRequiredViewAsType(source, R.id.thumbs_number, "field 'thumbsNumber'", TextView.class);
    target.ivFloatingTop = Utils.findRequiredViewAsType(source, R.id.iv_floating_top, "field 'ivFloatingTop'", ImageView.class);
    // A clickable view is fetched once, then cast for the field, kept for unbind() and given a
    // listener. Its description names both the field and the method, so a lookup error points to
    // both.
    view = Utils.findRequiredView(source, R.id.id_activity_offline, "field 'offline' and method 'onRetryforOnffile'");
    target.offline = Utils.castView(view, R.id.id_activity_offline, "field 'offline'", LinearLayout.class);
    id_activity_offlineView = view;
    // The debouncing listener ignores a quick repeat tap, so a fast double tap calls the retry
    // method once instead of twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRetryforOnffile();
      }
    });
    view = Utils.findRequiredView(source, R.id.id_activity_emptyView, "field 'emptyView' and method 'onRetryforEmpty'");
    target.emptyView = Utils.castView(view, R.id.id_activity_emptyView, "field 'emptyView'", LinearLayout.class);
    id_activity_emptyViewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRetryforEmpty();
      }
    });
    view = Utils.findRequiredView(source, R.id.id_activity_loadlose, "field 'loadlose' and method 'onRetryforLoadLose'");
    target.loadlose = Utils.castView(view, R.id.id_activity_loadlose, "field 'loadlose'", LinearLayout.class);
    id_activity_loadloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRetryforLoadLose();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_admin_post, "field 'mIvAdminPost' and method 'onDelPost'");
    target.mIvAdminPost = Utils.castView(view, R.id.iv_admin_post, "field 'mIvAdminPost'", ImageView.class);
    iv_admin_postView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDelPost();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_user_post, "field 'mIvUserPost' and method 'onUserPost'");
    target.mIvUserPost = Utils.castView(view, R.id.iv_user_post, "field 'mIvUserPost'", ImageView.class);
    iv_user_postView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUserPost();
      }
    });
    // topic_collect and topicShape are BmImageView fields, so castView checks for that class, not
    // plain ImageView.
    view = Utils.findRequiredView(source, R.id.topic_collect, "field 'topic_collect' and method 'onCollect'");
    target.topic_collect = Utils.castView(view, R.id.topic_collect, "field 'topic_collect'", BmImageView.class);
    topic_collectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCollect();
      }
    });
    view = Utils.findRequiredView(source, R.id.topic_shape, "field 'topicShape' and method 'onClickTopicShape'");
    target.topicShape = Utils.castView(view, R.id.topic_shape, "field 'topicShape'", BmImageView.class);
    topic_shapeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickTopicShape();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TopicActivity target = this.target;
    // A second unbind() fails here instead of clearing fields twice; target is nulled next so this
    // check holds on any later call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the activity's views be freed; any code in the activity that reads
    // them after unbind() gets null.
    target.csv = null;
    target.loadlose = null;
    target.emptyView = null;
    target.offline = null;
    target.mLayoutBottomReply = null;
    target.mIvUserPost = null;
    target.mIvAdminPost = null;
    target.mTvTopicPageHint = null;
    target.mLayoutPermission = null;
    target.forum_recycle = null;
    target.swipeRefreshLayout = null;
    target.topic_bottom_bar = null;
    target.topic_collect = null;
    target.topicShape = null;
    target.titleLayout = null;
    target.topic_title = null;
    target.iv_back = null;
    target.mVideoView = null;
    target.topic_bottom_repl_hint = null;
    target.linearTopic = null;
    target.vote_up = null;
    target.thumbsNumber = null;
    target.ivFloatingTop = null;

    // The listeners are removed too, because each anonymous listener holds the target activity and
    // would keep it reachable through the kept views.
    id_activity_offlineView.setOnClickListener(null);
    id_activity_offlineView = null;
    id_activity_emptyViewView.setOnClickListener(null);
    id_activity_emptyViewView = null;
    id_activity_loadloseView.setOnClickListener(null);
    id_activity_loadloseView = null;
    iv_admin_postView.setOnClickListener(null);
    iv_admin_postView = null;
    iv_user_postView.setOnClickListener(null);
    iv_user_postView = null;
    topic_collectView.setOnClickListener(null);
    topic_collectView = null;
    topic_shapeView.setOnClickListener(null);
    topic_shapeView = null;
  }
}
