package com.torvenix.pellanix.mvp.ui.fragment.home;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.pellanix.basecommonlib.image.ImageLoader;
import com.pellanix.basecommonlib.entity.LoginComplete;
import com.pellanix.basecommonlib.entity.UpdateInfo;
import com.pellanix.basecommonlib.utils.UserManager;
import com.pellanix.virtual.R;
import com.torvenix.pellanix.data.information.InformationBean;
import com.torvenix.pellanix.mvp.contract.CourseContract;
import com.torvenix.pellanix.mvp.presenter.CoursePresenterImpl;
import com.torvenix.pellanix.mvp.ui.activity.MjbMainActivity;
import com.torvenix.pellanix.mvp.ui.activity.WebViewActivity;
import com.torvenix.pellanix.mvp.ui.activity.messageCenter.MessageCenterActivity;
import com.torvenix.pellanix.mvp.ui.adapter.SpecialAdapter;
import com.torvenix.pellanix.mvp.ui.fragment.base.BamenFragment;
import com.torvenix.pellanix.util.ScreenUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.tendcloud.tenddata.TCAgent;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SpecialFragment extends BamenFragment implements View.OnClickListener, CourseContract.CourseView, OnRefreshLoadMoreListener {

	@BindView(R.id.id_iv_fragment_manager_redPoint)
	ImageView redPoint;

	@BindView(R.id.id_iv_fragment_manager_userCenter)
	CircleImageView headImgView;

	@BindView(com.torvenix.forum.R.id.manage_msg)
	FrameLayout mLayoutManage;

	@BindView(R.id.refreshLayout)
	SmartRefreshLayout mSmartRefreshLayout;

	@BindView(com.torvenix.forum.R.id.recyclerView)
	RecyclerView mRecyclerView;

	private SpecialAdapter specialAdapter;
	private CourseContract.CoursePresenter presenter;

	private List<InformationBean> infoList;
	private int pageIndex = 0;
	private int pageSize = 10;
	@Override
	public int getLayoutId() {
		return R.layout.fragment_special;
	}

	@Override
	protected ViewGroup.LayoutParams getStatusBarLayoutParams() {
		return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ScreenUtils.getStatusBarHeight(getActivity()));
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		EventBus.getDefault().register(this);//注册订阅者
		loadHeadImage(UserManager.getInstance().userIcon);
		updateRedPoint();
		LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
		layoutManager.setOrientation(OrientationHelper.VERTICAL);
		mRecyclerView.setLayoutManager(layoutManager);
		mRecyclerView.setHasFixedSize(false);
		mRecyclerView.setNestedScrollingEnabled(false);
		mSmartRefreshLayout.setOnRefreshLoadMoreListener(this);
		mSmartRefreshLayout.setEnableLoadMore(true);
		specialAdapter = new SpecialAdapter(activity, infoList);
		mRecyclerView.setAdapter(specialAdapter);
		headImgView.setOnClickListener(this);
		mLayoutManage.setOnClickListener(this);
		specialAdapter.setOnItemClickListener((adapter, view1, position) -> {
			InformationBean info = specialAdapter.getData().get(position);
			StringBuffer sb = new StringBuffer("https://m.articles.example/app_article.html?");
			sb.append("id=").append(info.getId()).append("&name=")
					.append(Uri.encode(String.valueOf(info.getTitle()))).append("&title=")
					.append(Uri.encode(String.valueOf(info.getDescription()))).append("&time=")
					.append(info.getUpdatetime());
			Intent intent = new Intent(activity, WebViewActivity.class);
			intent.putExtra("webUrl",sb.toString());
			intent.putExtra("title", "八门神器");
			startActivity(intent);
		});
		loadData(pageIndex,pageSize);
	}

	private void loadData(int pageIndex,int pageSize){
		presenter = new CoursePresenterImpl(this);
		HashMap<String, String> params = new HashMap<>();
		params.put("catid","4");
		params.put("page_start",String.valueOf(pageIndex));
		params.put("page_max",String.valueOf(pageSize));
		presenter.getInformationList(params);
	}

	@Override
	public void onLoadMore(RefreshLayout refreshlayout) {
		pageIndex = pageIndex + 1;
		loadData(pageIndex * 10,pageSize);
	}

	@Override
	public void onRefresh(RefreshLayout refreshlayout) {
		pageIndex = 0;
		loadData(pageIndex,pageSize);
	}

	@Override
	public void onDataLoaded(List<InformationBean> dataList) {
		infoList = dataList;
		mSmartRefreshLayout.finishRefresh();
		mSmartRefreshLayout.finishLoadMore();
		if (pageIndex == 0) {
			specialAdapter.setNewData(infoList);
		} else {
			specialAdapter.addData(infoList);
		}
		if (infoList != null) {
			if (infoList.size() < 10) {
				//设置为没有更多数据了
				mSmartRefreshLayout.setEnableLoadMore(false);
			} else {
				mSmartRefreshLayout.setEnableLoadMore(true);
			}
		}
	}

	@Subscribe//成员方法（即订阅方法）
	public void updateUserInfo(UpdateInfo info) {
		loadHeadImage(UserManager.getInstance().userIcon);
	}

	/**
	 * Description:加载头像
	 *
	 */
	public void loadHeadImage(String userImgUrl) {
		if (!TextUtils.isEmpty(UserManager.getInstance().headImgNetAddress)) {
			ImageLoader.loadImage(this, UserManager.getInstance().headImgNetAddress,
					headImgView, com.torvenix.gamevideo.R.drawable.weidenglu_touxiang);
		} else {
			headImgView.setImageResource(com.torvenix.gamevideo.R.drawable.weidenglu_touxiang);
		}
	}

	/**
	 * Description:更新消息红点
	 */

	private void updateRedPoint() {

		if (UserManager.getInstance().isLogin
				&& TextUtils.isEmpty(UserManager.getInstance().unreadMsgId)) {
			redPoint.setVisibility(View.VISIBLE);
		} else {
			redPoint.setVisibility(View.GONE);
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		updateRedPoint();
	}

	@Subscribe(sticky = true)
	public void onEvent(LoginComplete mLoginComplete) {
		if (mLoginComplete.complete) {
			loadHeadImage(UserManager.getInstance().userIcon);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.id_iv_fragment_manager_userCenter:
				//进入管理页
				if (activity instanceof MjbMainActivity) {
					TCAgent.onEvent(activity, "左上角头像点击", "管理");
					((MjbMainActivity) activity).selectLastTab();
				}
				break;

			case com.torvenix.forum.R.id.manage_msg:
				TCAgent.onEvent(activity, "左上角头像点击", "消息");
				//进入消息中心
				activity.startActivity(new Intent(activity, MessageCenterActivity.class));
				break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);//取消注册
	}
}
