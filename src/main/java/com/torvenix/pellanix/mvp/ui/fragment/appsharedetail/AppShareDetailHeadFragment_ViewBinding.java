/*
 * Assigns 19 views from the given source layout to fields of AppShareDetailHeadFragment by id,
 * casting each to its declared type, and unbind nulls those same fields. The constructor must run
 * on the UI thread after the layout is inflated, and each lookup fails at once if an id is absent
 * or a view has another type.
 */
package com.torvenix.pellanix.mvp.ui.fragment.appsharedetail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pellanix.basecommonlib.widget.FlowLineLayout;
import com.pellanix.virtual.R;

public class AppShareDetailHeadFragment_ViewBinding implements Unbinder {
	private AppShareDetailHeadFragment target;

	@UiThread
	public AppShareDetailHeadFragment_ViewBinding(AppShareDetailHeadFragment target, View source) {
		this.target = target;

		// Each lookup passes its field name for the error raised when the view is missing, which
		// identifies the failing binding.
		target.llAppDetailImgContainer = Utils.findRequiredViewAsType(source, R.id.ll_appDetail_imgContainer, "field 'llAppDetailImgContainer'", LinearLayout.class);
		target.hsvAppDetailImgContainer = Utils.findRequiredViewAsType(source, R.id.hsv_appDetail_imgContainer, "field 'hsvAppDetailImgContainer'", HorizontalScrollView.class);
		target.linearTag = Utils.findRequiredViewAsType(source, R.id.linear_tag, "field 'linearTag'", LinearLayout.class);
		target.appDetailTag = Utils.findRequiredViewAsType(source, R.id.tv_appDetail_tag_rlt, "field 'appDetailTag'", FlowLineLayout.class);
		target.moreTag = Utils.findRequiredViewAsType(source, R.id.iv_more_tag, "field 'moreTag'", ImageView.class);
		target.txtEdit = Utils.findRequiredViewAsType(source, R.id.txt_edit, "field 'txtEdit'", TextView.class);
		target.mRelativeRecentUpdates = Utils.findRequiredViewAsType(source, R.id.relative_recent_updates, "field 'mRelativeRecentUpdates'", RelativeLayout.class);
		target.mTvLatestEdition = Utils.findRequiredViewAsType(source, R.id.tv_latest_edition, "field 'mTvLatestEdition'", TextView.class);
		target.mLatestEditionContent = Utils.findRequiredViewAsType(source, R.id.latest_edition_content, "field 'mLatestEditionContent'", TextView.class);
		target.mViewAllEdition = Utils.findRequiredViewAsType(source, R.id.view_all_edition, "field 'mViewAllEdition'", TextView.class);
		target.mRelativeProductBrie = Utils.findRequiredViewAsType(source, R.id.relative_product_brie, "field 'mRelativeProductBrie'", RelativeLayout.class);
		target.mProduceBriefContent = Utils.findRequiredViewAsType(source, R.id.product_brief_content, "field 'mProduceBriefContent'", TextView.class);
		target.mViewAllBrief = Utils.findRequiredViewAsType(source, R.id.view_all_brief, "field 'mViewAllBrief'", TextView.class);
		target.mRelativeProduceInformation = Utils.findRequiredViewAsType(source, R.id.relative_product_information, "field 'mRelativeProduceInformation'", RelativeLayout.class);
		target.mProductInformationContent = Utils.findRequiredViewAsType(source, R.id.product_information_content, "field 'mProductInformationContent'", TextView.class);
		// detailReport and topicReward are bound as ImageButton and topicTest as RecyclerView, so
		// the layout must declare those view types at these ids.
		target.detailReport = Utils.findRequiredViewAsType(source, R.id.app_detail_report, "field 'detailReport'", ImageButton.class);
		target.topicReward = Utils.findRequiredViewAsType(source, R.id.tv_topic_reward, "field 'topicReward'", ImageButton.class);
		target.topicTest = Utils.findRequiredViewAsType(source, R.id.topic_test, "field 'topicTest'", RecyclerView.class);
		target.llRewardMore = Utils.findRequiredViewAsType(source, R.id.tv_reward_more, "field 'llRewardMore'", TextView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		AppShareDetailHeadFragment target = this.target;
		// Clearing target first turns any second unbind into an IllegalStateException instead of a
		// silent repeat.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		// Each field set in the constructor is reset to null here, so the fragment holds no views
		// once its view is gone, and code reading these fields after this point must expect null.
		target.llAppDetailImgContainer = null;
		target.hsvAppDetailImgContainer = null;
		target.linearTag = null;
		target.appDetailTag = null;
		target.moreTag = null;
		target.txtEdit = null;
		target.mRelativeRecentUpdates = null;
		target.mTvLatestEdition = null;
		target.mLatestEditionContent = null;
		target.mViewAllEdition = null;
		target.mRelativeProductBrie = null;
		target.mProduceBriefContent = null;
		target.mViewAllBrief = null;
		target.mRelativeProduceInformation = null;
		target.mProductInformationContent = null;
		target.detailReport = null;
		target.topicReward = null;
		target.topicTest = null;
		target.llRewardMore = null;
	}
}
