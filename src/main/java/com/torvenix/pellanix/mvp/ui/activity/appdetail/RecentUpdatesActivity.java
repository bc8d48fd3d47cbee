/*
 * Shows a vertical list of version records passed in through the launching Intent, under a white
 * action bar whose back button finishes the activity. initData reads the appShare flag and two
 * serialized lists, then setupRecyclerView builds only the adapter matching that flag: share
 * records also show a state string after the version, plain records show the publish time. Both
 * kinds of row use the same item layout and render their update text as HTML.
 */
package com.torvenix.pellanix.mvp.ui.activity.appdetail;

import android.annotation.SuppressLint;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.pellanix.virtual.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torvenix.pellanix.data.appdetails.AppVersionRecordsEntity;
import com.torvenix.pellanix.data.appdetails.BiuAppUpgradeRecordEntity;
import com.torvenix.pellanix.mvp.ui.activity.base.BamenActivity;
import com.torvenix.pellanix.widget.BamenActionBar;

import java.util.ArrayList;
import java.util.List;

public class RecentUpdatesActivity extends BamenActivity {

    @BindView(R.id.bm_actionBar_title)
    BamenActionBar actionBar;
    @BindView(R.id.update_recyclerView)
    RecyclerView recyclerView;
    /**
     * Records for the plain list, shown only when isShare is false; read from the "versionRecords"
     * extra.
     */
    private List<AppVersionRecordsEntity> versionRecords;
    /**
     * Created only in the non-share branch of setupRecyclerView, so it stays null when isShare is
     * true.
     */
    private BaseQuickAdapter<AppVersionRecordsEntity, BaseViewHolder> adapter;
    /**
     * Created only in the share branch of setupRecyclerView, so it stays null when isShare is
     * false.
     */
    private BaseQuickAdapter<BiuAppUpgradeRecordEntity, BaseViewHolder> shareAdapter;

    private boolean isShare;

    /**
     * Records for the share list, shown only when isShare is true; read from the
     * "shareVersionRecords" extra.
     */
    private List<BiuAppUpgradeRecordEntity> shareVersionRecords;

    @Override
    public int getLayoutId() {
        return R.layout.recent_updates_activity;
    }

    @Override
    public void initData() {
        initActionBar();
        // Defaults to false, so a launch without the extra shows the plain version list.
        isShare = getIntent().getBooleanExtra("appShare", false);
        // Both lists are read on every launch, but only the one that matches isShare is handed to
        // an adapter.
        versionRecords = (List<AppVersionRecordsEntity>) getIntent().getSerializableExtra("versionRecords");
        shareVersionRecords = (List<BiuAppUpgradeRecordEntity>) getIntent().getSerializableExtra("shareVersionRecords");
        // Must come after isShare is read, because setupRecyclerView branches on it.
        setupRecyclerView();
    }

    private void initActionBar() {
        actionBar.setMiddleTitle(R.string.recent_updates, "#000000");
        actionBar.setActionBarBackgroundColor("#ffffff");
        actionBar.setBackBtnResource(com.torvenix.forum.R.drawable.back_black);
        actionBar.getBackBtn().setOnClickListener(v -> onBackClick(v));
    }

    /**
     * Navi返回按钮点击事件
     *
     * @param view view
     */
    private void onBackClick(View view) {
        finish();
    }


    /**
     * 初始化RecyclerView
     */
    public void setupRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        if (isShare) {
            shareAdapter = new BaseQuickAdapter<BiuAppUpgradeRecordEntity, BaseViewHolder>(R.layout.recent_update_item, new ArrayList<>()) {
                @SuppressLint("SimpleDateFormat")
                @Override
                protected void convert(BaseViewHolder helper, BiuAppUpgradeRecordEntity item) {

                    if (!TextUtils.isEmpty(item.getCreateTime())) {
                        // Only the text before the first space of createTime is kept, so a value
                        // "A B" shows as "A"; the state string always ends the line.
                        helper.setText(R.id.tv_versionCode, "版本" + item.getVersion() + "   " + item.getCreateTime().split(" ")[0] + "   "+item.getStateStr());
                    } else {
                        helper.setText(R.id.tv_versionCode, "版本" + item.getVersion() + "   " + item.getStateStr());
                    }

                    // The content view is only written when the text is non-empty; the HTML markup
                    // is rendered rather than shown as raw tags.
                    if (!TextUtils.isEmpty(item.getUpdateContent())) {
                        helper.setText(com.torvenix.forum.R.id.tv_content, Html.fromHtml(item.getUpdateContent()));
                    }
                }

            };
            // The adapter is built empty and the list is handed over afterwards.
            shareAdapter.setNewData(shareVersionRecords);
            recyclerView.setAdapter(shareAdapter);
        } else {

            adapter = new BaseQuickAdapter<AppVersionRecordsEntity, BaseViewHolder>(R.layout.recent_update_item, new ArrayList<AppVersionRecordsEntity>()) {
                @SuppressLint("SimpleDateFormat")
                @Override
                protected void convert(final BaseViewHolder helper, final AppVersionRecordsEntity item) {

                    if (!TextUtils.isEmpty(item.getPublishTime())) {
                        // As in the share branch, only the part of publishTime before the first
                        // space is shown.
                        helper.setText(R.id.tv_versionCode, "版本" + item.getVersion() + "   " + item.getPublishTime().split(" ")[0]);
                    } else {
                        // With no publish time the line is just the prefix and the version.
                        helper.setText(R.id.tv_versionCode, "版本" + item.getVersion());
                    }

                    if (!TextUtils.isEmpty(item.getContent())) {
                        helper.setText(com.torvenix.forum.R.id.tv_content, Html.fromHtml(item.getContent()));
                    }
                }
            };

            // Hands the plain records to the adapter before it is attached to the RecyclerView.
            adapter.setNewData(versionRecords);
            recyclerView.setAdapter(adapter);
        }

    }


}
