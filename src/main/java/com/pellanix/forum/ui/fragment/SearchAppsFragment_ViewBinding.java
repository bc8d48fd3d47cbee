/*
 * Assigns the single result-list view of the SearchAppsFragment layout into its field, and nulls
 * it on unbind.
 */
package com.pellanix.forum.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pellanix.virtual.R;
import com.torvenix.pellanix.widget.PullToRefresh.PullToRefreshRecyclerView;

public class SearchAppsFragment_ViewBinding implements Unbinder {
    private SearchAppsFragment target;

    @UiThread
    public SearchAppsFragment_ViewBinding(SearchAppsFragment target, View source) {
        this.target = target;

        target.searchKeyContainer = Utils.findRequiredViewAsType(source, R.id.id_ptrr_fragment_searchKey_searchKeyContainer, "field 'searchKeyContainer'", PullToRefreshRecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SearchAppsFragment target = this.target;
        // A null target means unbind already ran, so a second call throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.searchKeyContainer = null;
    }
}
