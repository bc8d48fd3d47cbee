/*
 * Shows a list of report reasons for a video, lets the user tick one and add an optional note,
 * then submits the report through the presenter. onCreate reads the intent extras, initViews binds
 * the views and sets up throttled click handlers, and initRecyclerView creates the presenter and
 * asks it for the reasons. The presenter calls back into showReportList and onReportSuccess. The
 * tick state lives in each bean's flag, which the item click handler sets and the submit handler
 * reads. A successful report posts a ReportEvent carrying the incoming position and closes the
 * screen.
 */
package com.torvenix.gamevideo.mvp.view.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.pellanix.basecommonlib.adapter.recycler.CommonAdapter;
import com.pellanix.basecommonlib.adapter.recycler.CommonViewHolder;
import com.pellanix.basecommonlib.adapter.recycler.MultiItemTypeAdapter;
import com.pellanix.basecommonlib.utils.ToastUtils;
import com.pellanix.basecommonlib.utils.StatusBarUtils;
import com.jakewharton.rxbinding2.view.RxView;
import com.torvenix.gamevideo.R;
import com.torvenix.gamevideo.bean.GVDataObject;
import com.torvenix.gamevideo.bean.GVReportShareBean;
import com.torvenix.gamevideo.event.ReportEvent;
import com.torvenix.gamevideo.mvp.presenter.ReportPresenterImpl;
import com.torvenix.gamevideo.mvp.contract.ReportContract;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

@Route(path = "/activity/VideoReportingActivity")
public class VideoReportingActivity extends Activity implements ReportContract.ReportView{
	
	/**
	 * Bound in initViews; null until it runs, so initViews must come before initRecyclerView.
	 */
	RecyclerView recyclerView;
	ImageButton backButton;
	TextView middleTitle;
	TextView submitButton;
	EditText editText;
	ImageView customerServiceButton;

	private CommonAdapter<GVReportShareBean> reportAdapter;

	private int pageNum = 1;
	private int pageSize = 10;
	private ReportContract.ReportPresenter presenter;

	/**
	 * Replaced in showReportList by the presenter's list, the same list object handed to the
	 * adapter, so the flags set through the adapter's data are the ones the submit handler scans.
	 */
	private List<GVReportShareBean> reportList = new ArrayList<>();
	private String videoId;//被举报的视频Id
	private String position;//下标
	/**
	 * Passed unchanged as the last argument of submitReport.
	 */
	private String state;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gv_report_activity);
		StatusBarUtils.setLightStatusBar(this, true);
		// Missing extras come back as null and are passed on as is.
		videoId = getIntent().getStringExtra("video_id");
		position = getIntent().getStringExtra("position");
		state = getIntent().getStringExtra("state");
		initViews();
		initRecyclerView();
	}
	@SuppressLint("CheckResult")
	public void initViews() {
		StatusBarUtils.setStatusBarColor(this,getResources().getColor(R.color.white),0);
		recyclerView = this.findViewById(R.id.gv_recycler_view);
		backButton = this.findViewById(R.id.gv_actionBar_back);
		middleTitle = this.findViewById(R.id.gv_actionBar_middleTitle);
		submitButton = this.findViewById(R.id.gv_report_submit);
		customerServiceButton = this.findViewById(R.id.gv_actionBar_customer_service);
		editText = findViewById(R.id.gv_report_edit);


		// throttleFirst lets only the first click in each 2-second window through, so quick repeat
		// taps open one chat, close once or submit once.
		RxView.clicks(customerServiceButton).throttleFirst(2, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
			@Override
			public void accept(Object o) throws Exception {
				startQqChat(VideoReportingActivity.this, "");
			}
		});

		RxView.clicks(backButton).throttleFirst(2, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
			@Override
			public void accept(Object o) throws Exception {
				finish();
			}
		});

		RxView.clicks(submitButton).throttleFirst(2, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
			@Override
			public void accept(Object o) throws Exception {
				// Keeps the last flagged entry; the item click handler leaves at most one entry
				// flagged.
				GVReportShareBean selectR = null;
				if (reportList != null && reportList.size() > 0) {
					for (GVReportShareBean r : reportList) {
						if (r.isFlag()) {
							selectR = r;
						}
					}
				}
				if (selectR == null) {
					ToastUtils.show(VideoReportingActivity.this, "");
					return;
				}
				String contentString = editText.getText().toString().trim();
				// Submission needs either a reason with non-empty content or a non-empty note.
				if (TextUtils.isEmpty(selectR.getContent()) && TextUtils.isEmpty(contentString)) {
					ToastUtils.show(VideoReportingActivity.this, "");
					return;
				}

				// Counts the trimmed note, so 101 characters are rejected and 100 pass.
				if (contentString.length() > 100) {
					ToastUtils.show(VideoReportingActivity.this, "补充说明超出100字数限制");
					return;
				}
				presenter.submitReport(videoId, contentString, String.valueOf(selectR.getId()), state);
			}
		});
	}

	public void initRecyclerView() {
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
		linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		recyclerView.setLayoutManager(linearLayoutManager);
		// The presenter gets this activity as both view and context; the reasons arrive later
		// through showReportList.
		presenter = new ReportPresenterImpl(this, this);
		presenter.getReportList();
	}

	@Override
	public void showReportList(List<GVReportShareBean> data) {
		// A null result keeps the previous list and adapter.
		if (data == null) {
			return;
		}
		this.reportList = data;
		// A new adapter is built on every call; convert draws each checkbox from the bean's flag.
		reportAdapter = new CommonAdapter<GVReportShareBean>(this, R.layout.gv_report_item, reportList) {
			@Override
			protected void convert(CommonViewHolder holder, GVReportShareBean item, int position) {
				holder.setText(R.id.report_introduction, item.getContent());
				CheckBox checkBox = (CheckBox) holder.getView(R.id.cb_report);
				checkBox.setChecked(item.isFlag());
			}
		};
		recyclerView.setAdapter(reportAdapter);
		reportAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
				// Clears every flag first so that exactly the clicked reason ends up ticked.
				for (GVReportShareBean reportShareBean : reportAdapter.getDatas()) {
					reportShareBean.setFlag(false);
				}
				// With position -1 every flag stays cleared and the list is not redrawn.
				if (position != -1) {
					reportAdapter.getDatas().get(position).setFlag(true);
					reportAdapter.notifyDataSetChanged();
				} else {
					return;
				}
			}

			@Override
			public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
				// Returning false leaves the long click unconsumed.
				return false;
			}
		});
	}

	@Override
	public void onReportSuccess(GVDataObject dataObject) {
		// A null result does nothing and the screen stays open.
		if (dataObject != null) {
			ReportEvent reportEvent = new ReportEvent();
			reportEvent.setPosition(position);
			// Posted before finish so subscribers receive the position of the reported item.
			EventBus.getDefault().post(reportEvent);
			finish();
			ToastUtils.show(this, dataObject.getMsg());
		}
	}


	/**
	 * 打开客服会话；传入非空号码时打开对应地址
	 */
	public static void startQqChat(Context context, String qqNumber) {
		// An empty argument opens a fixed link with ACTION_VIEW; any other value is parsed as a
		// URI, and only that branch catches a failed start.
		if (qqNumber.equals("")) {
			final String url = "http://q.url.cn/QIDIAN_LINK_ID?_type=wpa&qidian=true";
			Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
			context.startActivity(intent);
		} else {
			try {
				final String url = "" + qqNumber;
				Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
				context.startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
