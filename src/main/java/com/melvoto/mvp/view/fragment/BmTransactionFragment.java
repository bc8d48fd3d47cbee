/*
 * Shows a paged, filterable list of accounts for sale or already sold, plus entry points to
 * selling, recovery, records and help pages. onViewCreated registers for EventBus, builds the
 * presenter, sets up the list and wires throttled click handlers. The first fetch happens in
 * loadData. Every page request goes through requestPage, which sends the current filter state
 * (transactionType, pageIndex, gameId, sortField, sortOrder) to the presenter. The presenter
 * answers through showTransactionList and updateRecoveryVisibility, while EventBus events change
 * the game filter, the avatar, the red point, or reload the list.
 */
package com.melvoto.mvp.view.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.melvoto.AppContext;
import com.melvoto.R;
import com.melvoto.config.ClickConfig;
import com.melvoto.http.HttpClient;
import com.melvoto.mvp.adapter.AtHomeAdapter;
import com.melvoto.mvp.bean.AtHomeBean;
import com.melvoto.mvp.bean.CopyWriteBean;
import com.melvoto.mvp.bean.EditPriceBus;
import com.melvoto.mvp.bean.IntentMainBean;
import com.melvoto.mvp.bean.IntentMainBus;
import com.melvoto.mvp.bean.SearchBus;
import com.melvoto.mvp.contract.TransactionContract;
import com.melvoto.mvp.presenter.TransactionPresenter;
import com.melvoto.mvp.view.activity.CommodityDetailsActivity;
import com.melvoto.mvp.view.activity.GameSearchActivity;
import com.melvoto.mvp.view.activity.IWantSellActivity;
import com.melvoto.mvp.view.activity.MyTrumpetActivity;
import com.melvoto.mvp.view.activity.TransactionDetailsActivity;
import com.melvoto.mvp.view.activity.TransactionRecordActivity;
import com.melvoto.mvp.view.activity.TrumpetRecoveryActivity;
import com.melvoto.mvp.view.fragment.base.AtBaseFragment;
import com.melvoto.utils.AtUserInfo;
import com.melvoto.utils.SortDialogHelper;
import com.alibaba.android.arouter.launcher.ARouter;
import com.pellanix.basecommonlib.dialog.CommonDialog;
import com.pellanix.basecommonlib.dialog.DialogUtils;
import com.pellanix.basecommonlib.entity.LoginComplete;
import com.pellanix.basecommonlib.entity.UpdateInfo;
import com.pellanix.basecommonlib.helper.ContextUtils;
import com.pellanix.basecommonlib.helper.ImageLoader;
import com.torvenix.chongya.e.c.ResultCallback;
import com.pellanix.basecommonlib.utils.BmNetWorkUtils;
import com.pellanix.basecommonlib.utils.CacheUtils;
import com.pellanix.basecommonlib.utils.CallbackSubscriber;
import com.pellanix.basecommonlib.utils.PreferenceUtils;
import com.pellanix.basecommonlib.utils.StatusBarUtils;
import com.pellanix.basecommonlib.utils.ToastUtils;
import com.pellanix.basecommonlib.utils.UserManager;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jakewharton.rxbinding2.view.RxView;
import com.torvenix.basecommonres.utils.EmptyViewHelper;
import com.torvenix.basecommonres.view.ErrorCallback;
import com.torvenix.basecommonres.view.LoadingCallback;
import com.torvenix.basecommonres.view.TimeoutCallback;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.tendcloud.tenddata.TCAgent;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 小号交易主页
 */
public class BmTransactionFragment extends AtBaseFragment implements TransactionContract.TransactionView {
    @BindView(R.id.statusbar)
    View statusBarFix;
    @BindView(R.id.user_icon)
    CircleImageView userIcon;
    @BindView(R.id.fragment_red_poind)
    ImageView fragmentRedPoint;
    @BindView(R.id.tv_transaction_record)
    TextView tvTransactionRecord;
    @BindView(R.id.tv_contact_customer)
    TextView tvContactCustomer;
    @BindView(R.id.at_transaction_details)
    TextView atTransactionDetails;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.tv_choice)
    TextView tvChoice;
    @BindView(R.id.tv_new_sell)
    TextView tvNewSell;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_my_sellaccout)
    TextView tvMySellaccout;
    @BindView(R.id.tv_my_minaccout)
    TextView tvMyMinaccout;
    @BindView(R.id.tv_trumpet_recovery)
    TextView tvTrumpetRecovery;
    @BindView(R.id.choice_game_close)
    ImageView choiceGameClose;
    @BindView(R.id.appbar_layout)
    AppBarLayout appBarLayout;
    @BindView(R.id.recovery_layout)
    FrameLayout recoveryLayout;
    @BindView(R.id.line_layout)
    LinearLayout lineLayout;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    /**
     * Created in onViewCreated before initViews runs, because initViews already calls loadAccounts
     * on it; requestPage still null-checks it.
     */
    private TransactionContract.Presenter presenter;
    private AtHomeAdapter adapter;
    /**
     * Only the initial backing list handed to the adapter; a successful first page replaces the
     * adapter data through setNewData.
     */
    private List<AtHomeBean> dataList;

    /**
     * Index into choiceItems for the latest-sale/latest-deal picker; 0 maps to transactionType
     * "sale" and 1 to "clinch".
     */
    private int selectedChoice = 0;
    String[] choiceItems;
    private int defaultFilter = 0;
    /**
     * One-based page number; refreshData resets it to 1 and loadMore advances it unless the
     * previous page request failed.
     */
    private int pageIndex = 1;

    /**
     * Set by updateRecoveryVisibility; while true, loadData skips presenter.loadAccounts on its
     * first fetch.
     */
    private boolean recoveryEnabled;
    /**
     * Sent to the presenter as the list kind and also picks which empty-list message
     * showTransactionList shows.
     */
    private String transactionType = "sale";
    /**
     * 0 means no game filter; a SearchBus event sets it and the close button resets it.
     */
    private int gameId = 0;
    /**
     * Null until a sort is picked, then an empty string once the default sort is chosen; passed
     * unchanged with sortOrder to loadTransactions.
     */
    private String sortField;
    private String sortOrder;

    /**
     * Created lazily by initLoadService, so it stays null until loadData or showTransactionList
     * first runs.
     */
    private LoadService loadService;
    /**
     * Makes loadData do its first fetch only once; updateData also ignores events until this is
     * set.
     */
    private boolean dataLoaded;
    /**
     * True after a failed load-more page so the next loadMore retries the same pageIndex instead
     * of skipping it.
     */
    private boolean loadMoreError;

    @Override
    public int getLayoutId() {
        return R.layout.bm_fragment_transaction;
    }

    @Override
    public void onViewCreated(View contentView, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(contentView, savedInstanceState);
        // Registering this early lets the sticky LoginComplete event arrive as soon as the view
        // exists; onDestroyView unregisters.
        EventBus.getDefault().register(this);
        presenter = new TransactionPresenter(getActivity(), this);
        refreshUserIcon();
        setScrollEnabled(false);
        // initViews must run before onClick, since onClick attaches listeners to the adapter that
        // initViews creates.
        initViews();
        onClick();
    }

    private void initLoadService() {
        if (null == recyclerView) return;
        //设置正在加载页面
        loadService = LoadSir.getDefault().register(recyclerView, this::onReload);
    }

    /**
     * Retry from an error or timeout view: shows the loading view, then reloads the account data
     * and page 1 of the list.
     */
    private void onReload(View v) {
        loadService.showCallback(LoadingCallback.class);
        presenter.loadAccounts();
        refreshData();
    }

    /**
     * Scroll flags of 0 pin the header in place, while scroll together with exit-until-collapsed
     * lets it collapse as the list scrolls.
     */
    private void setScrollEnabled(boolean enabled) {
        View view = appBarLayout.getChildAt(0);
        AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) view.getLayoutParams();
        if (!enabled) {
            params.setScrollFlags(0);
        } else {
            params.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL
                    | AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED);
        }
        // The flags take effect only once the params are set back on the view.
        view.setLayoutParams(params);
    }

    private void initViews() {
        appBarLayout.setEnabled(false);
        //设置选择数组
        choiceItems = resources.getStringArray(R.array.str_choice);
        //设置recyclerView布局信息
        dataList = new ArrayList<>();
        Activity activity = getActivity();
        // Without an attached activity no adapter or list setup happens.
        if (null == activity) return;
        adapter = new AtHomeAdapter(dataList);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        refreshLayout.setEnableAutoLoadMore(false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        // The refresh layout's own load-more stays off because paging is driven by the adapter's
        // load-more listener set in onClick.
        refreshLayout.setEnableLoadMore(false);
        presenter.loadAccounts();
        // Initial visibility of the recovery entry comes from the cached status; a later
        // updateRecoveryVisibility call can override it.
        if (UserManager.getInstance().recoveryStatus == 0) {
            recoveryLayout.setVisibility(View.GONE);
        } else {
            recoveryLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Refreshes the cached copy texts on every call, but fetches the list only on the first call
     * and only when the adapter is empty. dataLoaded is set even when the device was offline. The
     * notice popup check after it runs on every call.
     */
    public void loadData() {
        fetchCopyWrite(null);
        if (loadService == null) initLoadService();
        if (dataLoaded) return;
        if (adapter == null || adapter.getData().size() == 0) {
            if (BmNetWorkUtils.isNetworkAvailable()) {
                //设置正在加载页面
                if (loadService != null) {
                    loadService.showCallback(LoadingCallback.class);
                }
                if (presenter != null && !recoveryEnabled) {
                    presenter.loadAccounts();
                }
                // refreshData also resets the page to 1 and turns off adapter paging until the
                // response arrives.
                refreshData();
            } else {
                //网络不可用
                if (null != getActivity()) {
                    ToastUtils.showToast(getActivity(), getString(R.string.network_err));
                    loadService.showCallback(TimeoutCallback.class);
                }
            }
        }
        dataLoaded = true;

        // The popup config is a JSON object stored in preferences; it is parsed only while the
        // user has not opted out and the stored string is non-empty.
        if (!UserManager.getInstance().popupShown && !TextUtils.isEmpty(PreferenceUtils.getString("account_transaction_return_bmd"))) {
            Type type = new TypeToken<Map<String, String>>() {
            }.getType();
            Map<String, String> config = new Gson().fromJson(PreferenceUtils.getString("account_transaction_return_bmd"), type);
            // The popup shows only when "popup_content" has text and the host activity is not
            // finishing.
            if (!TextUtils.isEmpty(config.get("popup_content")) && !ContextUtils.isActivityFinishing(getActivity())) {
                DialogUtils.showDialog(getActivity(), "温馨提示", config.get("popup_content"), "我已知晓，前往购买", BmTransactionFragment::onPopupConfirmed).show();
            }
        }
    }

    // 勾选后记录，不再弹出
    private static void onPopupConfirmed(CommonDialog dialog, int which) {
        // Without the checkbox ticked nothing is stored, so the popup can show again on the next
        // loadData.
        if (dialog.isChecked()) {
            UserManager.setPopupShown(true);
        }
    }

    /**
     * Wraps each clickable view in an RxView stream whose throttleFirst passes only the first
     * click in each window, so a double tap opens a page once. The contact button uses the longer
     * window and the price button a 500 ms window.
     */
    @SuppressLint({"CheckResult", "ClickableViewAccessibility"})
    public void onClick() {
        //头像点击按钮
        RxView.clicks(userIcon)
                .throttleFirst(ClickConfig.THROTTLE_SECONDS, TimeUnit.SECONDS)
                .subscribe(o -> EventBus.getDefault().post(new IntentMainBean()));
        // 小號回收
        RxView.clicks(tvTrumpetRecovery)
                .throttleFirst(ClickConfig.THROTTLE_SECONDS, TimeUnit.SECONDS)
                .subscribe(this::onTrumpetRecoveryClick);
        // 我要賣號
        RxView.clicks(tvMySellaccout)
                .throttleFirst(ClickConfig.THROTTLE_SECONDS, TimeUnit.SECONDS)
                .subscribe(this::onSellClick);
        // 我的小號
        RxView.clicks(tvMyMinaccout)
                .throttleFirst(ClickConfig.THROTTLE_SECONDS, TimeUnit.SECONDS)
                .subscribe(this::onMyTrumpetClick);
        // 交易紀錄
        RxView.clicks(tvTransactionRecord)
                .throttleFirst(ClickConfig.THROTTLE_SECONDS, TimeUnit.SECONDS)
                .subscribe(this::onTransactionRecordClick);
        // 聯系客服
        RxView.clicks(tvContactCustomer)
                .throttleFirst(ClickConfig.LONG_THROTTLE_SECONDS, TimeUnit.SECONDS)
                .subscribe(this::onContactServiceClick);
        // 交易須知
        RxView.clicks(atTransactionDetails)
                .throttleFirst(ClickConfig.THROTTLE_SECONDS, TimeUnit.SECONDS)
                .subscribe(this::onTransactionNoticeClick);
        //遊戲篩選
        RxView.clicks(tvChoice)
                .throttleFirst(ClickConfig.THROTTLE_SECONDS, TimeUnit.SECONDS)
                .subscribe(this::onGameFilterClick);
        //取消篩選
        RxView.clicks(choiceGameClose)
                .throttleFirst(ClickConfig.THROTTLE_SECONDS, TimeUnit.SECONDS)
                .subscribe(this::onChoiceCloseClick);
        //选择最新出售和最新成交
        RxView.clicks(tvNewSell)
                .throttleFirst(ClickConfig.THROTTLE_SECONDS, TimeUnit.SECONDS)
                .subscribe(this::onNewSellClick);
        //选择价格排序
        RxView.clicks(tvPrice)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(this::onPriceSortClick);
        //刷新监听器
        refreshLayout.setOnRefreshLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener() {
            // Pull-to-refresh reloads both the account data and page 1 with the current filters.
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                presenter.loadAccounts();
                refreshData();
            }

            // Left empty because the refresh layout's load-more is switched off in initViews.
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
            }
        });
        //上拉加载更多数据
        adapter.setOnLoadMoreListener(this::loadMore, recyclerView);
        //item点击事件
        adapter.setOnItemClickListener(this::onItemClick);
    }

    // 小號回收
    private void onTrumpetRecoveryClick(Object object) throws Exception {
        // Records an analytics event under the transaction page category before opening the
        // screen; the other click handlers follow the same pattern.
        TCAgent.onEvent(getActivity(), "交易页", "小号回收");
        Intent intent = new Intent(getActivity(), TrumpetRecoveryActivity.class);
        startActivity(intent);
    }

    // 我要賣號
    private void onSellClick(Object object) throws Exception {
        TCAgent.onEvent(getActivity(), "交易页", "我要卖号");
        // Selling requires a bound phone number, so users without one get a confirm dialog instead
        // of the sell screen.
        if (TextUtils.isEmpty(UserManager.getInstance().phone)) {
            DialogUtils.showConfirm(getActivity(),
                    "出售小号需要绑定手机号，以便在交易出现问题时核实角色信息。",
                    "取消", "立即绑定", BmTransactionFragment::onSellPopupClick).show();
        } else {
            Intent intent = new Intent(getActivity(), IWantSellActivity.class);
            startActivity(intent);
        }
    }

    // 出售帳號彈窗點擊事件
    private static void onSellPopupClick(CommonDialog dialog, int which) {
        // Only a which value of 3 posts the IntentMainBus event; other values do nothing here.
        if (which == 3) {
            //bindPhoneEvent
            EventBus.getDefault().post(new IntentMainBus(ClickConfig.THROTTLE_SECONDS));
        }
    }

    // 我的小號
    private void onMyTrumpetClick(Object object) throws Exception {
        TCAgent.onEvent(getActivity(), "交易页", "我的小号");
        Intent intent = new Intent(getActivity(), MyTrumpetActivity.class);
        startActivity(intent);

    }

    // 交易記錄
    private void onTransactionRecordClick(Object object) throws Exception {
        TCAgent.onEvent(getActivity(), "交易页", "交易记录");
        Intent intent = new Intent(getActivity(), TransactionRecordActivity.class);
        startActivity(intent);
    }

    // 聯系客服
    private void onContactServiceClick(Object object) throws Exception {
        TCAgent.onEvent(getActivity(), "交易页", "联系客服");
        Bundle bundle = new Bundle();
        bundle.putString("url", "https://h5.app.example/help/lianxi_transaction/index.html");
        ARouter.getInstance().build("/app/BmWebViewActivity").with(bundle).navigation();
    }

    // 交易須知
    private void onTransactionNoticeClick(Object object) throws Exception {
        TCAgent.onEvent(getActivity(), "交易页", "交易须知");
        Bundle bundle = new Bundle();
        bundle.putString("url", "https://h5.app.example/help/instructions/index.html");
        ARouter.getInstance().build("/app/BmWebViewActivity").with(bundle).navigation();
    }

    // 遊戲篩選
    private void onGameFilterClick(Object object) throws Exception {
        TCAgent.onEvent(getActivity(), "交易页", "游戏筛选");
        Intent intent = new Intent(getActivity(), GameSearchActivity.class);
        startActivity(intent);
    }

    // 關閉篩選
    private void onChoiceCloseClick(Object object) throws Exception {
        // Clearing the filter sets gameId back to 0, restores the default label, hides this close
        // button and reloads from page 1.
        gameId = 0;
        tvChoice.setText(resources.getString(R.string.game_choice));
        choiceGameClose.setVisibility(View.GONE);
        refreshData();
    }

    // 最新出售和最新成交
    private void onNewSellClick(Object object) throws Exception {
        // Shows choiceItems with the current index marked; the dialog reports the picked index as
        // an Integer through onResult.
        SortDialogHelper.show(tvNewSell, getActivity(), choiceItems, selectedChoice, new ResultCallback() {
            @Override
            public void onResult(Object result) {
                onSortSelected((Integer) result);
            }

            public void onSortSelected(Integer selected) {
                // Picking the entry that is already selected changes nothing and sends no request.
                if (selectedChoice == selected) return;
                selectedChoice = selected;
                tvNewSell.setText(choiceItems[selected]);
                if (selected == 0) {
                    TCAgent.onEvent(getActivity(), "交易页", "最新出售");
                    transactionType = "sale";
                } else if (selected == 1) {
                    TCAgent.onEvent(getActivity(), "交易页", "最新成交");
                    transactionType = "clinch";
                }
                refreshData();
            }
        });
    }

    // 價格排序
    private void onPriceSortClick(Object object) throws Exception {
        TCAgent.onEvent(getActivity(), "交易页", "排序");
        int currentSortType;
        // Maps the current sort fields to the dialog's type code: 2 for the score sort, 3 for
        // ascending price, 4 for descending price, and 1 otherwise. For example, sortField "price"
        // with sortOrder "desc" gives 4.
        if ("tgs.average_score".equals(sortField)) {
            currentSortType = 2;
        } else if ("price".equals(sortField)) {
            if ("asc".equals(sortOrder)) {
                currentSortType = 3;
            } else {
                currentSortType = 4;
            }
        } else {
            currentSortType = 1;
        }
        SortDialogFragment fragment = SortDialogFragment.newInstance(currentSortType);
        fragment.setSortListener(new SortDialogFragment.SortListener() {
            @Override
            public void onSortSelected(int type) {
                // The reverse mapping of the codes above; any other code clears both fields to
                // empty strings and greys the label, so the request carries no sort.
                if (type == 2) {
                    sortField = "tgs.average_score";
                    sortOrder = "desc";
                    tvPrice.setText(getResources().getString(R.string.sort_praise_first));
                    tvPrice.setTextColor(getResources().getColor(R.color.bm_theme_color));
                } else if (type == 3) {
                    sortField = "price";
                    sortOrder = "asc";
                    tvPrice.setText(getResources().getString(R.string.sort_price_asc));
                    tvPrice.setTextColor(getResources().getColor(R.color.bm_theme_color));
                } else if (type == 4) {
                    sortField = "price";
                    sortOrder = "desc";
                    tvPrice.setText(getResources().getString(R.string.sort_price_desc));
                    tvPrice.setTextColor(getResources().getColor(R.color.bm_theme_color));
                } else {
                    sortField = "";
                    sortOrder = "";
                    tvPrice.setText(getResources().getString(R.string.sort_default));
                    tvPrice.setTextColor(getResources().getColor(R.color.color_909090));
                }
                refreshData();
            }
        });
        // The child fragment manager ties the dialog to this fragment rather than to the activity.
        fragment.show(getChildFragmentManager(), "sortFragment");
    }

    //item点击事件
    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Reads from the field adapter, not the callback parameter, and compares the item's seller
        // and buyer ids with the logged-in user id to pick the target screen.
        AtHomeBean bean = this.adapter.getData().get(position);
        if (bean.getUserId() == UserManager.getInstance().userId) {
            Intent intent = new Intent(getActivity(), TransactionDetailsActivity.class);
            intent.putExtra("id", String.valueOf(bean.getId()));
            // The seller's own item opens with status "2" while it has no deal time, and with
            // status "4" plus its order number once it is sold.
            if (TextUtils.isEmpty(bean.getClinchTime())) { //订单未出售
                intent.putExtra("status","2");
            } else {
                intent.putExtra("orderNo", bean.getOrderNo());  //订单已出售
                intent.putExtra("status","4");
            }
            startActivity(intent);
        } else if (bean.getBuyUserId() == UserManager.getInstance().userId) {
            Intent intent = new Intent(getActivity(), TransactionDetailsActivity.class);
            intent.putExtra("id", String.valueOf(bean.getId()));
            intent.putExtra("orderNo", bean.getOrderNo());
            intent.putExtra("status","1");
            startActivity(intent);
        } else {
            // Anyone else's item opens the goods page by goodsId, with is_clinch true when the
            // item already has a deal time.
            Intent intent = new Intent(getActivity(), CommodityDetailsActivity.class);
            intent.putExtra("shopId", String.valueOf(bean.getGoodsId()));
            intent.putExtra("is_clinch", !TextUtils.isEmpty(bean.getClinchTime()));
            startActivity(intent);
        }
    }

    //上拉加载更多数据
    private void loadMore() {
        // Example: page 3 fails, so loadMoreError is true and pageIndex stays 3; the next loadMore
        // requests page 3 again, and on success the flag clears.
        if (!loadMoreError) {
            pageIndex++;
        }
        requestPage();
    }

    //下拉刷新
    private void refreshData() {
        // Turning adapter paging off while page 1 loads keeps a scroll from firing a load-more at
        // the same time; showTransactionList turns it back on.
        pageIndex = 1;
        if (null != adapter) adapter.setEnableLoadMore(false);
        requestPage();
    }

    //请求数据
    private void requestPage() {
        if (null != presenter) {
            // Every list request goes through here, so all five filter fields always travel
            // together.
            presenter.loadTransactions(transactionType, pageIndex, gameId, sortField, sortOrder);
        }
    }

    @Override
    protected ViewGroup.LayoutParams getContentLayoutParams() {
        // The content area is a full-width strip exactly as tall as the status bar.
        int statusBarHeight = StatusBarUtils.getStatusBarHeight(getActivity());
        return new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, statusBarHeight);
    }

    @Override
    public void onDestroyView() {
        // This pairs with the register in onViewCreated, so no events reach an unbound view.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The cached game name is cleared so a new screen starts unfiltered.
        //清除本地game_name缓存
        CacheUtils.get(getActivity()).remove("game_name");
    }

    //用户登录事件,获取头像
    @Subscribe(sticky = true)
    public void onEvent(LoginComplete event) {
        // Being sticky, a login event posted before this fragment registered is still delivered
        // when it registers.
        refreshUserIcon();
        refreshRedPoint();
    }

    //游戏名赛选
    @Subscribe
    public void onEvent(SearchBus searchBus) {
        // A game picked on the search screen becomes the filter: it shows the name, stores the id,
        // shows the close button and reloads page 1.
        tvChoice.setText(searchBus.name);
        gameId = searchBus.id;
        choiceGameClose.setVisibility(View.VISIBLE);
        refreshData();
    }

    //更新用户信息
    @Subscribe
    public void updateUserInfo(UpdateInfo updateInfo) {
        // Redraws the avatar from the user manager's icon type whenever user info changes.
        setUserIconByType(UserManager.getInstance().iconType);
    }

    public void setUserIconByType(String type) {
        // A null, empty or "0" type falls back to icon 1, and any other value is parsed as an int,
        // so "3" gives 3. A non-numeric value makes parseInt throw. A non-empty avatar URL always
        // wins over the built-in icon.
        int trumpioIcon = 1;
        if (!(TextUtils.isEmpty(type) || TextUtils.equals(type, "0"))) {
            trumpioIcon = Integer.parseInt(type);
        }

        if (!TextUtils.isEmpty(UserManager.getInstance().avatar))
            ImageLoader.load(this, UserManager.getInstance().avatar, userIcon, R.drawable.weidenglu_touxiang);
        else
            userIcon.setImageResource(ImageLoader.getAvatarRes(trumpioIcon));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rechecked on each resume because the phone number may have been bound on another screen
        // meanwhile.
        refreshRedPoint();
    }

    public void refreshUserIcon() {
        // Falls back to the not-logged-in avatar drawable when AtUserInfo has no avatar URL.
        if (!TextUtils.isEmpty(AtUserInfo.get().avatarUrl)) {
            ImageLoader.load(getContext(), AtUserInfo.get().avatarUrl, userIcon, R.drawable.weidenglu_touxiang);
        } else {
            userIcon.setImageResource(R.drawable.weidenglu_touxiang);
        }
    }

    public void refreshRedPoint() {
        // The red point marks a logged-in user who has no bound phone number, which selling
        // requires.
        if (AtUserInfo.get().loggedIn && TextUtils.isEmpty(AtUserInfo.get().phone)) {
            fragmentRedPoint.setVisibility(View.VISIBLE);
        } else {
            fragmentRedPoint.setVisibility(View.GONE);
        }
    }

    @Override
    public void showTransactionList(List<AtHomeBean> list) {
        // A null list means the request failed and any list means success. Page 1 results replace
        // the content, while later pages append or mark a load-more failure.
        if (loadService == null) initLoadService();
        // Re-enables the paging that refreshData switched off and ends any load-more spinner
        // before the result is handled.
        adapter.setEnableLoadMore(true);
        adapter.loadMoreComplete();
        if (list == null) {  // 请求失败
            refreshLayout.finishRefresh(false);
            // A failed first page pins the header and shows the timeout view when offline or the
            // error view otherwise; both retry through onReload.
            if (pageIndex == 1) {
                setScrollEnabled(false);
                //网络不可用
                if (!BmNetWorkUtils.isNetworkAvailable()) {
                    loadService.showCallback(TimeoutCallback.class);
                } else {
                    loadService.showCallback(ErrorCallback.class);
                }
            } else {
                loadMoreError = true;  // 重试时页码不递增
                adapter.loadMoreFail();
            }
        } else {  // 请求成功
            loadMoreError = false;
            refreshLayout.finishRefresh(true);
            // An empty first page keeps the header pinned and shows a message matching
            // transactionType; a non-empty one lets the header collapse and replaces the adapter
            // data.
            if (pageIndex == 1) {
                setScrollEnabled(false);
                if (list == null || list.size() == 0) {
                    if (transactionType.equals("sale")) {
                        EmptyViewHelper.showEmpty(loadService, "抱歉,暂无相关出售数据", 0);
                    } else {
                        EmptyViewHelper.showEmpty(loadService, "抱歉,暂无相关成交数据", 0);
                    }
                } else {
                    setScrollEnabled(true);
                    loadService.showSuccess();
                    adapter.setNewData(list);
                }
            } else {
                // An empty later page adds nothing; the check below then ends paging.
                if (list.size() != 0) {
                    adapter.addData(list);
                }
            }
        }
        // The page size is 10. A page of 4 with 4 rows in total ends paging with the end view
        // hidden, since the total is under 6. A page of 7 reaching 17 rows ends paging with the
        // end view shown. A full page of 10 sets paging to start when 6 rows remain.
        if(list != null) {
            // 返回数量小于每页数量时没有下一页数据
            if (list.size() < 10) {
                if (adapter.getData().size() < 6) {
                    // 数据总数少时不显示加载结束视图
                    adapter.loadMoreEnd(true);
                } else {
                    adapter.loadMoreEnd(false);
                }
            } else if (list.size() == 10) {
                adapter.setPreLoadNumber(6);
            }
        }
    }

    /*小號回收是否顯示*/
    @Override
    public void updateRecoveryVisibility(boolean showRecovery, int status) {
        // With showRecovery false the flag is stored but the entry keeps its current visibility;
        // otherwise status 0 hides it and any other status shows it.
        recoveryEnabled = showRecovery;
        if (recoveryEnabled) {
            if (status == 0) {
                recoveryLayout.setVisibility(View.GONE);
            } else {
                recoveryLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 获取文案并缓存
     */
    public static void fetchCopyWrite(final ResultCallback<CopyWriteBean> callback) {
        // The "atIsCopyHttp" entry acts as a cache flag. While it reads "true" no request is sent
        // and the callback is never called. Once it expires or is missing, the copy texts are
        // fetched again.
        String atIsCopyHttp = CacheUtils.get(AppContext.context).getString("atIsCopyHttp");
        if (!"true".equals(atIsCopyHttp)) {
            HttpClient.getInstance().getCopyWrite()

                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new CallbackSubscriber() {
                        @Override
                        public void onNext(Object o) {
                            // The response is cast to CopyWriteBean; the callback gets it first,
                            // even if it is null.
                            CopyWriteBean copyWrite = (CopyWriteBean) o;
                            onCopyWriteLoaded(copyWrite);
                        }

                        public void onCopyWriteLoaded(CopyWriteBean copyWrite) {
                            if (callback != null) {
                                callback.onResult(copyWrite);
                            }
                            if (copyWrite != null) {
                                Gson gson = new Gson();
                                //一天缓存
                                CacheUtils.get(AppContext.context).put("atIsCopyHttp", "true", 86400);
                                String object = gson.toJson(copyWrite);
                                CacheUtils.get(AppContext.context).putString("copyWrite", object);
                            }
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            // Errors go to the base subscriber only; the flag stays unset, so the
                            // next call tries again.
                            super.onError(throwable);
                        }
                    });
        }
    }

    @Subscribe
    public void updateData(EditPriceBus bus) {
        // Events before the first load are ignored. A re-login event jumps back to page 1, while
        // other events reload only when the user is still on page 1, so deeper pages are not
        // replaced.
        if (dataLoaded) {
            if (bus.isRestartLogin()) {
                pageIndex = 1;
                requestPage();
            } else if (pageIndex == 1) {
                requestPage();
            }
        }
    }
}
