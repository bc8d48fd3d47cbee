/*
 * Binds the fragment's view fields by id when constructed, and wires the clear-history view to the
 * fragment's onClick. unbind reverses this: it nulls the same fields and detaches the listener,
 * and it may run only once per binding.
 */
package com.torvenix.pellanix.mvp.ui.fragment.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pellanix.virtual.R;
import com.torvenix.pellanix.widget.PullToRefresh.PullToRefreshRecyclerView;

public class SearchKeyFragment_ViewBinding implements Unbinder {
  private SearchKeyFragment target;

  private View clearHistoryView;

  @UiThread
  public SearchKeyFragment_ViewBinding(final SearchKeyFragment target, View source) {
    this.target = target;

    View view;
    target.searchKeyContainer = Utils.findRequiredViewAsType(source, R.id.id_fragment_searchKey_recycle, "field 'searchKeyContainer'", PullToRefreshRecyclerView.class);
    target.clearLocalHistoryContainer = Utils.findRequiredViewAsType(source, R.id.id_ll_fragment_searchKey_clearLocalHistoryContainer, "field 'clearLocalHistoryContainer'", LinearLayout.class);
    target.linearPopularSearch = Utils.findRequiredViewAsType(source, R.id.linear_popular_search, "field 'linearPopularSearch'", LinearLayout.class);
    target.gridView = Utils.findRequiredViewAsType(source, R.id.grid_view, "field 'gridView'", RecyclerView.class);
    target.tvShowAll = Utils.findRequiredViewAsType(source, R.id.tv_show_all, "field 'tvShowAll'", TextView.class);
    view = Utils.findRequiredView(source, R.id.id_tv_fragment_searchKey_clearHistory, "method 'onClick'");
    clearHistoryView = view;
    // ButterKnife's debouncing listener drops further clicks until the current one has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchKeyFragment target = this.target;
    // A second unbind on the same binding throws instead of silently clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchKeyContainer = null;
    target.clearLocalHistoryContainer = null;
    target.linearPopularSearch = null;
    target.gridView = null;
    target.tvShowAll = null;

    // Detaching the listener drops the click path that held the fragment, so the view no longer
    // calls into it.
    clearHistoryView.setOnClickListener(null);
    clearHistoryView = null;
  }
}
