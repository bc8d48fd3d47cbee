/*
 * Binds a ChooseBoradActivity to its layout with ButterKnife. The constructor finds the list, the
 * "more" row, the offline, load-failure and empty panels and the confirm text, and stores them in
 * the activity's fields. It attaches debouncing click listeners that call ChooseboradMore, the
 * three retry methods and onChooseConfirm. The five clicked views are held here so unbind can
 * remove their listeners after clearing the fields. unbind works once; a second call throws
 * IllegalStateException.
 */
package com.pellanix.forum.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pellanix.forum.widget.recyclerview.core.PageRecyclerView;
import com.pellanix.virtual.R;

public class ChooseBoradActivity_ViewBinding implements Unbinder {
    private ChooseBoradActivity target;
    /**
     * Held only so unbind can detach the listener that calls ChooseboradMore.
     */
    private View moreView;
    private View offlineView;
    private View loadloseView;
    private View emptyClickView;
    private View confirmView;

    @UiThread
    public ChooseBoradActivity_ViewBinding(ChooseBoradActivity target) {
        // Searches the whole window decor view, so each required id must exist in the activity's
        // content.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ChooseBoradActivity_ViewBinding(final ChooseBoradActivity target, View source) {
        this.target = target;

        // Throws, naming the quoted field, if the id is missing or the view is not a
        // PageRecyclerView.
        target.forum_recycle = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'forum_recycle'", PageRecyclerView.class);
        // Found as a View first because it both fills the more field and takes a click listener.
        View view = Utils.findRequiredView(source, R.id.ll_chooseborad_more, "field 'more' and method 'ChooseboradMore'");
        target.more = Utils.castView(view, R.id.ll_chooseborad_more, "field 'more'", LinearLayout.class);
        moreView = view;
        // The debouncing listener ignores repeat clicks that land before it re-enables, so a
        // double tap opens AddAppActivity once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.ChooseboradMore();
            }
        });
        view = Utils.findRequiredView(source, R.id.id_activity_offline, "field 'offline' and method 'onRetryforOnffile'");
        target.offline = Utils.castView(view, R.id.id_activity_offline, "field 'offline'", LinearLayout.class);
        offlineView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onRetryforOnffile();
            }
        });
        view = Utils.findRequiredView(source, R.id.id_activity_loadlose, "field 'loadlose' and method 'onRetryforLoadLose'");
        target.loadlose = Utils.castView(view, R.id.id_activity_loadlose, "field 'loadlose'", LinearLayout.class);
        loadloseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onRetryforLoadLose();
            }
        });
        // The empty panel's view is stored as emptyClickView, separate from the activity's
        // emptyView field, and unbind clears both.
        view = Utils.findRequiredView(source, R.id.id_activity_emptyView, "field 'emptyView' and method 'onRetryforEmpty'");
        target.emptyView = Utils.castView(view, R.id.id_activity_emptyView, "field 'emptyView'", LinearLayout.class);
        emptyClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onRetryforEmpty();
            }
        });
        // Tapping confirm runs onChooseConfirm, whose effect depends on the activity's jumpType.
        view = Utils.findRequiredView(source, R.id.tv_choose_confirm, "field 'mTvChooseConfirm' and method 'onChooseConfirm'");
        target.mTvChooseConfirm = Utils.castView(view, R.id.tv_choose_confirm, "field 'mTvChooseConfirm'", TextView.class);
        confirmView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onChooseConfirm();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ChooseBoradActivity target = this.target;
        // Clearing target first makes any further call fail here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.forum_recycle = null;
        target.more = null;
        target.offline = null;
        target.loadlose = null;
        target.emptyView = null;
        target.mTvChooseConfirm = null;

        // Removing the listeners drops the anonymous listeners' hold on the activity through the
        // views.
        moreView.setOnClickListener(null);
        moreView = null;
        offlineView.setOnClickListener(null);
        offlineView = null;
        loadloseView.setOnClickListener(null);
        loadloseView = null;
        emptyClickView.setOnClickListener(null);
        emptyClickView = null;
        confirmView.setOnClickListener(null);
        confirmView = null;
    }
}
