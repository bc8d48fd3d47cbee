/*
 * Binds five views of a SpecialFragment from its layout into the fragment's fields when
 * constructed, and clears the same five fields in unbind. The constructor runs on the UI thread
 * against the fragment's root view. unbind drops its reference to the target, so it works once and
 * a second call throws IllegalStateException.
 */
package com.torvenix.pellanix.mvp.ui.fragment.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pellanix.virtual.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import de.hdodenhof.circleimageview.CircleImageView;

public class SpecialFragment_ViewBinding implements Unbinder {
	private SpecialFragment target;

	@UiThread
	public SpecialFragment_ViewBinding(SpecialFragment target, View source) {
		this.target = target;

		// Each lookup throws an exception naming the field if the id is absent or the view has
		// another type, and the ids come from two different R classes, so both resource packages
		// must define them.
		target.redPoint = Utils.findRequiredViewAsType(source, R.id.id_iv_fragment_manager_redPoint, "field 'redPoint'", ImageView.class);
		target.headImgView = Utils.findRequiredViewAsType(source, R.id.id_iv_fragment_manager_userCenter, "field 'headImgView'", CircleImageView.class);
		target.mLayoutManage = Utils.findRequiredViewAsType(source, com.torvenix.forum.R.id.manage_msg, "field 'mLayoutManage'", FrameLayout.class);
		target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
		target.mRecyclerView = Utils.findRequiredViewAsType(source, com.torvenix.forum.R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		SpecialFragment target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.redPoint = null;
		target.headImgView = null;
		target.mLayoutManage = null;
		target.mSmartRefreshLayout = null;
		target.mRecyclerView = null;
	}
}
