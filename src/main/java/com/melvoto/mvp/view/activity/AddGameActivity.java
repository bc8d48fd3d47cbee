/*
 * Shows a paged, searchable list of games for the user to pick from, in one of two modes chosen by
 * the "addGame" intent extra. The picked game's id and name go out through EventBus, and then the
 * screen closes. Every load goes through requestGames, which builds a parameter map from the
 * paging, mode, sort and keyword state and hands it to AddGamePresenter. Results come back in
 * showGameList, which updates the LoadSir state, filters the page for the current mode and decides
 * whether more pages may load. A Handler drives an automatic second-page load and a startup delay
 * that stops the search box's first empty emission from starting a search.
 */
package com.melvoto.mvp.view.activity;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.melvoto.R;
import com.melvoto.R2;
import com.melvoto.mvp.contract.AddGameContract;
import com.melvoto.mvp.adapter.AddGameAdapter;
import com.melvoto.mvp.bean.AddGameBus;
import com.melvoto.mvp.bean.AtDataObject;
import com.melvoto.mvp.bean.GameEntity;
import com.melvoto.mvp.bean.TrumpetEntity;
import com.melvoto.mvp.presenter.AddGamePresenter;
import com.melvoto.mvp.view.activity.base.AtBaseActivity;
import com.melvoto.utils.SortDialogHelper;
import com.pellanix.basecommonlib.utils.BmNetWorkUtils;
import com.pellanix.basecommonlib.utils.DeviceUtils;
import com.pellanix.basecommonlib.utils.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.torvenix.basecommonres.helper.EmptyViewHelper;
import com.torvenix.basecommonres.view.ErrorCallback;
import com.torvenix.basecommonres.view.LoadingCallback;
import com.torvenix.basecommonres.view.TimeoutCallback;
import com.torvenix.downframework.BmConfirmDialog;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.tendcloud.tenddata.TCAgent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

public class AddGameActivity extends AtBaseActivity implements AddGameContract.View2, BaseQuickAdapter.OnItemClickListener, OnRefreshLoadMoreListener {
    @BindView(R2.id.et_add_game_search)
    EditText etAddGameSearch;
    @BindView(R2.id.iv_delete_search)
    ImageView ivDeleteSearch;
    @BindView(R2.id.tv_search)
    TextView tvSearch;
    @BindView(R2.id.relative_search)
    RelativeLayout relativeSearch;
    @BindView(R2.id.linear_game_list)
    LinearLayout linearGameList;
    @BindView(R2.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R2.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R2.id.linear_details_view)
    LinearLayout linearDetailsView;
    @BindView(R2.id.tv_addgme_hint)
    TextView tvAddgmeHint;
    @BindView(R2.id.tv_time_sort)
    TextView tvTimeSort;
    private AddGamePresenter presenter;
    private AddGameAdapter adapter;
    private List<GameEntity> games;
    /**
     * The index into sortOptions that is currently shown. onSortChanged compares against it so
     * that picking the same option does nothing.
     */
    private int sortIndex = 0;
    /**
     * Shared by every load path. refresh and searchGames reset it to 1, loadMore increments it,
     * and showGameList steps it back after a failed later page.
     */
    private int pageNum = 1;
    /**
     * showGameList treats any page with fewer than 10 items as the last one, so that literal must
     * change together with this value.
     */
    private int pageSize = 10;
    private String searchKeyword = "";
    String sortOptions[];
    /**
     * A match in the typed keyword blocks the search and shows a toast. The match is checked after
     * spaces are removed.
     */
    private Pattern emojiPattern = Pattern.compile("[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]", Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

    // 排序字段，默认充值金额
    private String sortField = "tgu.total_recharge";
    private boolean isAddGame = false;//   类型 == true 我要卖号   ==false 小号回收
    private boolean showAll; //false 只显示绑定的   true都显示
    private LoadService loadService;
    /**
     * Stays false until message 1 arrives, 1500 ms after a result is shown. Until then, an empty
     * search box does not start a search.
     */
    private boolean isDelayElapsed = false;

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                loadMore();
            } else if (msg.what == 1) {
                isDelayElapsed = true;
            }
        }
    };

    private void initLoadSir() {
        // Wraps linearGameList, so the loading, error, timeout and empty states replace that view.
        // The reload callback is onReload.
        loadService = LoadSir.getDefault().register(linearGameList, this::onReload);
    }

    private void onReload(View view) {
        // Shows the loading state before refresh so the user sees feedback while the retry request
        // runs.
        loadService.showCallback(LoadingCallback.class);
        refresh();
    }

    /**
     * The steps run in a fixed order. loadService must exist before its loading state is shown,
     * and isAddGame must be read before initViews, because the hint and dialog text depend on it.
     */
    @Override
    public void initData() {
        sortOptions = resources.getStringArray(R.array.add_game_choice);
        games = new ArrayList<>();
        presenter = new AddGamePresenter(this);
        initLoadSir();
        loadService.showCallback(LoadingCallback.class);
        isAddGame = getIntent().getBooleanExtra("addGame", false);
        // showAll is the inverse of isAddGame. When selling it is false and requestGames sends
        // showAll=false, otherwise it sends true.
        if (isAddGame) {
            showAll = false;
        } else {
            showAll = true;
        }
        initViews();
        refresh();
    }

    @Override
    public int getLayoutId() {
        return R.layout.add_game_activity;
    }

    @SuppressLint("CheckResult")
    private void initViews() {
        tvAddgmeHint.setText(isAddGame ? "部分游戏暂无法提角色出售服务，详情查看" : "部分游戏暂无法提供小号回收服务，详情查看");
        adapter = new AddGameAdapter(games);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        // Nested scrolling is off, and paging comes from SmartRefreshLayout's load-more, which
        // calls onLoadMore.
        recyclerView.setHasFixedSize(false);
        recyclerView.setNestedScrollingEnabled(false);
        refreshLayout.setRefreshFooter(new BallPulseFooter(this).setSpinnerStyle(SpinnerStyle.Scale));
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnRefreshLoadMoreListener(this);
        adapter.setOnItemClickListener(this);

        // Text changes are debounced by 500 ms and delivered on the main thread. RxBinding's
        // textChanges emits the current text as soon as it is subscribed. That first emission is
        // empty, so without the isDelayElapsed check it would fire a second request right after
        // the one from initData.
        RxTextView.textChanges(etAddGameSearch)
                .debounce(500, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(charSequence -> {
                    if (TextUtils.isEmpty(charSequence)) {
                        ivDeleteSearch.setVisibility(View.GONE);
                        if (isDelayElapsed) {
                            searchGames();
                        }
                    } else {
                        ivDeleteSearch.setVisibility(View.VISIBLE);
                        searchGames();
                    }
                });

        // 温馨提示
        RxView.clicks(linearDetailsView)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(o -> {
                    BmConfirmDialog.create(this)
                            .setCancelable(false)
                            .setTitle("温馨提示")
                            .setContent(getString(isAddGame ? R.string.at_reminder : R.string.at_trumap_reminder))
                            .setConfirmText("我知道了")
                            .show();
                });

        etAddGameSearch.setOnEditorActionListener((v, actionId, event) -> {
            // The search action or an unspecified action both run the search and consume the
            // event. Any other action is left to the system.
            if ((actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_UNSPECIFIED)) {
                searchGames();
                return true; //表示该事件已被处理，不会再触发其他键盘事件

            }
            return false;//表示未处理键盘事件，将由系统进行处理。
        });
    }

    @Override
    public void onObjectLoaded(AtDataObject dataObject) {
    }

    @Override
    public void onDataCleared() {
    }

    /**
     * Handles both first pages and later pages. A null list means the request failed, and a
     * non-null list, even an empty one, means it succeeded.
     */
    @Override
    public void showGameList(List<GameEntity> games) {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        recyclerView.setVisibility(View.VISIBLE);
        relativeSearch.setVisibility(View.VISIBLE);
        // After a keyword search that returned a list, the search hint row is hidden.
        if (!TextUtils.isEmpty(searchKeyword)) {
            if (games != null && games.size() >= 0) {
                relativeSearch.setVisibility(View.GONE);
            }

        }
        // A first-page failure shows the timeout screen when there is no network and the error
        // screen otherwise. A later-page failure undoes the increment, so that page is requested
        // again next time. For example, a failed page 3 puts pageNum back to 2.
        if (games == null) {   //接口报错，加载失败
            if (pageNum == 1) {
                if (!BmNetWorkUtils.isNetworkAvailable()) {
                    loadService.showCallback(TimeoutCallback.class);
                } else {
                    loadService.showCallback(ErrorCallback.class);
                }
            } else {
                pageNum--;
            }
        } else {
            if (pageNum == 1) {//首页
                // Only the raw size is checked here. If a page has items but the filter drops them
                // all, the success state shows an empty list. An empty unsearched first page shows
                // a mode-specific empty view, and an empty searched page just hides the list.
                if (games.size() == 0) {
                    if (TextUtils.isEmpty(searchKeyword)) {
                        if (isAddGame) {
                            EmptyViewHelper.showEmpty(loadService, 10);
                        } else {
                            EmptyViewHelper.showEmpty(loadService, 7);
                        }
                    } else {
                        recyclerView.setVisibility(View.GONE);
                    }
                } else {
                    loadService.showSuccess();
                    adapter.setNewData(filterGames(games));
                    adapter.setSearchKeyword(searchKeyword);
                }

            } else {
                //过滤没绑定数据 只留绑定的
                if (games.size() != 0) {
                    adapter.addData(filterGames(games));
                    adapter.setSearchKeyword(searchKeyword);
                }
            }
        }
        if (games != null) {
            // Fewer than 10 items ends paging. A full first page keeps manual load-more off and
            // instead sends message 0, which calls loadMore after 500 ms. Full later pages turn
            // load-more back on.
            if (games.size() < 10) {
                refreshLayout.setEnableLoadMore(false);
            } else if (pageNum == 1) {
                refreshLayout.setEnableLoadMore(false);
                handler.sendEmptyMessageDelayed(0, 500);
            } else {
                refreshLayout.setEnableLoadMore(true);
            }
        }
        // This is posted after every result. Later posts only set the same flag again.
        handler.sendEmptyMessageDelayed(1, 1500);
    }

    /**
     * 过滤没绑定数据 只留绑定的
     */
    private List<GameEntity> filterGames(List<GameEntity> temp) {
        // Builds a new list and leaves the input untouched. Selling mode keeps state 2 with
        // showHide 1, and the other mode keeps only entries whose bindGameId is not 0.
        List<GameEntity> newList = new ArrayList<>();
        int size = temp.size();
        for (int i = 0; i < size; i++) {
            if (isAddGame) {
                //筛选 state=2:运营上架 && showHide=1:显示
                if (temp.get(i).getState() == 2 && temp.get(i).getShowHide() == 1) {
                    newList.add(temp.get(i));
                }
            } else {
                if (temp.get(i).getBindGameId() != 0) {
                    newList.add(temp.get(i));
                }
            }
        }
        return newList;
    }

    @Override
    public void showTrumpetList(List<TrumpetEntity> trumpets, int number) {

    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (isAddGame) {
            TCAgent.onEvent(this, "我要卖号-添加游戏", this.adapter.getData().get(position).getGameName());
        } else {
            TCAgent.onEvent(this, "小号回收-添加游戏", this.adapter.getData().get(position).getGameName());
        }
        // Listeners receive the game id and name, and then the screen closes.
        EventBus.getDefault().post(new AddGameBus(this.adapter.getData().get(position).getGameId(), this.adapter.getData().get(position).getGameName()));
        finish();
    }

    /**
     * 游戏搜索
     */
    public void searchGames() {
        // Only plain spaces are removed. Other whitespace is kept in the keyword.
        searchKeyword = etAddGameSearch.getText().toString();
        searchKeyword = searchKeyword.replace(" ", "");
        if (!TextUtils.isEmpty(searchKeyword) && emojiPattern.matcher(searchKeyword).find()) {
            ToastUtils.show(this, R.string.emoji_is_search);
            return;
        }
        // Drops any pending automatic page load from the previous results, so the old query's next
        // page does not arrive after the reset.
        handler.removeMessages(0);
        pageNum = 1;
        requestGames();
    }

    @OnClick(R2.id.id_ib_view_actionBar_back)
    public void onClick(View view) {
        finish();
    }

    @OnClick({R2.id.iv_delete_search, R2.id.tv_search, R2.id.tv_time_sort})
    public void onViewClicked(View view) {
        int id = view.getId();
        // Clearing the text here also fires textChanges, which searches again after the debounce
        // once isDelayElapsed is true.
        if (id == R.id.iv_delete_search) {
            etAddGameSearch.setText("");
            searchKeyword = "";
        } else if (id == R.id.tv_search) {
            searchKeyword = etAddGameSearch.getText().toString();
            searchKeyword = searchKeyword.replace(" ", "");
            // The search button refuses an empty keyword with a toast. Editor actions and text
            // changes go to searchGames directly, without this check.
            if (TextUtils.isEmpty(searchKeyword)) {
                ToastUtils.show(this, "请输入关键字");
                return;
            }
            searchGames();
        } else if (id == R.id.tv_time_sort) {
            SortDialogHelper.showSortPopup(tvTimeSort, this, sortOptions, sortIndex, this::onSortChanged);
        }
    }

    private void onSortChanged(Integer integer) {
        // Picking the option already shown leaves state alone and sends no request.
        if (sortIndex == integer) {
            return;
        }
        sortIndex = integer;
        tvTimeSort.setText(sortOptions[integer]);
        searchKeyword = "";
        // Index 0 sorts by total recharge and index 1 by last login time. Any other index keeps
        // the previous sortField.
        if (integer == 0) {
            sortField = "tgu.total_recharge";
        } else if (integer == 1) {
            sortField = "tgu.last_login_time";
        }
        searchKeyword = "";
        // refresh reads the keyword from the search box again, so any text still there replaces
        // the cleared searchKeyword.
        refresh();
    }


    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        loadMore();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        refresh();
    }

    /**
     * 刷新列表
     */
    private void refresh() {
        // Cancels a pending automatic page load before pageNum goes back to 1, so a stale load
        // cannot follow the reset.
        handler.removeMessages(0);
        pageNum = 1;
        searchKeyword = etAddGameSearch.getText().toString();
        searchKeyword = searchKeyword.replace(" ", "");
        // This turns off the adapter's own load-more. Paging is driven by refreshLayout instead.
        adapter.setEnableLoadMore(false);
        requestGames();
    }

    /**
     * 加载更多
     */
    private void loadMore() {
        // Increments before requesting. If that page fails, showGameList decrements it again.
        pageNum++;
        requestGames();
    }

    /**
     * 请求游戏列表
     */
    private void requestGames() {
        Map<String, Object> map = new HashMap<>();
        // The branch depends on the keyword. With no keyword the request carries the chosen sort
        // field in descending order and passes true to the presenter. With a keyword it sends
        // searchKeyword with no sort entry and passes false. Paging, mode and device fields are
        // the same in both.
        if (TextUtils.isEmpty(searchKeyword)) {
            // 按排序字段获取列表
            map.put("sortList[0].field", sortField);
            map.put("sortList[0].orderBy", "desc");
            map.put("platformId", 1);//平台ID
            map.put("productId", 4);//产品ID
            map.put("statisticsNo", DeviceUtils.getStatisticsNo(AddGameActivity.this));
            map.put("terminal", "android");

            map.put("pageNum", pageNum);
            map.put("pageSize", pageSize);
            // Comes from the mode chosen in initData: false when selling, true otherwise.
            map.put("showAll", showAll);
            presenter.getGameList(true, map);
        } else {
            map.put("platformId", 1);
            map.put("productId", 4);
            map.put("statisticsNo", DeviceUtils.getStatisticsNo(AddGameActivity.this));
            map.put("terminal", "android");
            map.put("pageNum", pageNum);
            map.put("pageSize", pageSize);
            map.put("showAll", showAll);
            map.put("searchKeyword", searchKeyword);
            presenter.getGameList(false, map);
        }
    }
}
