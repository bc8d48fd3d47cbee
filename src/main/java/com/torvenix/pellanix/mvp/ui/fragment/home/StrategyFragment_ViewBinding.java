/*
 * Looks up the refresh layout and list view of a StrategyFragment in its root view and stores them
 * in the fragment's fields, throwing if either is missing or has another type. unbind nulls both
 * fields and the stored target, so a second call throws IllegalStateException.
 */
package com.torvenix.pellanix.mvp.ui.fragment.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pellanix.virtual.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class StrategyFragment_ViewBinding implements Unbinder {
	private StrategyFragment target;

	@UiThread
	public StrategyFragment_ViewBinding(StrategyFragment target, View source) {
		this.target = target;

		target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
		target.mRecyclerView = Utils.findRequiredViewAsType(source, com.torvenix.forum.R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		StrategyFragment target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mSmartRefreshLayout = null;
		target.mRecyclerView = null;
	}
}
