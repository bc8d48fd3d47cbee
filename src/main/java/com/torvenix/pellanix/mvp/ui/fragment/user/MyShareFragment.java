/*
 * Shows a paged list of shared apps and a count of unpublished local drafts. initView builds the
 * presenter, adapter, pull-to-refresh, the LoadSir status wrapper and the drafts label. The first
 * load of page 1 waits until the fragment is created, has its view and becomes visible. loadShares
 * sends pageNum with a page size of 10 to the presenter, which answers through onSharesLoaded;
 * that method either replaces the list (page 1), appends to it, or switches the status view.
 * pageNum is shared state: refreshData resets it to 1 and loadMore recomputes it from the item
 * count.
 */
package com.torvenix.pellanix.mvp.ui.fragment.user;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.pellanix.basecommonlib.entity.AppPackageEntity;
import com.pellanix.basecommonlib.entity.ReportReasonEntity;
import com.pellanix.basecommonlib.utils.BmNetWorkUtils;
import com.pellanix.basecommonlib.utils.ObjectUtils;
import com.pellanix.basecommonlib.utils.UserManager;
import com.pellanix.virtual.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jakewharton.rxbinding2.view.RxView;
import com.torvenix.pellanix.data.appdetails.AppDetailEntity;
import com.torvenix.pellanix.data.appdetails.AppEntity;
import com.torvenix.pellanix.data.appdetails.AppInfoEntity;
import com.torvenix.pellanix.data.appdetails.AppScreenshotsEntity;
import com.torvenix.pellanix.data.appdetails.BiuAppEntity;
import com.torvenix.pellanix.data.appdetails.BiuAppUpgradeRecordEntity;
import com.torvenix.pellanix.data.appshare.AppShareInfo;
import com.torvenix.pellanix.data.comment.ReportDetailsInfo;
import com.torvenix.pellanix.data.model.appinfo.CommonSuccessBean;
import com.torvenix.pellanix.db.AppShareInfoDao;
import com.torvenix.pellanix.db.DaoManager;
import com.torvenix.pellanix.mvp.contract.ShareContract;
import com.torvenix.pellanix.mvp.presenter.MyShareSharePresenter;
import com.torvenix.pellanix.mvp.ui.activity.appsharedetail.BmAppShareDetailActivity;
import com.torvenix.pellanix.mvp.ui.activity.appsharedetail.DraftsActivity;
import com.torvenix.pellanix.mvp.ui.activity.appsharedetail.UpdateShareAppActivity;
import com.torvenix.pellanix.mvp.ui.adapter.MyShareAdapter;
import com.torvenix.pellanix.mvp.ui.fragment.base.BamenFragment;
import com.torvenix.pellanix.util.RequestParamsUtils;
import com.torvenix.basecommonres.view.EmptyCallback;
import com.torvenix.basecommonres.view.ErrorCallback;
import com.torvenix.basecommonres.view.LoadingCallback;
import com.torvenix.basecommonres.view.TimeoutCallback;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * App分享列表
 */
public class MyShareFragment extends BamenFragment implements ShareContract.ShareView {

    @BindView(R.id.common_recyclerview)
    RecyclerView recyclerView;
    @BindView(R.id.share_refreshLayout)
    SmartRefreshLayout mSmartRefreshLayout;
    @BindView(R.id.tv_share_drafts)
    TextView tvShareDrafts;
    public MyShareAdapter shareAdapter;

    /**
     * Set in onCreate and cleared by the first visible load, so setUserVisibleHint starts
     * loadShares at most once after each onCreate.
     */
    private boolean created;
    /**
     * Set once the view exists, so setUserVisibleHint cannot load before initView has built the
     * presenter and adapter.
     */
    private boolean viewCreated;

    LoadService loadService;
    private ShareContract.SharePresenter presenter;
    /**
     * 1-based page index sent with each request and read by onSharesLoaded to choose between
     * replacing and appending.
     */
    private int pageNum = 1;

    private List<AppShareInfo> drafts = new ArrayList<>();
    /**
     * Obtained from the DaoManager session when the fragment is constructed; loadDrafts queries it
     * for the current user's unpublished drafts.
     */
    public AppShareInfoDao draftDao = DaoManager.getInstance().getDaoSession().getAppShareInfoDao();

    @Override
    public int getLayoutId() {
        return R.layout.my_share_fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        created = true;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewCreated = true;
        initView();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // All three must hold, so a visibility change before onCreate or onViewCreated does
        // nothing. Later visibility changes also do nothing once created is cleared.
        if (isVisibleToUser && created && viewCreated) {
            created = false;
            loadShares();
        }
    }

    @SuppressLint("CheckResult")
    public void initView() {
        presenter = new MyShareSharePresenter(this);
        shareAdapter = new MyShareAdapter(new ArrayList<>());

        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(shareAdapter);

        // initRefresh uses shareAdapter, so the adapter has to be created before it.
        initRefresh();
        initLoadService();
        loadDrafts();
        RxView.clicks(tvShareDrafts)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(obj -> {
                    Intent intent = new Intent(getActivity(), DraftsActivity.class);
                    startActivity(intent);
                });
    }

    private void initRefresh() {
        // Paging is driven by the adapter's load-more footer bound to recyclerView; the refresh
        // layout only handles pull-to-refresh.
        mSmartRefreshLayout.setEnableLoadMore(false);
        mSmartRefreshLayout.setOnRefreshListener(this::onRefresh);
        shareAdapter.setOnLoadMoreListener(this::loadMore, recyclerView);
    }

    private void onRefresh(RefreshLayout refreshLayout) {
        refreshData();
    }

    private void initLoadService() {
        // Wraps the refresh layout so LoadSir can swap it for loading, error, timeout or empty
        // views. onReload is the callback LoadSir runs when one of those views is tapped.
        loadService = LoadSir.getDefault().register(mSmartRefreshLayout, this::onReload);
    }

    private void onReload(View v) {
        // Shows the loading view before requesting, and onSharesLoaded later replaces it. pageNum
        // is not reset here, so a retry asks for the current page.
        loadService.showCallback(LoadingCallback.class);
        loadShares();
    }

    public void loadShares() {
        Map<String, Object> queryMap = RequestParamsUtils.getCommonParams(getContext());
        // pageNum is whatever refreshData or loadMore last set; the page size 10 matches the
        // thresholds in loadMore and onSharesLoaded.
        queryMap.put("pageNum", pageNum);
        queryMap.put("pageSize", 10);
        presenter.loadShares(queryMap);

        // The listeners are installed after the first request and set again, with the same
        // lambdas, on every later call.
        shareAdapter.setOnItemClickListener((adapter, view, position) -> onItemClick(adapter, view, position));
        shareAdapter.setOnItemChildClickListener((adapter, view, position) -> onItemChildClick(adapter, view, position));
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Returns early when the list is empty; otherwise position indexes the adapter's data
        // directly.
        if (shareAdapter == null || shareAdapter.getData().size() == 0)
            return;
        Intent intent = new Intent(getActivity(), BmAppShareDetailActivity.class);
        Bundle bundle = new Bundle();
        // The detail screen gets the item's BiuApp appId as a string, plus two flags marking it as
        // opened from the user's own shares.
        bundle.putString("appId", String.valueOf(shareAdapter.getData().get(position).getBiuApp().getAppId()));
        bundle.putBoolean("isMyShare", true);
        bundle.putBoolean("newDetails", true);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (view.getId() == R.id.myShare_game_update) {
            if (!ObjectUtils.isEmpty(shareAdapter.getData().get(position).getBiuAppUpgradeRecords()) && shareAdapter.getData().get(position).getBiuAppUpgradeRecords().size() > 0) {  //判断更新审核表里面是否有值,优先用更新审核表的值
                ArrayList<String> screenshotList = new ArrayList<>();
                // Only the first upgrade record is read. Its fields fill an AppShareInfo the same
                // way the else branch fills one from the app, detail and package entities.
                BiuAppUpgradeRecordEntity biuAppUpgradeRecordEntity = shareAdapter.getData().get(position).getBiuAppUpgradeRecords().get(0);
                List<AppScreenshotsEntity> mGameShot = biuAppUpgradeRecordEntity.getAppScreenshots();
                if (mGameShot != null && mGameShot.size() > 0) {
                    for (int i = 0; i < mGameShot.size(); i++) {
                        // Screenshot URLs go into localImgPaths; a null or empty screenshot list
                        // yields an empty list.
                        screenshotList.add(mGameShot.get(i).getUrl());
                    }
                }
                BiuAppEntity biuApp = shareAdapter.getData().get(position).getBiuApp();
                AppShareInfo info = new AppShareInfo();
                info.setAppId(biuAppUpgradeRecordEntity.getAppId());
                info.setUploadImgIcon(biuAppUpgradeRecordEntity.getIcon());
                info.setName(biuAppUpgradeRecordEntity.getName());
                info.setVersion(biuAppUpgradeRecordEntity.getVersion());
                info.setVersionCode(biuAppUpgradeRecordEntity.getVersionCode());
                info.setFeatures(biuAppUpgradeRecordEntity.getFeatures());
                info.setIntroduction(biuAppUpgradeRecordEntity.getIntroduction());
                info.setPackageName(biuAppUpgradeRecordEntity.getPackageName());
                info.setLocalImgPaths(screenshotList);
                Intent intent = new Intent(getActivity(), UpdateShareAppActivity.class);
                Bundle bundle = new Bundle();
                // For a BiuApp in state 4 the extras also carry state 4, and the share info gets
                // the record's update content, the app's identification and the current user id.
                // Other states send only the common fields.
                if (biuApp.getState() == 4) {
                    bundle.putInt("state", 4);
                    info.setUpdateContent(biuAppUpgradeRecordEntity.getUpdateContent());
                    info.setIdentification(biuApp.getIdentification());
                    info.setUserId(UserManager.getInstance().userId);
                }
                bundle.putSerializable("shareInfo", info);
                // The size string travels as a separate extra, not inside shareInfo.
                bundle.putString("sizeStr", biuAppUpgradeRecordEntity.getSizeStr());
                intent.putExtras(bundle);
                startActivity(intent);
            } else {
                ArrayList<String> screenshotList = new ArrayList<>();
                List<AppScreenshotsEntity> mGameShot = shareAdapter.getData().get(position).getAppScreenshots();
                if (mGameShot != null && mGameShot.size() > 0) {
                    for (int i = 0; i < mGameShot.size(); i++) {
                        screenshotList.add(mGameShot.get(i).getUrl());
                    }
                }
                AppEntity app = shareAdapter.getData().get(position).getApp();
                AppDetailEntity appDetail = shareAdapter.getData().get(position).getAppDetail();
                AppPackageEntity androidPackage = shareAdapter.getData().get(position).getAndroidPackage();
                AppShareInfo info = new AppShareInfo();
                info.setAppId(app.getId());
                info.setUploadImgIcon(app.getIcon());
                info.setName(app.getName());
                info.setVersion(androidPackage.getVersion());
                info.setVersionCode(androidPackage.getVersionCode());
                info.setFeatures(appDetail.getFeatures());
                info.setIntroduction(appDetail.getIntroduction());
                info.setPackageName(androidPackage.getPackageName());
                info.setLocalImgPaths(screenshotList);
                Intent intent = new Intent(getActivity(), UpdateShareAppActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("shareInfo", info);
                bundle.putString("sizeStr", androidPackage.getSizeStr());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        } else if (view.getId() == R.id.tv_view_original_app) {
            // Opens the same detail screen as a row tap, but without the isMyShare and newDetails
            // flags.
            Intent intent = new Intent(getActivity(), BmAppShareDetailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("appId", String.valueOf(shareAdapter.getData().get(position).getBiuApp().getAppId()));
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    public void refreshData() {
        // Resetting paging makes onSharesLoaded replace the list; the drafts count is recounted as
        // well.
        pageNum = 1;
        loadShares();
        loadDrafts();
    }

    public void loadMore() {
        if (shareAdapter != null) {
            // Derives the next page from how many items are shown: 20 items gives 20 / 10 + 1 = 3,
            // and 25 items also gives 3 because of integer division.
            pageNum = shareAdapter.getData().size() / 10 + 1;
        }
        loadShares();
    }

    @Override
    public void onSharesLoaded(List<AppInfoEntity> shares) {
        // Skips the result once the bound views or the status wrapper have been cleared.
        if (shareAdapter == null || mSmartRefreshLayout == null || loadService == null)
            return;

        // Both spinners are stopped first, whatever the outcome.
        shareAdapter.loadMoreComplete();
        mSmartRefreshLayout.finishRefresh();
        // A null list means the request failed. On page 1 the whole area shows the error view if a
        // network is available and the timeout view if not; on later pages only the load-more
        // footer shows a failure.
        if (shares == null) {
            if (pageNum == 1) {
                if (BmNetWorkUtils.isNetworkAvailable()) {
                    loadService.showCallback(ErrorCallback.class);
                } else {
                    loadService.showCallback(TimeoutCallback.class);
                }
            } else {
                shareAdapter.loadMoreFail();
            }
        } else {
            if (pageNum == 1) {
                // On page 1 an empty result shows the empty view and leaves the old rows in the
                // adapter; a non-empty result replaces them.
                if (shares.size() == 0) {
                    loadService.showCallback(EmptyCallback.class);
                } else {
                    loadService.showSuccess();
                    shareAdapter.setNewData(shares);
                }
            } else {
                shareAdapter.addData(shares);
            }
        }

        // A page shorter than 10 ends paging. With more than 6 rows in total the end footer stays
        // visible; with 6 or fewer, loadMoreEnd(true) hides it, so a first page of 4 rows shows no
        // footer.
        if (shares != null && shares.size() < 10) {
            if (shareAdapter.getData().size() > 6) {
                shareAdapter.loadMoreEnd();
            } else {
                shareAdapter.loadMoreEnd(true);
            }
        }
    }

    @SuppressLint("SetTextI18n")
    public void loadDrafts() {
        // Any exception from the query or the label update is swallowed and leaves the label as it
        // was.
        try {
            // Drafts are rows with no PublishId that belong to the current UserManager userId.
            drafts = draftDao.queryBuilder()
                    .where(
                            AppShareInfoDao.Properties.PublishId.isNull(),
                            AppShareInfoDao.Properties.UserId.eq(UserManager.getInstance().userId)
                    )
                    .list();

            // With no drafts the label is hidden; otherwise it shows the count, so 3 drafts reads
            // 您有3篇草稿.
            if (drafts == null || drafts.size() <= 0) {
                tvShareDrafts.setVisibility(View.GONE);
            } else {
                tvShareDrafts.setVisibility(View.VISIBLE);
                tvShareDrafts.setText("您有" + drafts.size() + "篇草稿");
            }
        } catch (Exception e) {
        }
    }

    /**
     * The other ShareView callbacks do nothing on this screen; only onSharesLoaded updates it.
     */
    @Override
    public void onEmpty() {
    }

    @Override
    public void onSuccess(CommonSuccessBean commonSuccessBean) {
    }

    @Override
    public void onReportReasons(List<ReportReasonEntity> reasons) {
    }

    @Override
    public void onReportDetails(ReportDetailsInfo reportDetailsInfo) {
    }
}
