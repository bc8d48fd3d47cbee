/*
 * Shows a vertical list of app entries, and the `listType` argument picks which request fills it:
 * a common app list, a search, a server list, or an H5 variant. `onCreate` reads the arguments and
 * registers with EventBus. `initViews` builds the header container, RecyclerView, adapter, LoadSir
 * service and presenter, and `lazyLoad` starts the first `loadData`. The presenter fills the
 * adapter and calls back `onLoadComplete` and `showSearchLabels`. Download events are turned into
 * Handler messages that update matching items in the adapter and the optional ranking header. The
 * `refreshing` flag is set by pull-to-refresh, load-more and `setRange`, and is sent with every
 * request.
 */
package com.torvenix.pellanix.mvp.ui.fragment.base;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pellanix.basecommonlib.AppConstants;
import com.pellanix.basecommonlib.dialog.RealAuthenticationPostDialog;
import com.pellanix.basecommonlib.utils.BmLogUtils;
import com.pellanix.basecommonlib.utils.BmNetWorkUtils;
import com.pellanix.basecommonlib.utils.DiskCache;
import com.pellanix.basecommonlib.utils.ObjectUtils;
import com.pellanix.basecommonlib.utils.UserManager;
import com.pellanix.basecommonlib.utils.DimenUtils;
import com.pellanix.basecommonlib.utils.DensityUtils;
import com.pellanix.virtual.R;
import com.cyrebex.core.DataCollector;
import com.torvenix.pellanix.data.homepage.HomeSearchLabel;
import com.torvenix.pellanix.mvp.contract.ListContract;
import com.torvenix.pellanix.mvp.presenter.ListPresenterImpl;
import com.torvenix.pellanix.mvp.ui.activity.homepage.AppCommonIndicatorActivity;
import com.torvenix.pellanix.mvp.ui.activity.search.BmVowActivity;
import com.torvenix.pellanix.mvp.ui.adapter.AppCommonAdapter;
import com.torvenix.pellanix.mvp.ui.view.item.BmRankingItem;
import com.torvenix.pellanix.mvp.ui.view.item.searchpage.BmSearchLabelItem;
import com.torvenix.pellanix.mvp.ui.view.item.searchpage.BmSearchOnlinePlayItem;
import com.torvenix.pellanix.widget.VowCallback;
import com.torvenix.basecommonres.base.BaseLazyFragment;
import com.torvenix.basecommonres.view.EmptyCallback;
import com.torvenix.basecommonres.view.ErrorCallback;
import com.torvenix.basecommonres.view.LoadingCallback;
import com.torvenix.basecommonres.view.TimeoutCallback;
import com.torvenix.downframework.android.events.AppDownloadEvent;
import com.torvenix.downframework.android.events.AppDownloadEvent2;
import com.torvenix.downframework.android.events.AppStatusEvent;
import com.torvenix.downframework.data.entity.AppInfo;
import com.torvenix.downframework.download.DownloadManager;
import com.torvenix.gamevideo.mvp.view.activity.GVWebViewActivity;
import com.kingja.loadsir.callback.Callback;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Implements ListContract.ListView, so the presenter built in initRecyclerView can call back into
 * this fragment.
 */
public class AppCommonListFragment extends BaseLazyFragment implements
        ListContract.ListView{

    RecyclerView recyclerView;
    LoadService loadService;
    SmartRefreshLayout refreshLayout;
    AppCommonAdapter adapter;
    LinearLayout headerLayout;
    /**
     * Read from an int argument and sent to the presenter as a decimal string.
     */
    private long detailId;
    private String filterType;
    /**
     * When true, onClick turns pull-to-refresh off.
     */
    private boolean noRefresh;

    /**
     * Until setRange is called, requests cover the whole range from 0 to Long.MAX_VALUE.
     */
    private long rangeStart = 0;
    private long rangeEnd = Long.MAX_VALUE;

    /**
     * Starts true so the first load counts as a refresh; onLoadMore sets it false, and onRefresh
     * and setRange set it back.
     */
    private boolean refreshing = true;
    private ListContract.ListPresenter presenter;
    /**
     * Selects the branch in loadData; onCreate replaces this default from the arguments.
     */
    private String listType = "common";

    /**
     * The three message codes map one-to-one to the three EventBus subscribers below.
     */
    private static final int MSG_APP_ADDED = 1;
    private static final int MSG_APP_UPDATED = 2;
    private static final int MSG_APP_STATUS = 3;
    private Handler messageHandler;

    private String keyword;
    private int source;
    private boolean loadFlag;

    /**
     * Stays null unless displayCode is "tabTop", and every use checks for null.
     */
    private BmRankingItem rankingItem;

    // 是否是榜单
    private String displayCode = "code";
    private String tdCodeName;
    private String tabName;
    private ImageView vowImage;
    /**
     * Kept so onLoadComplete can tell an empty search with labels from one with nothing to show.
     */
    private List<HomeSearchLabel> searchLabels;

    public AppCommonListFragment() {
        // Handler(Callback) binds to the Looper of the thread that builds the fragment, and every
        // download update runs on that thread.
        messageHandler = new Handler(msg -> handleMessage(msg));
    }

    public static AppCommonListFragment newInstance(Bundle bundle) {
        AppCommonListFragment fragment = new AppCommonListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initViews(View rootView) {
        refreshLayout = rootView.findViewById(R.id.refreshLayout);
        recyclerView = rootView.findViewById(R.id.common_recyclerview);
        vowImage = rootView.findViewById(R.id.img_vow);

        // This container is only added to the adapter as a header once showSearchLabels gets a
        // non-empty list.
        headerLayout = new LinearLayout(getContext());
        headerLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0,0,0, DimenUtils.getDimen(com.torvenix.forum.R.dimen.dp_10));
        headerLayout.setLayoutParams(layoutParams);

        // Must run after the three findViewById calls, because it wires listeners onto
        // refreshLayout, recyclerView and vowImage.
        initRecyclerView();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_app_common;
    }

    private void initRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new AppCommonAdapter(new ArrayList<>());
        adapter.setTabName(displayCode);
        adapter.setPageName(tdCodeName);
        recyclerView.setAdapter(adapter);
        // The ranking header is built only for the "tabTop" code, and it shares the adapter so it
        // can show the same data.
        if ("tabTop".equals(displayCode)) {
            rankingItem = new BmRankingItem(getContext());
            rankingItem.setAdapter(adapter);
            rankingItem.setRankingTitle(tdCodeName);
            adapter.addHeaderView(rankingItem);
        }
        // LoadService must exist before the presenter is built, because the presenter receives it.
        initLoadService();
        onClick();

        presenter = new ListPresenterImpl(adapter, getActivity(), loadService, this);
        // Search lists ask for labels once here; they come back through showSearchLabels.
        if (TextUtils.equals("search", listType)) {
            presenter.loadSearchLabels(keyword);
        }
        // An online-play header is added when the keyword equals one of the two literals compared
        // here and an online-play entry is configured.
        if (("在线".equals(keyword) || "在线玩".equals(keyword)) && !TextUtils.isEmpty(AppConstants.onlinePlayEntry) && adapter != null) {
            BmSearchOnlinePlayItem bmSearchOnlinePlayItem = new BmSearchOnlinePlayItem(getContext());
            adapter.addHeaderView(bmSearchOnlinePlayItem);
        }

    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        // This is the first request; it is dropped if the presenter is not built yet.
        loadData();
    }

    @Override
    public void onLoadComplete() {
        // Stops the pull-to-refresh spinner whether or not the load produced data.
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
        }
        // The ranking header gets data only after a refresh with results, so load-more pages never
        // replace its contents.
        if (adapter != null && adapter.getData().size() > 0 && "tabTop".equals(displayCode) && refreshing && rankingItem != null){
            rankingItem.setRankingData(adapter.getData());
            adapter.notifyDataSetChanged();
        }

        // With an empty search result and no labels, it records "NO", shows the timeout page when
        // offline, and otherwise shows the vow page unless the keyword is one of the two
        // online-play literals. With labels it shows success so the label header stays visible.
        // When the adapter has data, it records "YES".
        if (TextUtils.equals("search", listType)) {
            if (adapter != null && adapter.getData().size() == 0 && loadService != null) {
                if (ObjectUtils.isEmpty(searchLabels)) {
                    DataCollector.getInstance().onSearchResult(getContext(), keyword, "NO");
                    if (!BmNetWorkUtils.isConnected()) {
                        loadService.showCallback(TimeoutCallback.class);
                    } else {
                        if (!"在线".equals(keyword) && !"在线玩".equals(keyword)) {
                            loadService.showCallback(VowCallback.class);
                        }
                    }
                } else {
                    loadService.showSuccess();
                }
            } else {
                DataCollector.getInstance().onSearchResult(getContext(), keyword, "YES");
            }
        }
    }

    @Override
    public void showSearchLabels(List<HomeSearchLabel> labels) {
        // Empty or null lists are ignored; otherwise old label views are removed first, so
        // repeated calls do not stack labels.
        if (!ObjectUtils.isEmpty(labels) && labels.size() > 0){
            searchLabels = labels;
            headerLayout.removeAllViews();
            for (HomeSearchLabel label : labels) {
                BmSearchLabelItem item = new BmSearchLabelItem(getContext());
                item.setTvLabel(label.getName());
                headerLayout.addView(item);
                item.setOnClickListener(v -> onLabelClick(label,v));
            }
            // The container itself is the header, so it shows every label item built in the loop
            // above.
            adapter.addHeaderView(headerLayout);
        }
    }

    private void onLabelClick(HomeSearchLabel label, View view) {
        Intent mainIntent = new Intent(getContext(), AppCommonIndicatorActivity.class);
        mainIntent.putExtra("title", label.getTagName());
        // The label id goes under the same key that onCreate reads into detailId, so the opened
        // screen can load that tag's list.
        mainIntent.putExtra("jump_common_list_detaid", label.getId());
        mainIntent.putExtra("pageCode", "tagname");
        startActivity(mainIntent);
    }

    private void initLoadService() {
       // Registered over refreshLayout with Loading as the default page, which stays until the
       // presenter or onLoadComplete shows another callback; a tap on a retry page leads to
       // onReload.
       loadService = new LoadSir.Builder()
                .addCallback(new LoadingCallback())
                .addCallback(new EmptyCallback())
                .addCallback(new TimeoutCallback())
                .addCallback(new ErrorCallback())
               .addCallback(new VowCallback())
                .setDefaultCallback(LoadingCallback.class)
                .build()
                .register(refreshLayout,(Callback.OnReloadListener)this::onReload);
    }

    // 重新加载回调
    private void onReload(View v) {
        // Shows the loading page again, then repeats the last kind of request with the current
        // refreshing flag and range.
        loadService.showCallback(LoadingCallback.class);
        loadData();
    }

    private void onClick() {
        // SmartRefreshLayout's own load-more is off; paging comes from the adapter's load-more
        // listener registered below.
        refreshLayout.setEnableLoadMore(false);
        if (noRefresh) {
            refreshLayout.setEnableRefresh(false);
        }
        refreshLayout.setOnRefreshListener(this::onRefresh);
        adapter.setOnLoadMoreListener(this::onLoadMore, recyclerView);
        vowImage.setOnClickListener(this::onVowClick);
        // onScrolled does not receive the scroll state, so this listener stores the last state for
        // toggleVowButton.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            int scrollState = RecyclerView.SCROLL_STATE_IDLE;

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                scrollState = newState;
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The vow button appears only in search lists with more than 10 items, for example
                // 11 results; it is then slid in or out by drag direction.
                if (TextUtils.equals("search", listType) && adapter.getData().size() > 10) {
                    vowImage.setVisibility(View.VISIBLE);
                    toggleVowButton(scrollState,dy);
                }
            }
        });
    }

    private void onRefresh(RefreshLayout refreshLayout) {
        refreshing = true;
        loadData();
    }

    private void onLoadMore() {
        // Marks the next request as a continuation, so onLoadComplete leaves the ranking header
        // alone.
        refreshing = false;
        loadData();
    }

    private void onVowClick(View view) {
        Intent intent = new Intent(getActivity(), RealAuthenticationPostDialog.class);
        intent.putExtra("moduleCode", "community_real_name_type");
        // onActivityResult checks for this same request code 5002.
        startActivityForResult(intent, 5002);
    }

    private void loadData() {
        // Silently does nothing before initRecyclerView has built the presenter.
        if (presenter == null) {
            return;
        }
        // "common" and "shareapp" share one request; the two H5 types pass true as the last flag;
        // any other type loads nothing.
        switch (listType) {
            case "common":
            case "shareapp":
                presenter.loadAppList(filterType, String.valueOf(detailId), refreshing, rangeStart, rangeEnd,false);
                break;
            case "search":
                presenter.searchApps(keyword, source, refreshing,false);
                break;
            case "kaifu":
                presenter.loadServerList(keyword, refreshing);
                break;
            case "search_h5_game":
                presenter.searchApps(keyword, source, refreshing,true);
                break;
            case "h5_game":
                presenter.loadAppList(filterType,String.valueOf(detailId), refreshing, rangeStart, rangeEnd,true);
                break;
            default:
                break;
        }
    }

    /**
     * Stores the range so later refreshes and load-more calls reuse it; for example, setRange(100,
     * 500) calls loadAppList(..., true, 100, 500, false) at once. Only the "common" type reloads
     * immediately, and the other types use the range on their next loadData.
     */
    public void setRange(long start, long end) {
        refreshing = true;
        rangeStart = start;
        rangeEnd = end;
        if (presenter != null && "common".equals(listType)) {
            presenter.loadAppList(filterType, String.valueOf(detailId), refreshing, start, end,false);
        }
    }

    @Override
    public void onDestroy() {
        // The presenter is detached and pending messages are cleared, so no queued download update
        // reaches this fragment after destruction.
        if (presenter != null) {
            presenter.detach();
        }
        EventBus.getDefault().unregister(this);
        messageHandler.removeCallbacksAndMessages(null);
        DownloadManager.getInstance().release();
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // DownloadManager is set up and the EventBus registration is guarded, because EventBus
        // throws when the same subscriber registers twice.
        DownloadManager.getInstance().init(getActivity());
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        super.onCreate(savedInstanceState);
        // Arguments are read here because onCreate runs before initViews, which needs displayCode,
        // tdCodeName, listType and keyword.
        if (getArguments() != null) {
            detailId = getArguments().getInt("jump_common_list_detaid", 0);
            filterType = getArguments().getString("jump_common_list_filter");
            // The default applies only when the key is absent.
            listType = getArguments().getString("jump_common_ohter_list_http", "common");
            noRefresh = getArguments().getBoolean("jump_common_no_refresh", false);
            keyword = getArguments().getString("jump_common_list_keyword");
            source = getArguments().getInt("source", 0);
            tdCodeName = getArguments().getString("tdCodeName");
            BmLogUtils.log("Tab栏目点击4", tdCodeName);
            // 分类榜单标题 code 可使用此code判断是否是榜单
            displayCode = getArguments().getString("code");
            //  tab_name
            tabName = getArguments().getString("tab_name");
            BmLogUtils.log("Tab栏目点击8", tabName);
        }

    }

    /**
     * Messages with a null payload are dropped. Returning false lets the plain Handler also run
     * its own handleMessage, which does nothing by default.
     */
    private boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_APP_ADDED:
                if (msg.obj != null) {
                    onAppAdded(msg.obj);
                }
                break;
            case MSG_APP_UPDATED:
                if (msg.obj != null) {
                    onAppUpdated(msg.obj);
                }
                break;
            case MSG_APP_STATUS:
                if (msg.obj != null) {
                    onAppStatusChanged(msg.obj);
                }
                break;
            default:
                break;
        }
        return false;
    }


    @Subscribe
    public void onEvent(AppDownloadEvent2 event) {
        Object status = event.data;
        Message msg = new Message();
        msg.what = MSG_APP_ADDED;
        msg.obj = status;
        messageHandler.sendMessage(msg);
    }

    @Subscribe
    public void onEvent(AppStatusEvent event) {
        Message msg = new Message();
        msg.what = MSG_APP_UPDATED;
        msg.obj = event.data;
        messageHandler.sendMessage(msg);
    }

    @Subscribe
    public void onEvent(AppDownloadEvent event) {
        Message msg = new Message();
        msg.what = MSG_APP_STATUS;
        msg.obj = event.data;
        messageHandler.sendMessage(msg);
    }

    public int onAppAdded(Object info) {
        if (adapter != null) {
            // The payload must be an AppInfo, or the cast throws. Added apps go through
            // refreshAppItem, while the two other events use updateAppItem.
            AppInfo in = (AppInfo) info;
            if (rankingItem != null) {
                rankingItem.updateAppInfo(in);
            }
            adapter.refreshAppItem(in);
        }
        // Always returns 0.
        return 0;
    }

    public void onAppUpdated(Object info) {
        // Updates the ranking header before the adapter, like the other two handlers.
        AppInfo in = (AppInfo) info;
        if (rankingItem != null) {
            rankingItem.updateAppInfo(in);
        }
        if (adapter != null) {
            adapter.updateAppItem(in);
        }
    }

    /**
     * Does the same work as onAppUpdated; the two codes differ only in which event fed them.
     */
    public void onAppStatusChanged(Object info) {
        AppInfo in = (AppInfo) info;
        if (rankingItem != null) {
            rankingItem.updateAppInfo(in);
        }
        if (adapter != null) {
            adapter.updateAppItem(in);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on an OK result from the dialog started by onVowClick.
        if (requestCode == 5002 && resultCode == Activity.RESULT_OK) {
            //目前是否参加过考试。 有就问有就显示结果  ，没有就先去考试。
            String e_result = DiskCache.get(getActivity())
                    .getString("vow_is_exam" + UserManager.getInstance().userId);
            if (TextUtils.isEmpty(e_result)) {
                startActivity(new Intent(getActivity(), GVWebViewActivity.class).putExtra("type","vow"));
            } else {
                startActivity(new Intent(getActivity(), BmVowActivity.class));
                TCAgent.onEvent(getActivity(), "游戏分类", "许愿");
            }
        }
    }

    /**是否已右移*/
    private boolean vowShown;

    private void toggleVowButton(int newState, int dy) {
        // Only drags move the button; settling or idle scroll callbacks leave it in place.
        if (newState != RecyclerView.SCROLL_STATE_DRAGGING) {
            return;
        }
        // Dragging down (dy > 0) slides the button right, and dragging up brings it back. For
        // example, dy = 12 with vowShown false animates translationX from 0 to 40 dp over 200 ms.
        // Further downward drags do nothing until the direction flips.
        boolean newVowShown = dy > 0;
        if (vowShown != newVowShown) {
            // It returns before vowShown changes, so a skipped animation is retried on the next
            // drag.
            if (getActivity() == null) return;
            if (vowImage == null) return;
            vowShown = newVowShown;
            float margin = DensityUtils.dp2px(getActivity(), 40.0F);
            ObjectAnimator animator = vowShown ? ObjectAnimator.ofFloat(vowImage,
                    "translationX", 0, margin) : ObjectAnimator.ofFloat(vowImage,
                    "translationX", margin, 0);
            animator.setDuration(200);
            animator.start();
        }
    }
}
