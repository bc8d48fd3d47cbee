/*
 * Shows a vertical list of information items fetched page by page through a course presenter, and
 * opens a web view for a tapped item. onViewCreated wires the list, adapter and load-more
 * listener, then requests the first page. The presenter answers through onDataLoaded, which
 * replaces or appends adapter data depending on pageIndex, so pageIndex must be set before each
 * request.
 */
package com.torvenix.pellanix.mvp.ui.fragment.home;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.torvenix.pellanix.data.information.InformationBean;
import com.torvenix.pellanix.mvp.contract.CourseContract;
import com.torvenix.pellanix.mvp.presenter.CoursePresenterImpl;
import com.torvenix.pellanix.mvp.ui.activity.WebViewActivity;
import com.torvenix.pellanix.mvp.ui.adapter.CourseAdapter;
import com.torvenix.pellanix.mvp.ui.fragment.base.BamenFragment;
import com.torvenix.forum.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.HashMap;
import java.util.List;

public class StrategyFragment extends BamenFragment implements CourseContract.CourseView, OnRefreshLoadMoreListener {

	@BindView(com.pellanix.virtual.R.id.refreshLayout)
	SmartRefreshLayout mSmartRefreshLayout;

	@BindView(R.id.recyclerView)
	RecyclerView mRecyclerView;

	private CourseContract.CoursePresenter presenter;

	private List<InformationBean> infoList;
	private CourseAdapter courseAdapter;
	/**
	 * Count of pages loaded past the first; zero means the next result replaces the list instead
	 * of extending it.
	 */
	private int pageIndex = 0;
	private int pageSize = 10;

	public static StrategyFragment newInstance() {
		Bundle args = new Bundle();
		StrategyFragment fragment = new StrategyFragment();
		fragment.setArguments(args);
		return fragment;
	}


	@Override
	public int getLayoutId() {
		return com.pellanix.virtual.R.layout.fragment_strategy;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
		layoutManager.setOrientation(OrientationHelper.VERTICAL);
		mRecyclerView.setLayoutManager(layoutManager);
		mRecyclerView.setHasFixedSize(false);
		mRecyclerView.setNestedScrollingEnabled(false);
		mSmartRefreshLayout.setOnRefreshLoadMoreListener(this);
		mSmartRefreshLayout.setEnableLoadMore(true);
		// Pull-to-refresh is off, so pages advance only through load-more here.
		mSmartRefreshLayout.setEnableRefresh(false);
		// On first creation infoList is still null, so the adapter starts empty.
		courseAdapter = new CourseAdapter(activity, infoList);
		mRecyclerView.setAdapter(courseAdapter);
		courseAdapter.setOnItemClickListener((adapter, view1, position) -> {
			InformationBean info = (InformationBean) courseAdapter.getData().get(position);
			// The link carries id, encoded title, encoded description and update time as query
			// parameters; String.valueOf turns a null title or description into the text null
			// before encoding.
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

	/**
	 * Sends a request for category 3 with page_start as an item offset and page_max as the page
	 * size, creating a new presenter each time.
	 */
	private void loadData(int pageIndex,int pageSize){
		presenter = new CoursePresenterImpl(this);
		HashMap<String, String> params = new HashMap<>();
		params.put("catid","3");
		params.put("page_start",String.valueOf(pageIndex));
		params.put("page_max",String.valueOf(pageSize));
		presenter.getInformationList(params);
	}

	@Override
	public void onLoadMore(RefreshLayout refreshlayout) {
		pageIndex = pageIndex + 1;
		// Turns the page number into an item offset: after the second load-more, pageIndex is 2
		// and page_start is 20.
		loadData(pageIndex * 10,pageSize);
	}

	@Override
	public void onRefresh(RefreshLayout refreshlayout) {
		pageIndex = 0;
		loadData(pageIndex,pageSize);
	}


	@Override
	public void onDataLoaded(List<InformationBean> dataList) {
		// Both spinners stop first, so the layout leaves its loading state even when the result is
		// null.
		mSmartRefreshLayout.finishRefresh();
		mSmartRefreshLayout.finishLoadMore();
		infoList = dataList;
		if (infoList == null) {
			return;
		}
		if (pageIndex == 0) {
			courseAdapter.setNewData(infoList);
		} else {
			courseAdapter.addData(infoList);
		}
		if (infoList != null) {
			// A page shorter than 10 items is taken as the last one and disables load-more; a full
			// page keeps it on.
			if (infoList.size() < 10) {
				//设置为没有更多数据了
				mSmartRefreshLayout.setEnableLoadMore(false);
			} else {
				mSmartRefreshLayout.setEnableLoadMore(true);
			}
		}

	}
}
