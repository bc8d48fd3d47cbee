/*
 * Shows the user's games and, under each game, its secondary accounts in an expandable list, with
 * sorting, keyword search, paging and account binding. Requests go through AddGamePresenter, and
 * its results come back in onGameListLoaded, onChildListLoaded and onBindResult. Those methods
 * rebuild or extend the adapter's data and switch the LoadSir state view. requestAccounts reads
 * the paging state held in pageNum, keyword and sortField. A Handler loads page 2 by itself after
 * a full first page, and it sets searchReady 1.5 s after each list result.
 */
package com.melvoto.mvp.view.activity;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.melvoto.R;
import com.melvoto.R2;
import com.melvoto.config.ClickConfig;
import com.melvoto.mvp.contract.AddGameContract;
import com.melvoto.mvp.adapter.TrumpetExpandableItemAdapter;
import com.melvoto.mvp.bean.AtDataObject;
import com.melvoto.mvp.bean.GameEntity;
import com.melvoto.mvp.bean.TrumpetEntity;
import com.melvoto.mvp.bean.TrumpetOneEntity;
import com.melvoto.mvp.bean.TrumpetTwoEntity;
import com.melvoto.mvp.presenter.AddGamePresenter;
import com.melvoto.mvp.view.activity.base.AtBaseActivity;
import com.melvoto.utils.SortDialogHelper;
import com.pellanix.basecommonlib.utils.BmNetWorkUtils;
import com.pellanix.basecommonlib.utils.DeviceUtils;
import com.pellanix.basecommonlib.utils.ToastUtils;
import com.pellanix.basecommonlib.utils.UserManager;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.torvenix.basecommonres.utils.EmptyViewHelper;
import com.torvenix.basecommonres.view.ErrorCallback;
import com.torvenix.basecommonres.view.LoadingCallback;
import com.torvenix.basecommonres.view.TimeoutCallback;
import com.kingja.loadsir.callback.Callback;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.tendcloud.tenddata.TCAgent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * @des 我的小号界面
 */
public class MyTrumpetActivity extends AtBaseActivity implements AddGameContract.View2, OnRefreshLoadMoreListener {

    private AddGameContract.Presenter presenter;

    @BindView(R2.id.id_ib_view_actionBar_back)
    ImageButton idIbViewActionBarBack;
    @BindView(R2.id.view_title)
    TextView viewTitle;
    @BindView(R2.id.tvTimeSort)
    TextView tvTimeSort;
    @BindView(R2.id.et_add_game_search)
    EditText etAddGameSearch;
    @BindView(R2.id.tv_search)
    TextView tvSearch;
    @BindView(R2.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R2.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R2.id.iv_delete_search)
    ImageView ivDeleteSearch;
    @BindView(R2.id.relative_search)
    LinearLayout relativeSearch;
    @BindView(R2.id.linearGameList)
    LinearLayout linearGameList;
    @BindView(R2.id.linearDetailsView)
    LinearLayout linearDetailsView;
    private LoadService loadService;//状态切换
    /**
     * Backing list handed to the adapter when it is created.
     */
    ArrayList<MultiItemEntity> itemList;
    private TrumpetExpandableItemAdapter adapter;
    /**
     * One-based page of the game list being requested. A failed later page steps it back, so the
     * same page is asked for again.
     */
    private int pageNum = 1;
    /**
     * Sent as the page size, and used by getGamePageCount to work out the next account page.
     */
    private int pageSize = 10;
    /**
     * An empty keyword means browse mode, and then requestAccounts sends the sort fields instead
     * of searchKeyword.
     */
    private String keyword = "";
    /**
     * search() rejects a keyword that matches any of these ranges before it sends a request.
     */
    private Pattern emojiPattern =
            Pattern.compile(
                    "[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]",
                    Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);
    /**
     * Stays empty until onSortSelected sets it, and that empty value is sent as the sort field.
     */
    private String sortField = "";
    /**
     * Stays false until message 1 fires, 1.5 s after a list result. Until then the early empty
     * emissions from the text-change stream do not start an extra reload.
     */
    private boolean searchReady;

    String[] sortOptions;
    /**
     * Index of the option shown in tvTimeSort. It starts at 0, so picking option 0 first returns
     * early and leaves sortField empty.
     */
    private int sortIndex;

    @Override
    public int getLayoutId() {
        return R.layout.mytrumpet_activity;
    }

    /**
     * The order of these steps matters. The presenter, LoadService and adapter must exist before
     * onClick adds the adapter listener and before the first request's result arrives.
     */
    @Override
    public void initData() {
        sortOptions = resources.getStringArray(R.array.add_game_trumpet_choice);
        presenter = new AddGamePresenter(this);
        registerLoadSir();
        initRecyclerView();
        onClick();
        loadService.showCallback(LoadingCallback.class);
        reloadFirstPage();
    }

    /**
     * Wraps linearGameList so LoadSir can swap it for loading, error, timeout or empty views.
     * Tapping retry on one of those views calls onReload.
     */
    private void registerLoadSir() {
        // 注册一个LoadSir
        loadService = LoadSir.getDefault().register(linearGameList, (Callback.OnReloadListener) this::onReload);
    }

    private void onReload(View v) {
        loadService.showCallback(LoadingCallback.class);
        reloadFirstPage();
    }

    /**
     * The refresh layout reports pull-to-refresh and load-more to this activity's onRefresh and
     * onLoadMore.
     */
    private void initRecyclerView() {
        viewTitle.setText(resources.getString(R.string.my_trumpet));
        itemList = new ArrayList<>();
        adapter = new TrumpetExpandableItemAdapter(itemList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        BallPulseFooter footView = new BallPulseFooter(MyTrumpetActivity.this)
                .setSpinnerStyle(SpinnerStyle.Scale);
        refreshLayout.setRefreshFooter((RefreshFooter) footView);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnRefreshLoadMoreListener(this);
    }

    private void onBackClick(View v) {
        finish();
    }
    /**
     * Click streams are throttled to one event per 500 ms, which drops repeated taps. The search
     * text stream is debounced by 500 ms, so onSearchTextChanged runs only after typing pauses.
     */
    @SuppressLint("CheckResult")
    private void onClick() {
        idIbViewActionBarBack.setOnClickListener((v) -> this.onBackClick(v));
        RxView.clicks(this.tvTimeSort)
                .throttleFirst(500L, TimeUnit.MILLISECONDS)
                .subscribe((it) -> this.onSortClick(it));
        RxView.clicks(this.tvSearch)
                .throttleFirst(500L, TimeUnit.MILLISECONDS)
                .subscribe((it) -> this.onSearchClick(it));
        RxView.clicks(this.ivDeleteSearch)
                .throttleFirst(500L, TimeUnit.MILLISECONDS)
                .subscribe((it) -> this.onDeleteSearchClick(it));
        this.etAddGameSearch.setOnEditorActionListener((v, actionId, event) -> this.onEditorAction(v, actionId, event));
        RxTextView.textChanges(this.etAddGameSearch)
                .debounce(500L, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((it) -> this.onSearchTextChanged(it));
        this.adapter.setOnItemChildClickListener((adapter, view, position) -> this.onChildClick(adapter, view, position));
    }

    private void onSortClick(Object it) throws Exception {
        SortDialogHelper.showSortPopup(tvTimeSort, this, sortOptions, sortIndex, this::onSortSelected);
    }

    /**
     * Picking the option already shown does nothing. Options 0 and 1 each set a sort field and log
     * a TCAgent event, then page 1 is reloaded.
     */
    private void onSortSelected(Integer index) {
        if (sortIndex == index) return;
        sortIndex = index;
        tvTimeSort.setText(sortOptions[index]);
        if (index == 0) {
            TCAgent.onEvent(this, "我的小号", "按最近登录时间");
            sortField = "tgu.last_login_time";
        } else if (index == 1) {
            TCAgent.onEvent(this, "我的小号", "按最近累计充值金额");
            sortField = "tgu.total_recharge";
        }
        // Sorting applies only in browse mode, so the keyword is dropped to make requestAccounts
        // take the sort branch. The text in the search box is not cleared.
        keyword = "";
        reloadFirstPage();
    }

    private void onSearchClick(Object it) throws Exception {
        search();
    }

    /**
     * With no active keyword only the box is cleared. Otherwise the keyword is dropped and page 1
     * is reloaded in browse mode.
     */
    private void onDeleteSearchClick(Object it) throws Exception {
        if (TextUtils.isEmpty(this.keyword)) {
            etAddGameSearch.setText("");
        } else {
            this.keyword = "";
            etAddGameSearch.setText(keyword);
            reloadFirstPage();
        }
    }

    /**
     * The keyboard search action and IME_NULL, which a hardware Enter key sends, both run search
     * and consume the event. Other actions fall through to default handling.
     */
    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId != EditorInfo.IME_ACTION_SEARCH && actionId != EditorInfo.IME_NULL) {
            return false;
        } else {
            this.search();
            return true;
        }
    }

    /**
     * An empty box goes back to browse mode, but only once searchReady is set, and it hides the
     * delete icon. Non-empty text searches at once and shows the icon.
     */
    private void onSearchTextChanged(CharSequence it) throws Exception {
        if (TextUtils.isEmpty(it)) {
            if (this.searchReady) {
                keyword = "";
                reloadFirstPage();
            }
            ivDeleteSearch.setVisibility(View.GONE);
        } else {
            search();
            ivDeleteSearch.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Taps are ignored while the refresh layout is refreshing or loading. Positions are adapter
     * positions, and they include the account rows of expanded games.
     */
    private void onChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (refreshLayout != null && !refreshLayout.getState().isOpening) {
            if (view.getId() == R.id.parentClick) {
                TrumpetOneEntity trumpetEntity = (TrumpetOneEntity) this.adapter.getData().get(position);
                int gameId = trumpetEntity.getGameId();
                // Tapping a game row asks for the first page of its accounts unless they are
                // already loaded.
                if (trumpetEntity.getSubItems() != null && trumpetEntity.getSubItems().size() != 0) {
                    if (!trumpetEntity.isExpanded()) {
                        this.adapter.expand(position, false, true);
                    }
                    return;
                }
                requestChildAccounts(gameId, position, 1);
            } else if (view.getId() == R.id.showMore) {
                MultiItemEntity multiItemEntity = this.adapter.getData().get(position);
                if (multiItemEntity instanceof TrumpetTwoEntity) {
                    TrumpetTwoEntity trumpetTwoEntity = (TrumpetTwoEntity) multiItemEntity;
                    int gameId = trumpetTwoEntity.getParentId();
                    int gameIndex = findGameIndex(gameId);
                    // Asks for the page after the accounts already held, found from this account's
                    // parent game row.
                    requestChildAccounts(gameId, gameIndex, getGamePageCount(gameId));
                }
            } else if (view.getId() == R.id.bind_number) {
                MultiItemEntity multiItemEntity = this.adapter.getData().get(position);
                if (multiItemEntity instanceof TrumpetTwoEntity) {
                    TrumpetTwoEntity trumpetTwoEntity = (TrumpetTwoEntity) multiItemEntity;
                    int childUserId = trumpetTwoEntity.getChildUserId();
                    // Kept so onBindResult can find the tapped row when the response arrives.
                    selectedPosition = position;
                    bindNumber(String.valueOf(childUserId));
                }
            }
        }
    }

    /**
     * Works out the next account page from the number of sub items in the game row as size /
     * pageSize + 1. For example 10 gives 2, 15 gives 2 and 20 gives 3. If no row has this game id,
     * it falls back to 2.
     */
    private int getGamePageCount(int gameId) {
        List<MultiItemEntity> data = adapter.getData();
        int size = data.size();
        for (int i=0; i<size; i++) {
            MultiItemEntity multiItemEntity = data.get(i);
            if (multiItemEntity instanceof TrumpetOneEntity) {
                TrumpetOneEntity trumpetOneEntity = (TrumpetOneEntity) multiItemEntity;
                if (trumpetOneEntity.getGameId() == gameId) {
                    return (trumpetOneEntity.getSubItems().size()/pageSize) + 1;
                }
            }
        }
        return 2;
    }

    /**
     * Returns the position of the first game row with this id. Account rows are skipped, and 0 is
     * returned when no row matches.
     */
    private int findGameIndex(int gameId) {
        List<MultiItemEntity> data = adapter.getData();
        int size = data.size();
        for (int i=0; i<size; i++) {
            MultiItemEntity multiItemEntity = data.get(i);
            if (multiItemEntity instanceof TrumpetOneEntity) {
                TrumpetOneEntity trumpetOneEntity = (TrumpetOneEntity) multiItemEntity;
                if (trumpetOneEntity.getGameId() == gameId) {
                    return i;
                }
            }
        }
        return 0;
    }

    /**
     * Takes the box text as the new keyword and requests page 1 from the start.
     */
    public void search() {
        String previousKeyword = keyword;
        keyword = etAddGameSearch.getText().toString();
        // All spaces are stripped, so a keyword made only of spaces counts as empty.
        keyword = keyword.replace(" ", "");
        if (!TextUtils.isEmpty(keyword)) {
            Matcher emojm = emojiPattern.matcher(keyword);
            if (emojm.find()) {
                // Rejected text does not replace the active keyword.
                keyword = previousKeyword;
                ToastUtils.show(this, R.string.emoji_is_search);
                return;
            }
            // Cancels a pending automatic page-2 load, so it cannot add rows to the new search
            // results.
            handler.removeMessages(0);
            pageNum = 1;
            requestAccounts();
        } else {
            ToastUtils.show(this, "请输入关键字");
        }
    }

    /**
     * If this page fails, onGameListLoaded undoes the increment.
     */
    private void loadNextPage() {
        pageNum++;
        requestAccounts();
    }

    /**
     * Cancels a pending automatic page-2 load, turns off the adapter's own load-more and requests
     * page 1.
     */
    private void reloadFirstPage() {
        handler.removeMessages(0);
        pageNum = 1;
        adapter.setEnableLoadMore(false);
        requestAccounts();
    }

    /**
     * With a keyword the request carries searchKeyword and no sort. Without one it sorts
     * descending by sortField. The flag passed to getGameList also differs between the two cases.
     */
    private void requestAccounts() {
        Map<String, Object> params = new HashMap();
        params.put("platformId", 1);
        params.put("productId", 4);
        params.put("statisticsNo", DeviceUtils.getStatisticsNo(this));
        params.put("terminal", "android");
        params.put("pageNum", pageNum);
        params.put("showAll", true);
        params.put("pageSize", this.pageSize);
        if (!TextUtils.isEmpty(keyword)) {
            params.put("searchKeyword", this.keyword);
            presenter.getGameList(false, params);
        } else {
            params.put("sortList[0].field", sortField);
            params.put("sortList[0].orderBy", "desc");
            presenter.getGameList(true, params);
        }
    }

    /**
     * Holds the row position passed with the account request in flight, or -1 when there is none.
     * It is reset in onChildListLoaded and on a successful first page.
     */
    private int lastGameId = -1;

    /**
     * A second request with the same row position is dropped until the first result arrives, so
     * repeated taps do not stack requests.
     */
    private void requestChildAccounts(int gameId, int gamePosition, int pageNumber) {
        if (gamePosition == this.lastGameId) return;
        this.lastGameId = gamePosition;
        Map<String, Object> params = new HashMap();
        params.put("platformId", 1);
        params.put("productId", 4);
        params.put("statisticsNo", DeviceUtils.getStatisticsNo(this));
        params.put("terminal", "android");
        params.put("gameId", gameId);
        params.put("pageNum", pageNumber);
        params.put("pageSize", 10);
        // ClickConfig.token is used when it is not empty, then the UserManager token, and
        // otherwise an empty string.
        String token = TextUtils.isEmpty(ClickConfig.token)
                ? UserManager.getInstance().token==null?"":UserManager.getInstance().token : ClickConfig.token;
        params.put("token", token);
        showProgressDialog("正在获取小号");
        presenter.getChildAccounts(params, gamePosition);
    }

    private void bindNumber(String childUserId) {
        showProgressDialog("正则绑定中");
        presenter.bindChildAccount(childUserId,  DeviceUtils.getStatisticsNo(this));
    }

    private int selectedPosition;
    /**
     * A null result means the call failed, and the toast depends on the network state. Status 1
     * means success. Any other status shows the server message.
     */
    @Override
    public void onBindResult(AtDataObject atDataObject) {
        if (atDataObject == null) {
            if (BmNetWorkUtils.isNetworkConnected()) {
                ToastUtils.show(context, "绑定失败");
            } else {
                ToastUtils.show(context, "请检查网络设置");
            }
        } else {
            if (atDataObject.getStatus() == 1) {
                // The list may have changed since the tap, so the stored position is checked
                // against the current size before it is used.
                if (adapter.getData().size() > selectedPosition) {
                    MultiItemEntity tee = adapter.getData().get(selectedPosition);
                    if (tee instanceof TrumpetTwoEntity) {
                        TrumpetTwoEntity trumpetTwoEntity = (TrumpetTwoEntity) tee;
                        int gameId = trumpetTwoEntity.getParentId();
                        int gameIndex = findGameIndex(gameId);
                        MultiItemEntity tee1 = adapter.getData().get(gameIndex);
                        if (tee1 instanceof TrumpetOneEntity) {
                            TrumpetOneEntity trumpetOneEntity = (TrumpetOneEntity) tee1;
                            int itemCount = trumpetOneEntity.getSubItems().size();
                            // Clears the flag on each account of the same game, then sets it on
                            // the bound one, so only that account is flagged among its game's sub
                            // items.
                            for (int j=0; j<itemCount; j++) {
                                TrumpetTwoEntity item = trumpetOneEntity.getSubItem(j);
                                item.setFlag(false);
                            }
                        }
                        trumpetTwoEntity.setFlag(true);
                        adapter.notifyDataSetChanged();
                    }
                }
            } else {
                ToastUtils.show(context, atDataObject.getMsg());
            }
        }
    }

    /**
     * Dismisses the progress dialog opened by requestChildAccounts or bindNumber.
     */
    @Override
    public void showLoading() {
        dismissProgressDialog();
    }

    /**
     * Builds one game row per result but keeps only those whose getBindGameId() is 1, then appends
     * them to the list. A full page of 10 results can therefore add fewer than 10 rows.
     */
    private void addGames(List<GameEntity> result) {
        List<MultiItemEntity> elements = new ArrayList();
        int size = result.size();
        for (int i=0; i<size; i++) {
            TrumpetOneEntity trumpetOneEntity = new TrumpetOneEntity();
            GameEntity gameEntity = result.get(i);
            trumpetOneEntity.setGameId(gameEntity.getGameId());
            trumpetOneEntity.setGameName(gameEntity.getGameName());
            trumpetOneEntity.setSysFlag(gameEntity.getShowHide());
            trumpetOneEntity.setNumberOfChildUser(gameEntity.getNumberOfChildUser());
            trumpetOneEntity.setStatus(gameEntity.getState());
            if (gameEntity.getBindGameId() == 1) {
                elements.add(trumpetOneEntity);
            }
        }
        adapter.addData(elements);
    }

    /**
     * Same filtering as addGames, but replaces all rows. It is used for page 1.
     */
    private void setGames(List<GameEntity> result) {
        List<MultiItemEntity> elements = new ArrayList();
        int size = result.size();
        for (int i=0; i<size; i++) {
            TrumpetOneEntity trumpetOneEntity = new TrumpetOneEntity();
            GameEntity gameEntity = result.get(i);
            trumpetOneEntity.setGameId(gameEntity.getGameId());
            trumpetOneEntity.setGameName(gameEntity.getGameName());
            trumpetOneEntity.setNumberOfChildUser(gameEntity.getNumberOfChildUser());
            trumpetOneEntity.setSysFlag(gameEntity.getShowHide());
            trumpetOneEntity.setStatus(gameEntity.getState());
            if (gameEntity.getBindGameId() == 1) {
                elements.add(trumpetOneEntity);
            }
        }
        adapter.setNewData(elements);
    }

    /**
     * Message 0 loads the next page, and reloadFirstPage and search cancel it when it is pending.
     * Message 1 marks the search box as ready for empty-text reloads.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                MyTrumpetActivity.this.loadNextPage();
            } else if (msg.what == 1) {
                MyTrumpetActivity.this.searchReady = true;
            }
        }
    };
    /**
     * Both refresh and load-more indicators are finished first, whatever the result.
     */
    @Override
    public void onGameListLoaded(List<GameEntity> result) {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        recyclerView.setVisibility(View.VISIBLE);

        // The relativeSearch area is hidden while keyword results are shown.
        if (!TextUtils.isEmpty(keyword)) {
            this.relativeSearch.setVisibility(View.GONE);
        }
        // Null means the request failed. On page 1 a state view replaces the list: timeout when
        // offline, error otherwise. On later pages pageNum steps back, so the next load-more asks
        // for the same page.
        if (result == null) {
            if (pageNum == 1) {
                if (!BmNetWorkUtils.isNetworkConnected()) {
                    loadService.showCallback(TimeoutCallback.class);
                } else {
                    loadService.showCallback(ErrorCallback.class);
                }
            } else {
                pageNum--;
            }
        } else {
            if (pageNum == 1) {
                // An empty first page shows the empty view in browse mode, but in search mode it
                // only hides the list.
                if (result.size() == 0) {
                    if (TextUtils.isEmpty(keyword)) {
                        EmptyViewHelper.showEmpty(loadService, 6);
                    } else {
                        recyclerView.setVisibility(View.GONE);
                    }
                } else {
                    // New first-page data replaces every row, so the account-request guard is
                    // cleared.
                    lastGameId = -1;
                    loadService.showSuccess();
                    setGames(result);
                }
            } else {
                if (result.size() != 0) {
                    addGames(result);
                }
            }
        }
        // Fewer than 10 results means the last page, so load-more is turned off. A full first page
        // keeps load-more off and loads page 2 after 500 ms. A full later page turns load-more on.
        // For example, pages of 10, 10 and 4 results: page 2 loads by itself, page 3 loads on
        // scroll, then load-more stops.
        if (result != null) {
            if (result.size() < 10) {
                refreshLayout.setEnableLoadMore(false);
            } else {
                if (pageNum == 1) {
                    refreshLayout.setEnableLoadMore(false);
                    handler.sendEmptyMessageDelayed(0, 500);
                } else {
                    refreshLayout.setEnableLoadMore(true);
                }
            }
        }
        // Sent after every result, including failures.
        handler.sendEmptyMessageDelayed(1, 1500);
    }

    /**
     * The request guard is cleared first, so a failed or empty response still allows a retry. An
     * empty result leaves the list as it is.
     */
    @Override
    public void onChildListLoaded(List<TrumpetEntity> result, int position) {
        lastGameId = -1;
        if (result == null || result.size() == 0) {
            if (!BmNetWorkUtils.isNetworkConnected()) {
                ToastUtils.show(context, "请检查网络设置");
            }
            return;
        }
        expandChildren(result, position);
    }

    /**
     * Adds the fetched accounts as sub items of the game row at this position, then expands it to
     * show them.
     */
    private void expandChildren(List<TrumpetEntity> result, int position) {
        MultiItemEntity tel = this.adapter.getData().get(position);
        if (tel instanceof TrumpetOneEntity) {
            TrumpetOneEntity trumpetOneEntity = (TrumpetOneEntity) tel;
            int enhancedSize = result.size();
            int start = 0;
            // When accounts already exist, the last sub item is removed from both the adapter and
            // the entity, and the row is collapsed before new items are added. Its adapter row is
            // at position + size because children follow their parent. For example, with 11 sub
            // items the adapter row at position + 11 is removed, 10 sub items remain, and start
            // becomes 9.
            if (trumpetOneEntity.getSubItems() != null && trumpetOneEntity.getSubItems().size() != 0)  {
                int itemCount = trumpetOneEntity.getSubItems().size() - 1;
                adapter.remove(trumpetOneEntity.getSubItems().size() + position);
                trumpetOneEntity.removeSubItem(itemCount);
                adapter.collapse(position, false, true);
                start = trumpetOneEntity.getSubItems().size() - 1;
            }
            int end = start + enhancedSize;
            for (int i=start; i<end; i++) {
                TrumpetTwoEntity trumpetTwoEntity = new TrumpetTwoEntity();
                TrumpetEntity trumpetEntity = result.get(i - start);
                // Only the first account of a first load, where start is 0, is always flagged. The
                // rest take the flag from the server.
                if (i == 0) {
                    trumpetTwoEntity.setFlag(true);
                } else {
                    trumpetTwoEntity.setFlag(trumpetEntity.isFlag());
                }
                trumpetTwoEntity.setBuyDate(trumpetEntity.getBuyDate());
                trumpetTwoEntity.setChildUserId(trumpetEntity.getChildUserId());
                trumpetTwoEntity.setCreateDate(trumpetEntity.getCreateDate());
                trumpetTwoEntity.setCurrentTotalRecharge(trumpetEntity.getCurrentTotalRecharge());
                trumpetTwoEntity.setRoleName(trumpetEntity.getRoleName());
                trumpetTwoEntity.setSourceType(trumpetEntity.getSourceType());
                trumpetTwoEntity.setTips(trumpetEntity.getTips());
                trumpetTwoEntity.setActivationStatus(trumpetEntity.getActivationStatus());
                trumpetTwoEntity.setAvailableness(trumpetEntity.getAvailableness());
                trumpetTwoEntity.setParentId(trumpetOneEntity.getGameId());
                // An account is marked bindable only when its game has sysFlag 1 and status 1.
                // Otherwise setNoBind(true) marks it as not bindable.
                if (trumpetOneEntity.getSysFlag() == 1) {
                    if (trumpetOneEntity.getStatus() == 1) {
                        trumpetTwoEntity.setNoBind(false);
                    } else {
                        trumpetTwoEntity.setNoBind(true);
                    }
                } else {
                    trumpetTwoEntity.setNoBind(true);
                }
                trumpetTwoEntity.setName(trumpetEntity.getName());
                trumpetTwoEntity.setTotalRecharge(trumpetEntity.getTotalRecharge());
                trumpetOneEntity.addSubItem(trumpetTwoEntity);
            }
            this.adapter.expand(position, false, true);
        }
    }

    /**
     * Load-more from the footer asks for the next page.
     */
    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        loadNextPage();
    }

    /**
     * Pull-to-refresh starts again from page 1 with the current keyword and sort.
     */
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        reloadFirstPage();
    }
}
