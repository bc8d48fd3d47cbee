/*
 * Wires the comment editor screen using ButterKnife's generated-binding pattern. The constructor
 * looks up each view by id under a root view, stores some on the activity's fields, and attaches
 * debounced click listeners that call the activity's handler methods. It keeps its own references
 * to the four clickable views so that unbind can detach their listeners. unbind clears the
 * activity's fields and those listeners, and it may be called only once.
 */
package com.pellanix.forum.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pellanix.forum.richeditor.RichEditor;
import com.pellanix.virtual.R;

/**
 * Binds the comment editor's views and its four buttons: bold, send, picture and app.
 */
public class AddPostActivity_ViewBinding implements Unbinder {
  private AddPostActivity target;

  private View boldView;

  private View submitView;

  private View imageView;

  private View appsView;

  @UiThread
  public AddPostActivity_ViewBinding(AddPostActivity target) {
    // Uses the window's decor view as the root, so the activity must have set its content view
    // before this binding is created.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddPostActivity_ViewBinding(final AddPostActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if no view has this id, and the quoted description goes into that
    // exception's message.
    view = Utils.findRequiredView(source, R.id.add_discuss_apps, "field 'iv_addapps' and method 'addApps'");
    target.iv_addapps = Utils.castView(view, R.id.add_discuss_apps, "field 'iv_addapps'", ImageView.class);
    appsView = view;
    // The debouncing listener drops taps that repeat while a previous click is still being
    // handled, so addApps is not run twice for one fast double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addApps();
      }
    });
    view = Utils.findRequiredView(source, R.id.add_post_bold, "field 'iv_bold' and method 'onSetBold'");
    target.iv_bold = Utils.castView(view, R.id.add_post_bold, "field 'iv_bold'", ImageView.class);
    boldView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSetBold();
      }
    });
    // Fails with an exception if the view under this id is not a RichEditor.
    target.mContentEdit = Utils.findRequiredViewAsType(source, R.id.add_post_content, "field 'mContentEdit'", RichEditor.class);
    target.mTvDraftsHint = Utils.findRequiredViewAsType(source, R.id.tv_drafts_hint, "field 'mTvDraftsHint'", TextView.class);
    // The send and picture buttons get no activity field, only a listener, so these binding fields
    // are the only references to them.
    view = Utils.findRequiredView(source, R.id.add_post_submit, "method 'submit'");
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submit();
      }
    });
    view = Utils.findRequiredView(source, R.id.add_post_img, "method 'postImg'");
    imageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.postImg();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddPostActivity target = this.target;
    // A second unbind throws, because target was cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_addapps = null;
    target.iv_bold = null;
    target.mContentEdit = null;
    target.mTvDraftsHint = null;

    // Removing the listeners drops the anonymous classes that capture the activity, so the views
    // no longer reference it after unbind.
    appsView.setOnClickListener(null);
    appsView = null;
    boldView.setOnClickListener(null);
    boldView = null;
    submitView.setOnClickListener(null);
    submitView = null;
    imageView.setOnClickListener(null);
    imageView = null;
  }
}
