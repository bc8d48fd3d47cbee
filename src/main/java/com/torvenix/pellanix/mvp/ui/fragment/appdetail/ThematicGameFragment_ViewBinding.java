/*
 * Connects ThematicGameFragment's two bound view fields to views in an inflated layout and clears
 * them again on unbind.
 */
package com.torvenix.pellanix.mvp.ui.fragment.appdetail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pellanix.virtual.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ThematicGameFragment_ViewBinding implements Unbinder {
	private ThematicGameFragment target;

	@UiThread
	public ThematicGameFragment_ViewBinding(ThematicGameFragment target, View source) {
		this.target = target;

		// findRequiredViewAsType throws if the id is absent from source or the view has another
		// type, so binding fails at once rather than later.
		target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
		target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		ThematicGameFragment target = this.target;
		// The target is cleared before the fields, so a second unbind throws; afterwards the
		// fragment sees null views, which its checks on mRecyclerView allow for.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mRefreshLayout = null;
		target.mRecyclerView = null;
	}
}
