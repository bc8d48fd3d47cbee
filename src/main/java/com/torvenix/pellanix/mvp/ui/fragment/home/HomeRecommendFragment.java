/*
 * Shows the home recommend feed: a RecyclerView whose adapter is filled by the presenter with
 * paged template sections and, after them, paged app lists, plus a sign-in badge and a floating
 * welfare ball. initView builds the views and adapter; onLazyLoad, pull-to-refresh and the retry
 * buttons call reload, which resets the page counters and failure flags before loadHomeData asks
 * for template page 1. The presenter answers through the HomeContract2.View callbacks, which fill
 * the adapter and set the failure flags that decide whether the next loadMore advances a page or
 * repeats it. EventBus subscriptions, live between onCreateView and onDestroyView, drive category
 * module refreshes, scroll-to-top, login-time sign info and the ball. Download callbacks update
 * item progress and send lifecycle reports through reportDownloadState, with downloadStore
 * remembering which app ids already had their start reported.
 */
package com.torvenix.pellanix.mvp.ui.fragment.home;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.arch.lifecycle.Lifecycle;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melvoto.config.ClickConfig;
import com.pellanix.basecommonlib.common.ContextUtils;
import com.pellanix.basecommonlib.common.ImageLoader;
import com.pellanix.basecommonlib.entity.DataObject;
import com.pellanix.basecommonlib.entity.HomeScollEvent;
import com.pellanix.basecommonlib.entity.LoginComplete;
import com.pellanix.basecommonlib.utils.BmLogUtils;
import com.pellanix.basecommonlib.utils.BmNetWorkUtils;
import com.pellanix.basecommonlib.utils.CacheUtils;
import com.pellanix.basecommonlib.utils.DensityUtils;
import com.pellanix.basecommonlib.utils.DeviceUtils;
import com.pellanix.basecommonlib.utils.ObjectUtils;
import com.pellanix.basecommonlib.utils.ToastUtils;
import com.pellanix.basecommonlib.utils.UserManager;
import com.pellanix.virtual.R;
import com.jakewharton.rxbinding2.view.RxView;
import com.torvenix.pellanix.data.appdetails.AppInfoEntity;
import com.torvenix.pellanix.data.eventbus.RecommendCategoryRockerEvent;
import com.torvenix.pellanix.data.eventbus.RecommendCategoryTitleChangeEvent;
import com.torvenix.pellanix.data.eventbus.SignSuccessEvent;
import com.torvenix.pellanix.data.model.appinfo.SuspensionBallInfo;
import com.torvenix.pellanix.data.model.home.BmHomeActivityInfo;
import com.torvenix.pellanix.data.model.home.BmHomeNewTemplates;
import com.torvenix.pellanix.data.model.task.TaskReceiveInfo;
import com.torvenix.pellanix.data.model.task.UserSignInfo;
import com.torvenix.pellanix.mvp.bean.HomeMultipleItem;
import com.torvenix.pellanix.mvp.contract.HomeContract2;
import com.torvenix.pellanix.mvp.presenter.HomePresenter2;
import com.torvenix.pellanix.mvp.ui.activity.LoadingActivity;
import com.torvenix.pellanix.mvp.ui.activity.task.EarnBeansCenterActivity;
import com.torvenix.pellanix.mvp.ui.adapter.home.HomeMultipleItemRvAdapter;
import com.torvenix.pellanix.mvp.ui.interfaces.ScrollTopAware;
import com.torvenix.pellanix.mvp.ui.view.CustomLoadMoreView;
import com.torvenix.pellanix.mvp.ui.view.QianDaoView;
import com.torvenix.pellanix.util.DownloadStore;
import com.torvenix.pellanix.util.JumpUtils;
import com.torvenix.pellanix.util.RequestParamsUtils;
import com.torvenix.pellanix.widget.banner.cyclebanner.CycleViewPager;
import com.torvenix.basecommonres.base.BaseObserverStateBarLazyFragment;
import com.torvenix.basecommonres.event.PlayingReportEvent;
import com.torvenix.downframework.android.events.AppInstallEvent;
import com.torvenix.downframework.data.DownloadChecker;
import com.torvenix.chongya.e.DownloadConstants.DownloadStatus;
import com.torvenix.downframework.data.entity.AppInfo;
import com.torvenix.downframework.utils.AppInstallChecker;
import com.torvenix.resource.ResourceConfig;
import com.fennonor.util.VirtualAppChecker;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.tendcloud.tenddata.TCAgent;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.AutoDisposeConverter;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeRecommendFragment extends BaseObserverStateBarLazyFragment implements HomeContract2.View, ScrollTopAware {

    /**
     * Receives the list's estimated pixel offset on every scroll and when the tab becomes visible;
     * it may be null, and each use checks it.
     */
    BmHomeTabFragment.OnTabSelectedListener tabListener;

    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private QianDaoView signView;
    private ImageView welfareCloseButton;
    private RelativeLayout welfareContainer;
    private ImageView welfareImage;
    private HomeMultipleItemRvAdapter adapter;
    private HomeContract2.Presenter presenter;
    private UserSignInfo userSignInfo;
    private TaskReceiveInfo taskReceiveInfo;
    private SuspensionBallInfo suspensionBallInfo;
    /**
     * Created in initView only when the activity is not destroyed; per app id it holds the
     * download URL once report 1 was sent, and the value "-1" is read as not yet reported.
     */
    private DownloadStore downloadStore;
    /**
     * True only after setHomeActivityInfo sees status 1 with isContent false; it switches the
     * ball's click target and icon to the fixed activity page and GIF, and a LoginComplete event
     * resets it to false.
     */
    private boolean activityFlag;
    /**
     * Reset to 1 by reload and raised by requestNextTemplatePage only when the previous template
     * request did not fail, so a failed page is requested again under the same number.
     */
    private int templatePage = 1;
    //模板首页的数据源 模板的分页逻辑是初始page为1, 后推其他页数据都直接page=page+1
    private int appPage = 0;
    //app列表的分页和模板还不一样， 其他页数据是从上一页的数据中取出app列表中最后的一个数据加载下一页 所以app列表的初始page为 0
    private boolean atTop = true;

    /**
     * True while the welfare container is translated 40dp to the right by updateWelfareVisibility;
     * false when it sits at translation 0.
     */
    private boolean welfareShown;
    //加载失败状态 true 加载失败
    private boolean templateLoadFailed = false;
    /**
     * Same role for the app list as templateLoadFailed: set by appDataLoadFailed, cleared by any
     * other app-list answer or by reload, and checked by loadAppPage before raising appPage.
     */
    private boolean appLoadFailed = false;

    /**
     * Data id of the first app in the last app-list item; -1 after reload means none seen yet, and
     * loadMore then skips the app request when the last app item has no apps.
     */
    private int lastDataId = -1;

    /**
     * Rewritten to "1" or "0" from the sign of each download update and sent as featureFlag by
     * reportDownloadState; it is null until the first update arrives.
     */
    private String signFlag;//有签名报1

    /**
     * One flag shared by every download: a LOADING update re-arms it and the first qualifying
     * SUCCESS update clears it, so repeated SUCCESS updates send report 2 once.
     */
    boolean isDownState = true; //下载成功状态是否可上报
    /**
     * Set by onDownloadChanged on FAILURE or state 6; the next onDownloadUpdate whose state is not
     * CANCEL sends report 4 and clears it.
     */
    private boolean downloadRetryPending;

    /**
     * Must be set for the tab bar to follow this list's scroll offset; without it the offset calls
     * are skipped.
     */
    public void setTabListener(BmHomeTabFragment.OnTabSelectedListener tabListener) {
        this.tabListener = tabListener;
    }

    @Override
    public <T> AutoDisposeConverter<T> bindAutoDispose() {
        // Rx streams converted with this are disposed when the fragment reaches ON_DESTROY, which
        // is how the 140-second install check is dropped for a destroyed fragment.
        return AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY));
    }

    @Override
    public boolean isScrolledToTop() {
        return atTop;
    }

    @Override
    protected void initView(View rootView) {
        // loadHomeData, loadAppList and loadCategoryData silently do nothing while presenter is
        // null, so it is created before any request can start.
        presenter = new HomePresenter2(getActivity(), this);

        refreshLayout = rootView.findViewById(R.id.refresh_layout);
        recyclerView = rootView.findViewById(R.id.recycler_view);
        signView = rootView.findViewById(R.id.view_sign_in);
        welfareContainer = rootView.findViewById(R.id.id_rl_activity_main_welfare_container);
        welfareImage = rootView.findViewById(R.id.id_iv_main_welfare);
        welfareCloseButton = rootView.findViewById(R.id.id_iv_welfare_main_close);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Pull-to-refresh goes through reload, so it always restarts both pagers from their first
        // page rather than refreshing the current one.
        refreshLayout.setOnRefreshListener(this::onRefresh);
        setupAdapter();

        // downloadStore stays null when the activity is already destroyed here.
        if (!ContextUtils.isDestroyed(getActivity())) {
            downloadStore = new DownloadStore(getActivity(), "downloadAppId");
        }

        signView.setOnClickListener(clickListener);
        signView.getPopLayout().setOnClickListener(clickListener);

        // Separate from the adapter's listener: this one only forwards getScrollOffset to the tab
        // listener on every scroll event.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (tabListener != null) {
                    tabListener.onTabSelected(getScrollOffset());
                }
            }
        });

        bindClickEvents();
        // Templates cached by LoadingActivity are rendered at once so the list is not blank while
        // the first request runs; without a cache the loading layout is shown as the adapter's
        // empty view.
        if (LoadingActivity.homeOneTemplates != null && adapter != null) {
            List<HomeMultipleItem> mockData = HomeMultipleItem.fromTemplates(getContext(), LoadingActivity.homeOneTemplates);
            adapter.setNewData(mockData);
        } else {
            showLoadingView();
        }
    }

    /**
     * The RefreshLayout argument is unused; every pull restarts paging through reload.
     */
    private void onRefresh(RefreshLayout refreshlayout) {
        reload();
    }

    /**
     * throttleFirst keeps the first click and drops further clicks for ClickConfig.CLICK_INTERVAL
     * seconds, on both the ball image and its close button.
     */
    @SuppressLint("CheckResult")
    private void bindClickEvents() {
        RxView.clicks(welfareImage)
                .throttleFirst(ClickConfig.CLICK_INTERVAL, TimeUnit.SECONDS)
                .subscribe(this::onSuspensionBallClick);

        RxView.clicks(welfareCloseButton)
                .throttleFirst(ClickConfig.CLICK_INTERVAL, TimeUnit.SECONDS)
                .subscribe(this::hideWelfare);
    }

    /**
     * activityFlag chooses the target: true opens the fixed activity page with share info built
     * here, false opens the jump URL of the suspensionBallInfo stored by showSuspensionBall and
     * shares that same object.
     */
    private void onSuspensionBallClick(Object o) throws Exception {
        TCAgent.onEvent(getContext(), "首页-悬浮球点击");
        if (activityFlag) {
            Bundle bundle = new Bundle();
            String url = ResourceConfig.getValue("BAMEN_H5_DOMAIN") + "activity/csust";
            bundle.putString("url", url);
            SuspensionBallInfo shareinfo = new SuspensionBallInfo();
            shareinfo.setTitle("红包领的好，游戏没烦恼");
            shareinfo.setIntroduction("星辰助手手游百万个红包大放送");
            shareinfo.setIcon("http://cdn.example/backstage/uploadFile/20190130135109_282882.gif");
            shareinfo.setLinkUrl(ResourceConfig.getValue("BAMEN_H5_DOMAIN") + "activity/csust");
            bundle.putSerializable("shareinfo", shareinfo);
            JumpUtils.openWebPage(getActivity(), bundle);
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("url", suspensionBallInfo.getJumpUrl());
            bundle.putSerializable("shareinfo", suspensionBallInfo);
            JumpUtils.openWebPage(getActivity(), bundle);
        }
    }

    /**
     * Only hides the container; showSuspensionBall or loadBallIcon make it visible again the next
     * time ball info arrives.
     */
    private void hideWelfare(Object o) throws Exception {
        welfareContainer.setVisibility(View.GONE);
    }

    /**
     * Estimates the scrolled distance by assuming every item is as tall as the first visible one:
     * position times height minus its top; for example item 2 of height 300 with top -50 gives
     * 2*300-(-50) = 650. Returns 0 when the list, layout manager or view is missing.
     */
    public int getScrollOffset() {
        if (recyclerView != null) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            if (layoutManager != null) {
                View view;
                int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                view = layoutManager.findViewByPosition(firstVisibleItemPosition);
                if (view != null) {
                    return firstVisibleItemPosition * view.getHeight() - view.getTop();
                }
            }
        }
        return 0;
    }

    /**
     * Shared by the sign view and its pop layout, so both open the earn-beans center with
     * autoCheckIn set.
     */
    View.OnClickListener clickListener = this::onSignInClick;

    /**
     * Builds the adapter with no data, hooks loadMore with a preload number of 6, and adds the
     * listener that tracks the top edge and slides the welfare ball.
     */
    private void setupAdapter() {
        adapter = new HomeMultipleItemRvAdapter(200, null);

        adapter.setOnLoadMoreListener(this::loadMore, recyclerView);
        adapter.setLoadMoreView(new CustomLoadMoreView());
        adapter.setPreLoadNumber(6);
        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // onScrolled does not receive the scroll state, so the last value from
            // onScrollStateChanged is kept here for updateWelfareVisibility, which acts only while
            // dragging.
            int scrollState = RecyclerView.SCROLL_STATE_IDLE;

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                scrollState = newState;
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // HomeScollEvent is posted only when the top state changes, 2 on reaching the top
                // and 1 on leaving it, not on every scroll; isScrolledToTop returns the same flag.
                boolean canScrollVertically = recyclerView.canScrollVertically(-1);
                boolean atTop = !canScrollVertically;
                if (atTop != HomeRecommendFragment.this.atTop) {
                    HomeRecommendFragment.this.atTop = atTop;
                    //如果在顶部的话就滑动了homefragment
                    if (HomeRecommendFragment.this.atTop) {
                        EventBus.getDefault().post(new HomeScollEvent(2));
                    } else {
                        EventBus.getDefault().post(new HomeScollEvent(1));
                    }
                }
                // Runs on every scroll event, but only dragging moves the ball, so flings and
                // programmatic scrolls leave it where it is.
                updateWelfareVisibility(scrollState, dy);
            }
        });
    }

    /**
     * The first data load of this tab happens here, through the same reset path as a
     * pull-to-refresh.
     */
    @Override
    protected void onLazyLoad() {
        reload();
    }

    /**
     * When the tab becomes visible the tab bar first receives the real offset; with an empty list
     * a second call with 500 then follows.
     */
    @Override
    protected void onVisibilityChanged(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            if (tabListener != null) {
                tabListener.onTabSelected(getScrollOffset());
            }
            //如果当前这个fragment的adapter的getData长度为0，也就是没有请求到数据，就让homefragment滚动到500距离
            if (adapter != null && adapter.getData().size() == 0) {
                if (tabListener != null) {
                    tabListener.onTabSelected(500);
                }
            }
        }
    }

    /**
     * Clears the per-module page map and disables load-more so the footer cannot ask for a next
     * page while page 1 is loading; both counters start over, template at 1 and app at 0, the
     * latter because loadAppPage raises it before the first request.
     */
    private void reload() {
        templatePage = 1;
        appPage = 0;
        templateLoadFailed = false;
        appLoadFailed = false;
        lastDataId = -1;
        if (adapter != null) {
            adapter.setEnableLoadMore(false);
            adapter.getSubModuleIdAndPage().clear();
        }

        loadHomeData();
    }


    // 加载更多：列表末尾是应用列表时加载下一页应用，否则加载下一页模板
    private void loadMore() {
        // The last item decides the branch: data type 1 requests the next app page using the first
        // app's data id from that item, any other type requests the next template page. Example:
        // the last item is type 1 and its first app has dataId 57, so lastDataId becomes 57 and,
        // after a reload, page 1 of dataId 57 is requested. An empty list or a null last item
        // requests nothing.
        List<HomeMultipleItem> data = adapter.getData();
        if (data.size() > 0) {
            HomeMultipleItem d = data.get(data.size() - 1);
            if (d != null) {
                if (1 == d.getDataType()) {
                    if (d.getAppList() != null && d.getAppList().size() > 0) {
                        int dataId = d.getAppList().get(0).getDataId();
                        lastDataId = dataId;
                        loadAppPage(lastDataId);
                    } else {
                        if (lastDataId != -1) {
                            loadAppPage(lastDataId);
                        }
                    }

                } else {
                    requestNextTemplatePage();
                }
            }
        }
    }

    /**
     * A failed page is retried rather than skipped: after page 2 fails, templateLoadFailed stays
     * true, so the next call asks for page 2 again; once setHomeData clears the flag, the
     * following call asks for page 3.
     */
    private void requestNextTemplatePage() {
        if (!templateLoadFailed) {
            templatePage++;
        }
        if (adapter != null) {
            adapter.setEnableLoadMore(true);
        }

        loadHomeData();
    }

    /**
     * Same retry rule as requestNextTemplatePage, applied to appPage and appLoadFailed.
     */
    private void loadAppPage(int dataId) {
        if (!appLoadFailed) {
            appPage++;
        }
        if (adapter != null) {
            adapter.setEnableLoadMore(true);
        }
        loadAppList(dataId);
    }

    /**
     * Every template request, not only a refresh, also refreshes the floating ball: either
     * activity info, whose callback setHomeActivityInfo then asks for ball info, or ball info
     * directly.
     */
    private void loadHomeData() {
        if (presenter != null) {
            Map<String, Object> updataParams1 = RequestParamsUtils.getPublicParams(getActivity());
            updataParams1.put("pageNum", templatePage);
            presenter.getHomeData(updataParams1);

            if (DeviceUtils.isActivityOpen(getActivity())) {
                Map<String, Object> RequestHongBao = RequestParamsUtils.getPublicParams(getContext());
                RequestHongBao.put("activityCode", "2018-CSUST");
                RequestHongBao.put("terminal", "android");
                presenter.getActivityInfo(RequestHongBao);
            } else {
                Map<String, Object> map = RequestParamsUtils.getPublicParams(getContext());
                presenter.getSuspensionBallInfo(map);
            }
        }
    }

    /**
     * App pages have a fixed size of 10 and are keyed by both the page number and the data id
     * taken in loadMore.
     */
    private void loadAppList(int dataId) {
        if (presenter != null) {
            Map<String, Object> updataParams2 = RequestParamsUtils.getPublicParams(getActivity());
            updataParams2.put("pageNum", appPage);
            updataParams2.put("pageSize", 10);
            updataParams2.put("dataId", dataId);
            presenter.getAppList(updataParams2);
        }
    }

    //有模板数据
    @Override
    @SuppressLint("CheckResult")
    public void setHomeData(boolean isRefresh, int totalPage, List<BmHomeNewTemplates> data) {
        // Any successful template answer clears the failure flag and ends the refresh indicator; a
        // refresh answer replaces the list and is cached as "homeOneData", while a later page is
        // appended only when it holds templates.
        templateLoadFailed = false;
        if (refreshLayout != null) {
            refreshLayout.finishRefresh(true);
        }
        if (adapter != null) {
            if (isRefresh) {
                if (getActivity() != null) {
                    if (presenter != null) {
                        presenter.saveHomeCache(getActivity().getApplication(), "homeOneData", data);
                    }
                }
                List<HomeMultipleItem> list = HomeMultipleItem.fromTemplates(getContext(), data);
                adapter.setNewData(list);
            } else {
                if (data.size() > 0) {
                    List<HomeMultipleItem> list = HomeMultipleItem.fromTemplates(getContext(), data);
                    adapter.addData(list);
                }
            }

            adapter.loadMoreComplete();
        }
    }

    //获取到in-app 数据
    @Override
    public void setAppListData(List<AppInfoEntity> error) {
        // Only a non-empty list appends items and completes the load-more; an empty list clears
        // the failure flag and nothing else.
        appLoadFailed = false;

        if (adapter != null) {
            if (error != null && error.size() > 0) {
                List<HomeMultipleItem> list = HomeMultipleItem.fromApps(getContext(), error);
                adapter.addData(list);
                adapter.loadMoreComplete();
            }
        }
    }

    /**
     * Reached when no more template pages exist; the adapter's load-more is ended and the failure
     * flag cleared so a later reload starts cleanly.
     */
    @Override
    public void noHomeMoreData() {
        templateLoadFailed = false;

        if (refreshLayout != null) {
            refreshLayout.finishRefresh(true);
        }
        if (adapter != null) {
            adapter.loadMoreEnd();
        }
    }

    /**
     * App-list counterpart of noHomeMoreData: clears appLoadFailed, ends the refresh and marks
     * load-more as ended.
     */
    @Override
    public void noAppStoreData() {
        appLoadFailed = false;
        if (refreshLayout != null) {
            refreshLayout.finishRefresh(true);
        }
        if (adapter != null) {
            adapter.loadMoreEnd();
        }

    }

    /**
     * Setting the flag before loadMoreFail keeps templatePage unchanged, so the adapter's retry
     * requests the same page again.
     */
    @Override
    public void homeDataLoadFailed() {
        templateLoadFailed = true;
        if (refreshLayout != null) {
            refreshLayout.finishRefresh(false);
        }
        if (adapter != null) {
            adapter.loadMoreFail();
        }
    }

    /**
     * Keeps appPage unchanged for the retry, mirroring homeDataLoadFailed.
     */
    @Override
    public void appDataLoadFailed() {
        appLoadFailed = true;
        if (refreshLayout != null) {
            refreshLayout.finishRefresh(false);
        }
        if (adapter != null) {
            adapter.loadMoreFail();
        }
    }

    /**
     * 分类模块应用数据回调
     *
     * @param position   在哪个模块类型之下的数据（通过pos去遍历加载，哪个模块下的app数据）
     * @param pageNum    第几页
     * @param pageSize   一页中有多少数量
     * @param dataId     数据id
     * @param updataObj1 该模块下的应用数据
     */
    @Override
    public void setCategoryData(int position, Object pageNum, Object pageSize, Object dataId, DataObject<List<AppInfoEntity>> updataObj1) {
        // An empty answer for a page above 1 wraps the module around: its entry in the adapter's
        // sub-module page map is set to 0 and page 1 is requested again with the same size and
        // data id. Example: the module at position 3 asks for page 4, gets nothing, and is reset
        // to page 1. An empty page 1 stops here, so the wrap-around cannot repeat itself. pageNum
        // must hold an Integer, because it is cast with (int).
        if (adapter == null) {
            return;
        }
        if (ObjectUtils.isEmpty(updataObj1) || ObjectUtils.isEmpty(updataObj1.getContent())) {
            // 不是第一页，并且数据消耗完了
            if (1 != (int) pageNum) {
                //第一页以上才进行重置，第一页本身就是第一页，不用重置了
                SparseIntArray subModuleIdAndPage = adapter.getSubModuleIdAndPage();
                if (subModuleIdAndPage != null) {
                    subModuleIdAndPage.put(position, 0); //把第page页取走数据消耗完了，则下次要从第1页开始
                }
                // 重新请求该模块的第1页
                Map<String, Object> updataParams1 = RequestParamsUtils.getPublicParams(getActivity());
                updataParams1.put("pageNum", 1);
                updataParams1.put("pageSize", pageSize);
                updataParams1.put("dataId", dataId);
                loadCategoryData(position, updataParams1);
            }
        } else {
            adapter.setCategoryData(position, updataObj1);
        }
    }

    /**
     * Inflated against the list's parent without attaching, so the adapter can own the view as its
     * empty view.
     */
    @Override
    public void showLoadingView() {
        if (recyclerView != null) {
            View view = getLayoutInflater().inflate(R.layout.view_default_home_page_loading, (ViewGroup) recyclerView.getParent(), false);
            showEmptyView(view);
        }
    }

    /**
     * Ends the refresh as failed and stops if the activity is destroyed. With cached templates
     * those are shown instead of an error page; otherwise the page depends on connectivity: no
     * network gives the network-error layout, while a reachable network toasts the non-empty
     * message and gives the load-failure layout.
     */
    @Override
    public void showErrorView(String error) {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh(false);
        }
        if (ContextUtils.isDestroyed(getActivity())) {
            return;
        }

        if (recyclerView != null) {
            if (getLayoutInflater() != null) {
                //有缓存的首页模板数据时直接展示
                if (LoadingActivity.homeOneTemplates != null && adapter != null) {
                    adapter.setNewData(HomeMultipleItem.fromTemplates(getContext(), LoadingActivity.homeOneTemplates));
                } else {
                    View view;
                    //如果手机网络都没有，就显示没有网络
                    if (!BmNetWorkUtils.isNetworkAvailable()) {
                        view = getLayoutInflater().inflate(com.torvenix.gamevideo.R.layout.view_default_page_net_work_error,
                                (ViewGroup) recyclerView.getParent(), false);
                        TextView tv_reTry = view.findViewById(com.torvenix.gamevideo.R.id.id_tv_defaultPage_loadFailure_reTry);
                        if (tv_reTry != null) {
                            tv_reTry.setOnClickListener(this::onNetErrorRetry);
                        }
                    } else {
                        if (!TextUtils.isEmpty(error)) {
                            ToastUtils.show(getActivity(), error);
                        }
                        view = getLayoutInflater().inflate(com.torvenix.gamevideo.R.layout.view_default_page_load_failure,
                                (ViewGroup) recyclerView.getParent(), false);
                        TextView tv_reTry = view.findViewById(com.torvenix.gamevideo.R.id.id_tv_defaultPage_loadFailure_reTry);
                        if (tv_reTry != null) {
                            tv_reTry.setOnClickListener(this::onLoadFailureRetry);
                        }
                    }
                    showEmptyView(view);
                }
            }
        }
    }

    /**
     * Both retry buttons show the loading layout first and then restart from page 1 through
     * reload.
     */
    private void onNetErrorRetry(View v) {
        showLoadingView();
        reload();
    }

    private void onLoadFailureRetry(View v) {
        showLoadingView();
        reload();
    }

    /**
     * An empty answer counts as success, so both failure flags are cleared before the no-data
     * layout replaces the list.
     */
    @Override
    public void showNoDataView() {
        templateLoadFailed = false;
        appLoadFailed = false;
        if (refreshLayout != null) {
            refreshLayout.finishRefresh(true);
        }
        if (recyclerView != null) {
            if (getLayoutInflater() != null) {
                View emptyView = getLayoutInflater().inflate(com.torvenix.gamevideo.R.layout.view_default_page_no_data, (ViewGroup) recyclerView.getParent(), false);
                showEmptyView(emptyView);
            }
        }
    }

    /**
     * 当list为empty时 显示该空白页
     */
    private void showEmptyView(View view) {
        // The adapter's data list is cleared in place and then notified, so the empty view can
        // show; load-more is enabled again afterwards.
        if (adapter != null) {
            adapter.getData().clear();
            adapter.notifyDataSetChanged();
            adapter.setEmptyView(view);
            adapter.setEnableLoadMore(true);
        }
    }

    /**
     * Both category events build the same request from the event's page, size and data id; the
     * answer returns through setCategoryData with the same position.
     */
    @Subscribe
    public void onRecommendCategoryRockerEvent(RecommendCategoryRockerEvent event) {
        Map<String, Object> map = RequestParamsUtils.getPublicParams(getActivity());
        map.put("pageNum", event.getPageNum());
        map.put("pageSize", event.getPageSize());
        map.put("dataId", event.getDataId());
        loadCategoryData(event.getPosition(), map);
    }

    @Subscribe
    public void onRecommendCategoryTitleEvent(RecommendCategoryTitleChangeEvent event) {
        Map<String, Object> map = RequestParamsUtils.getPublicParams(getActivity());
        map.put("pageNum", event.getPageNum());
        map.put("pageSize", event.getPageSize());
        map.put("dataId", event.getDataId());
        loadCategoryData(event.getPosition(), map);
    }

    /**
     * A null map or a null presenter drops the request silently.
     */
    private void loadCategoryData(int pos, Map<String, Object> map) {
        if (map != null && presenter != null) {
            presenter.getCategoryData(pos, map);
        }
    }

    /**
     * Sticky, so ball info posted before this fragment registered is still delivered when it
     * registers.
     */
    @Subscribe(sticky = true)
    public void getBallInfo(SuspensionBallInfo info) {
        showSuspensionBall(info);
    }

    /**
     * Empty info or a blank icon hides the container and keeps the previously stored ball info.
     * Otherwise the info is stored for the click handler and, after a 1.5-second timer, shown on
     * the main thread.
     */
    @SuppressLint("CheckResult")
    private void showSuspensionBall(SuspensionBallInfo suspensionBallInfo) {
        if (ObjectUtils.isEmpty(suspensionBallInfo)
                || TextUtils.isEmpty(suspensionBallInfo.getIcon())) {
            welfareContainer.setVisibility(View.GONE);
            return;
        }
        this.suspensionBallInfo = suspensionBallInfo;
        Flowable.timer(1500, TimeUnit.MILLISECONDS).onBackpressureLatest().observeOn(AndroidSchedulers.mainThread()).subscribe(t -> loadBallIcon(suspensionBallInfo, t));
    }

    /**
     * Makes the container and its close button visible, then loads the fixed GIF while
     * activityFlag is set or the info's own icon otherwise.
     */
    private void loadBallIcon(SuspensionBallInfo suspensionBallInfo, Long t) throws Exception {
        welfareContainer.setVisibility(View.VISIBLE);
        welfareCloseButton.setVisibility(View.VISIBLE);
        if (activityFlag) {
            ImageLoader.loadGif(this,
                    "http://cdn.example/backstage/uploadFile/20190130135109_282882.gif",
                    welfareImage);
        } else {
            ImageLoader.loadImage(this, suspensionBallInfo.getIcon(), welfareImage, welfareContainer);
        }
    }

    /**
     * Order matters within one update: a pending retry report 4 goes first; signFlag is then set
     * from this app, so every report in this call carries its sign; progress is forwarded only for
     * ids DownloadChecker contains; then the start report 1, the success report 2 and the install
     * report 3 or 6 follow. The return value is always 0.
     */
    @Override
    public int onDownloadUpdate(Object infoO) {
        AppInfo info = (AppInfo) infoO;
        if (downloadRetryPending) {
            if (info.getState() != DownloadStatus.CANCEL) {
                BmLogUtils.log("app_download", "下载重试网络断开上报--" + info.getAppid());
                reportDownloadState(info, 4);
                downloadRetryPending = false;
            }
        }
        if (TextUtils.equals("1", info.getSign())) {
            signFlag = "1";
        } else {
            signFlag = "0";
        }
        if (DownloadChecker.contains(info.getAppid())) {
            if (adapter != null) {
                adapter.updateProgress(info);
            }
        }
        //开始下载时上报
        if ((info.getState() == DownloadStatus.WAITING || info.getState() == DownloadStatus.STATED)&&(info.getAppstatus()==0 || info.getAppstatus()==3)) {
            //上报下载之前检查是否已经曾经上报过
            if (downloadStore.getValue((int) info.getAppid()).equals("-1")) {
                // Storing the URL marks the start as reported, so further WAITING or STATED
                // updates for this id skip report 1 until onDownloadRemoved deletes the entry.
                downloadStore.putValue(info.getAppid() + "", info.getDownloadUrl());
                BmLogUtils.log("app_download", "下载上报--" + info.getAppid());
                reportDownloadState(info, 1);
            }
        }

        // Example: LOADING, SUCCESS, SUCCESS for one download gives a single report 2, because the
        // first SUCCESS clears isDownState and only another LOADING update sets it again.
        if (info.getState() == DownloadStatus.LOADING) isDownState = true;
        if (info.getState() == DownloadStatus.SUCCESS&&(info.getAppstatus()==0 || info.getAppstatus()==3|| info.getAppstatus()==1) && isDownState) {
            //下载成功，没点击安装
            isDownState = false;
            BmLogUtils.log("app_download", "下载成功上报--" + info.getAppid());
            reportDownloadState(info, 2);
        }


        // An install with appstatus 2 reports 6 when getTimeseconds() equals 6 and 3 otherwise;
        // unlike report 2 this branch has no one-shot gate.
        if (info.getState() == DownloadStatus.SUCCESS && info.getAppstatus() == 2) {
            //下载成功，已经完成安装上报
            BmLogUtils.log("app_download", "下载安装成功上报--" + info.getAppid());
            if (info.getTimeseconds() == 6) {
                reportDownloadState(info, 6);
            } else {
                reportDownloadState(info, 3);
            }
        }

        return 0;
    }

    /**
     * Removing the id from downloadStore lets a later download of the same app send start report 1
     * again.
     */
    @Override
    public void onDownloadRemoved(Object infoO) {
        AppInfo info = (AppInfo) infoO;
        if (adapter != null) {
            adapter.updateProgress(info);
        }
        BmLogUtils.log("app_download", info.getAppname()+info.getState());
        downloadStore.removeValue(String.valueOf(info.getAppid()));
    }

    /**
     * FAILURE or state 6 only arms downloadRetryPending; the report itself waits for the next
     * non-CANCEL update in onDownloadUpdate.
     */
    @Override
    public void onDownloadChanged(Object infoO) {
        AppInfo info = (AppInfo) infoO;

        if (info.getState() == DownloadStatus.FAILURE || info.getState() == 6) {
            downloadRetryPending = true;
        }
        if (DownloadChecker.contains(info.getAppid())) {
            adapter.updateState(info);
        }
    }

    //检查下载app是否安装失败
    @Subscribe
    public void onEvent(AppInstallEvent event) {
        // Every install event starts its own delayed check; the result is judged later by
        // reportInstallFailure.
        AppInfo appInfo = event.data;
        scheduleInstallCheck(appInfo);
    }

    /**
     * The 140-second timer is tied to the fragment's ON_DESTROY, so the check is dropped if the
     * fragment is destroyed first.
     */
    @SuppressLint("CheckResult")
    public void scheduleInstallCheck(AppInfo appInfo) {
        Flowable.timer(140, TimeUnit.SECONDS).
                as(this.<Long>bindAutoDispose()).
                subscribe(l ->reportInstallFailure(appInfo, l));
    }

    /**
     * An empty package name skips the check; report 5 is sent only when the package is found
     * neither by AppInstallChecker nor by VirtualAppChecker.
     */
    private void reportInstallFailure(AppInfo appInfo, Long l) throws Exception {
        String apppackagename = appInfo.getApppackagename();
        if (!TextUtils.isEmpty(apppackagename)) {
            boolean installed = AppInstallChecker.isInstalled(getActivity(), apppackagename);
            boolean virtualInstalled = VirtualAppChecker.isInstalled(apppackagename);

            if (!installed && !virtualInstalled) {
                BmLogUtils.log("app_download", "下载安装失败上报--" + appInfo.getAppid() + ":" + appInfo.getApppackagename() + ":" + apppackagename);
                reportDownloadState(appInfo, 5);
            }
        }
    }


    /*
     *  下载状态上报
     *  1开始下载
     *  2下载成功
     *  3安装成功
     *  4网络中断
     *  5安装失败
     *  6计时器
     * */
    public void reportDownloadState(AppInfo appInfo, int state) {
        // App id -10 is never reported. featureFlag carries the signFlag of the latest download
        // update, not necessarily of this app.
        if (appInfo.getAppid() == -10) return;
        Map<String, Object> map = RequestParamsUtils.getPublicParams(getContext());
        map.put("appId", appInfo.getAppid());
        map.put("reportFlag", state);
        map.put("userId", UserManager.getInstance().userId);
        map.put("featureFlag", signFlag);
        if (presenter != null) {
            presenter.reportDownload(map);
        }
    }


    /**
     * Uses the same report call with flag 8 and, unlike reportDownloadState, sends no featureFlag.
     */
    @Subscribe
    public void playingReport(PlayingReportEvent event) {
        Map<String, Object> map = RequestParamsUtils.getPublicParams(getContext());
        map.put("appId", event.getAppId());
        map.put("reportFlag", 8);
        map.put("userId", UserManager.getInstance().userId);
        if (presenter != null) {
            presenter.reportDownload(map);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 注册事件总线
        EventBus.getDefault().register(this);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Unregisters before the base class tears down the view so no event reaches views that are
     * being destroyed.
     */
    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * Only flag 3 scrolls; flags 1 and 2, which this fragment posts from its own scroll listener,
     * are ignored here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventScoll(HomeScollEvent event) {
        if (event.flag == 3) {
            scrollToTop();
        }
    }

    /**
     * atTop is set directly after the jump, and passing dragging with dy -1 forces the welfare
     * ball back to translation 0 whatever the real scroll state is.
     */
    public void scrollToTop() {
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
            atTop = true;
        }
        updateWelfareVisibility(RecyclerView.SCROLL_STATE_DRAGGING, -1);
    }

    /**
     * The banner is looked up as the view with id banner in adapter position 0; when that view is
     * not bound the call does nothing.
     */
    public void startBannerAutoPlay() {
        if (adapter != null) {
            CycleViewPager bannerView = (CycleViewPager) adapter.getViewByPosition(0, R.id.banner);
            if (bannerView != null) {
                bannerView.setAutoPlay(true);
            }
        }
    }

    /**
     * Same lookup as startBannerAutoPlay; a missing banner is ignored.
     */
    public void stopBannerAutoPlay() {
        if (adapter != null) {
            CycleViewPager bannerView = (CycleViewPager) adapter.getViewByPosition(0, R.id.banner);
            if (bannerView != null) {
                bannerView.stopAutoPlay();
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_recommend;
    }

    /**
     * Records the click event through TCAgent before opening the earn-beans center.
     */
    private void onSignInClick(View v) {
        TCAgent.onEvent(getActivity(), "首页-签到");
        startActivity(new Intent(getActivity(), EarnBeansCenterActivity.class).putExtra("autoCheckIn",true));
    }

    /**
     * Acts only while the sign view is not GONE, so once hidden it stays hidden across restarts
     * until setUserSignInfo or setTaskReceiveInfo show it. A signed user hides it when the cached
     * receive_info is empty or has isReceive 1 or 2; otherwise it is shown when the stored sign
     * info still has points.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (signView.getVisibility() != View.GONE) {
            if (UserManager.getInstance().signed) {
                TaskReceiveInfo info = (TaskReceiveInfo) CacheUtils.getInstance(getContext()).getAsObject("receive_info");
                if (ObjectUtils.isEmpty(info) || info.getIsReceive() == 1 || info.getIsReceive() == 2) {
                    signView.setVisibility(View.GONE);
                }
            } else {
                if (userSignInfo != null && userSignInfo.getPointAmount() > 0) {
                    signView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * A successful sign-in hides the badge; nothing here shows it again.
     */
    @Subscribe
    public void updateSign(SignSuccessEvent event) {
        if (signView.getVisibility() != View.GONE) {
            signView.setVisibility(View.GONE);
        }
    }

    /**
     * Sticky and delivered at registration, so the presenter may still be null here and is created
     * on demand. One map serves both calls, with the activity name added after the sign-info call.
     * activityFlag is reset before activity info is requested again.
     */
    @Subscribe(sticky = true)
    public void onEvent(LoginComplete login) {
        if (login.complete) {
            if (presenter == null) {
                presenter = new HomePresenter2(getActivity(), this);
            }
            Map<String, Object> updataParams2 = RequestParamsUtils.getPublicParams(getContext());
            presenter.getUserSignInfo(updataParams2);
            updataParams2.put("activityName", "2019-WeeklyMonthly-Card");
            presenter.getTaskReceiveInfo(updataParams2);
            activityFlag = false;
            if (DeviceUtils.isActivityOpen(getActivity())) {
                Map<String, Object> RequestHongBao = RequestParamsUtils.getPublicParams(getContext());
                RequestHongBao.put("activityCode", "2018-CSUST");
                RequestHongBao.put("terminal", "android");
                presenter.getActivityInfo(RequestHongBao);
            }
        }
    }
    /**
     * Points above 0 mean not yet signed: the badge shows the streak days and points. Otherwise
     * the user is marked signed and the badge is hidden unless the stored task info has isReceive
     * 0; for example isReceive 1 hides it, while isReceive 0 keeps it.
     */
    @Override
    public void setUserSignInfo(UserSignInfo info) {
        this.userSignInfo = info;
        if (info != null && info.getPointAmount() > 0) {
            signView.setVisibility(View.VISIBLE);
            UserManager.setSigned(false);
            signView.setUpText(info.getContinueSignDay());
            signView.setDownText(info.getPointAmount(), 0);
        } else {
            UserManager.setSigned(true);
            if (ObjectUtils.isEmpty(taskReceiveInfo) || taskReceiveInfo.getIsReceive() == 1 || taskReceiveInfo.getIsReceive() == 2) {
                signView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Only isReceive 0 changes the view: the info is cached as receive_info for onStart and the
     * badge is shown, with the first unclaimed value as down text next to the streak when sign
     * info reports 0 points, or as card text otherwise. Null info removes the cache and only
     * refreshes the streak days.
     */
    @Override
    public void setTaskReceiveInfo(TaskReceiveInfo info) {
        //任务列表集合不为空
        if (info != null) {
            taskReceiveInfo = info;
            //未签到
            if (info.getIsReceive() == 0) {
                //保存数据,提供跳转到签到时使用
                if (!ObjectUtils.isEmpty(this.getContext())) {
                    CacheUtils.getInstance(this.getContext()).put("receive_info", info);
                }
                signView.setVisibility(View.VISIBLE);

                if (!ObjectUtils.isEmpty(userSignInfo) && userSignInfo.getPointAmount() == 0) {
                    if (!ObjectUtils.isEmpty(info.getUnclaimedValues()) && (info.getUnclaimedValues().size() > 0)) {
                        signView.setDownText(info.getUnclaimedValues().get(0), 1);
                    }
                    signView.setUpText(userSignInfo.getContinueSignDay());
                } else {

                    if (!ObjectUtils.isEmpty(info.getUnclaimedValues()) && (info.getUnclaimedValues().size() > 0)) {
                        signView.setCardText(info.getUnclaimedValues().get(0));
                    }
                }

            }
        } else {
            if (!ObjectUtils.isEmpty(this.getContext())) {
                CacheUtils.getInstance(this.getContext()).remove("receive_info");
            }
            if (!ObjectUtils.isEmpty(userSignInfo)) {
                signView.setUpText(userSignInfo.getContinueSignDay());
            }
        }
    }

    /**
     * activityFlag becomes true only for status 1 with isContent false; whatever the answer, ball
     * info is requested next so the ball matches the flag.
     */
    @Override
    public void setHomeActivityInfo(BmHomeActivityInfo activityInfo) {
        if (activityInfo != null) {
            if (activityInfo.getStatus() == 1 && !activityInfo.isContent()) {
                activityFlag = true;
            } else {
                activityFlag = false;
            }
        } else {
            activityFlag = false;
        }
        Map<String, Object> map = RequestParamsUtils.getPublicParams(getContext());
        presenter.getSuspensionBallInfo(map);
    }

    /**
     * 通过recylerview滚动状态设置福利按钮显示隐藏
     */
    private void updateWelfareVisibility(int scrollState, int dy) {
        // 仅在拖动状态下处理
        if (scrollState != RecyclerView.SCROLL_STATE_DRAGGING) return;

        // Acts only while dragging. A positive dy slides the container 40dp right, any other dy
        // brings it back to 0, and a repeated direction is ignored. Example: dragging with dy 12
        // while welfareShown is false sets it true and animates translationX from 0 to 40dp over
        // 200ms.
        boolean visible = dy > 0;
        // 状态已经一致 ||宿主界面为空
        if (welfareShown == visible || getActivity() == null || welfareContainer == null) {
            return;
        }
        welfareShown = visible;
        ObjectAnimator animator;
        if (welfareShown) {
            animator = ObjectAnimator.ofFloat(welfareContainer, "translationX", 0F, DensityUtils.dp2px(getActivity(), 40F));
        } else {
            animator = ObjectAnimator.ofFloat(welfareContainer, "translationX", DensityUtils.dp2px(getActivity(), 40F), 0F);
        }
        animator.setDuration(200);
        animator.start();

    }
}
