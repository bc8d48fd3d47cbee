/*
 * Connects AddDiscussActivity to its layout: the constructor finds the editor, title field, board
 * and post-type controls, toolbar icons and status views by id and assigns them to the activity's
 * fields. Seven views also get click listeners that call the matching activity method (onSetBold,
 * addApps, chooseBorad, choosePost, addPosts, addAt, addImg). Those views are kept here only so
 * unbind can detach their listeners. unbind may run once; it nulls every bound field and listener
 * reference.
 */
package com.pellanix.forum.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pellanix.forum.richeditor.RichEditor;
import com.pellanix.virtual.R;

public class AddDiscussActivity_ViewBinding implements Unbinder {
  private AddDiscussActivity target;

  private View boldView;

  private View addAppsView;

  private View chooseBoradView;

  private View selectPostView;

  private View subjectView;

  private View atView;

  private View addImgView;

  @UiThread
  public AddDiscussActivity_ViewBinding(AddDiscussActivity target) {
    // The decor view lets lookups reach every view in the activity's window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddDiscussActivity_ViewBinding(final AddDiscussActivity target, View source) {
    this.target = target;

    View view;
    // The content area is the RichEditor type, so a plain text view at this id would fail the type
    // check.
    target.mContentEdit = Utils.findRequiredViewAsType(source, R.id.add_discuss_content, "field 'mContentEdit'", RichEditor.class);
    target.add_discuss_title = Utils.findRequiredViewAsType(source, R.id.add_discuss_title, "field 'add_discuss_title'", EditText.class);
    target.select_borad = Utils.findRequiredViewAsType(source, R.id.select_borad, "field 'select_borad'", TextView.class);
    view = Utils.findRequiredView(source, R.id.add_discuss_bold, "field 'iv_bold' and method 'onSetBold'");
    target.iv_bold = Utils.castView(view, R.id.add_discuss_bold, "field 'iv_bold'", ImageView.class);
    boldView = view;
    // Each listener goes through DebouncingOnClickListener, so a rapid second tap on any bound
    // button is ignored until the first has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSetBold();
      }
    });
    view = Utils.findRequiredView(source, R.id.add_discuss_apps, "field 'iv_addapps' and method 'addApps'");
    target.iv_addapps = Utils.castView(view, R.id.add_discuss_apps, "field 'iv_addapps'", ImageView.class);
    addAppsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.addApps();
      }
    });
    // The submit view is bound as a field only; any click handling for it is set up by the
    // activity.
    target.tv_submit = Utils.findRequiredViewAsType(source, R.id.add_discuss_submit, "field 'tv_submit'", TextView.class);
    target.mTvDraftsHint = Utils.findRequiredViewAsType(source, R.id.tv_drafts_hint, "field 'mTvDraftsHint'", TextView.class);
    view = Utils.findRequiredView(source, R.id.choose_borad, "field 'choose_borad' and method 'chooseBorad'");
    target.choose_borad = Utils.castView(view, R.id.choose_borad, "field 'choose_borad'", LinearLayout.class);
    chooseBoradView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.chooseBorad();
      }
    });
    target.tvPostType = Utils.findRequiredViewAsType(source, R.id.tv_post_type, "field 'tvPostType'", TextView.class);
    view = Utils.findRequiredView(source, R.id.linear_select_post, "field 'linearSelectPost' and method 'choosePost'");
    target.linearSelectPost = Utils.castView(view, R.id.linear_select_post, "field 'linearSelectPost'", LinearLayout.class);
    selectPostView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.choosePost();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_dialog_reply_subject, "field 'iv_subject' and method 'addPosts'");
    target.iv_subject = Utils.castView(view, R.id.iv_dialog_reply_subject, "field 'iv_subject'", ImageView.class);
    subjectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.addPosts();
      }
    });
    // This id and pb_loading come from com.torvenix.forum.R rather than this package's R. They must
    // still resolve to views inside this activity's layout.
    view = Utils.findRequiredView(source, com.torvenix.forum.R.id.iv_dialog_reply_at, "field 'iv_at' and method 'addAt'");
    target.iv_at = Utils.castView(view, com.torvenix.forum.R.id.iv_dialog_reply_at, "field 'iv_at'", ImageView.class);
    atView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.addAt();
      }
    });
    // Bound as a plain View with no type check, so any view type at this id is accepted.
    target.viewStatus = Utils.findRequiredView(source, R.id.view_status, "field 'viewStatus'");
    target.progressBar = Utils.findRequiredViewAsType(source, com.torvenix.forum.R.id.pb_loading, "field 'progressBar'", ProgressBar.class);
    // This image button gets a click handler but no activity field, so unbind only removes its
    // listener.
    view = Utils.findRequiredView(source, R.id.add_discuss_img, "method 'addImg'");
    addImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.addImg();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddDiscussActivity target = this.target;
    // Calling unbind twice throws instead of clearing again.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    // Nulling the fields leaves the activity holding no view references after unbind.
    target.mContentEdit = null;
    target.add_discuss_title = null;
    target.select_borad = null;
    target.iv_bold = null;
    target.iv_addapps = null;
    target.tv_submit = null;
    target.mTvDraftsHint = null;
    target.choose_borad = null;
    target.tvPostType = null;
    target.linearSelectPost = null;
    target.iv_subject = null;
    target.iv_at = null;
    target.viewStatus = null;
    target.progressBar = null;

    // The listeners are detached too, so a late tap can't call into an activity whose fields are
    // now null.
    boldView.setOnClickListener(null);
    boldView = null;
    addAppsView.setOnClickListener(null);
    addAppsView = null;
    chooseBoradView.setOnClickListener(null);
    chooseBoradView = null;
    selectPostView.setOnClickListener(null);
    selectPostView = null;
    subjectView.setOnClickListener(null);
    subjectView = null;
    atView.setOnClickListener(null);
    atView = null;
    addImgView.setOnClickListener(null);
    addImgView = null;
  }
}
