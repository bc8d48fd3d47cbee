/*
 * Shows search suggestions in one of several modes chosen by the show type: history and hot modes
 * list the locally stored search history from the SearchEntity table, while fuzzy and result modes
 * send the keyword to the presenter and list the matches it returns. A separate two-column grid
 * shows hot words, which the presenter delivers through showHotWords. Fuzzy matches come back
 * through showFuzzySearchResult. A click on a history, fuzzy or hot item posts a ReplaceFragment
 * event on EventBus with the chosen word and its click source, and stores the word in the history
 * table. onViewCreated must run first, because it creates the presenter, DAO, lists and adapters
 * that every later method uses.
 */
package com.torvenix.pellanix.mvp.ui.fragment.search;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pellanix.virtual.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melvoto.config.ClickConfig;
import com.jakewharton.rxbinding2.view.RxView;
import com.torvenix.pellanix.data.eventbus.ReplaceFragment;
import com.torvenix.pellanix.data.model.SearchEntity;
import com.torvenix.pellanix.data.model.appinfo.FuzzySearchInfo;
import com.torvenix.pellanix.data.model.appinfo.HotWordsInfo;
import com.torvenix.pellanix.data.model.home.BmHomeTabListData;
import com.torvenix.pellanix.db.DaoManager;
import com.torvenix.pellanix.db.SearchEntityDao;
import com.torvenix.pellanix.mvp.contract.SearchContract;
import com.torvenix.pellanix.mvp.presenter.SearchPresenterImpl;
import com.torvenix.pellanix.mvp.ui.activity.search.BmSearchActivity;
import com.torvenix.pellanix.mvp.ui.adapter.searchpage.FuzzySearchAdapter;
import com.torvenix.pellanix.mvp.ui.adapter.searchpage.PopularSearchAdapter;
import com.torvenix.pellanix.mvp.ui.adapter.searchpage.SearchHistoryAdapter;
import com.torvenix.pellanix.mvp.ui.fragment.base.BamenFragment;
import com.torvenix.pellanix.mvp.ui.interfaces.OnItemClickListener;
import com.torvenix.pellanix.util.RequestParamsUtils;
import com.torvenix.pellanix.widget.PullToRefresh.PullToRefreshRecyclerView;
import com.torvenix.pellanix.widget.PullToRefresh.PullToRefreshListener;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as the click listener for the hot-word grid, as the view the presenter reports to, and as
 * the list's pull-to-refresh listener, whose callbacks do nothing here.
 */
public class SearchKeyFragment extends BamenFragment implements BaseQuickAdapter.OnItemClickListener, SearchContract.SearchView, PullToRefreshListener {

    /**
     * 历史搜索
     */
    public static int TYPE_HISTORY = 1;
    /**
     * 模糊搜索
     */
    public static int TYPE_FUZZY = 2;
    /**
     * 热门搜索
     */
    public static int TYPE_HOT = 3;

    /**
     * 完全匹配搜索
     */
    public static int TYPE_RESULT = 4;

    @BindView(R.id.id_fragment_searchKey_recycle)
    PullToRefreshRecyclerView searchKeyContainer;

    @BindView(R.id.id_ll_fragment_searchKey_clearLocalHistoryContainer)
    LinearLayout clearLocalHistoryContainer;

    @BindView(R.id.linear_popular_search)
    LinearLayout linearPopularSearch;

    @BindView(R.id.grid_view)
    RecyclerView gridView;

    @BindView(R.id.tv_show_all)
    TextView tvShowAll;

    
    /**
     * The history adapter exists only in history and hot modes, and the fuzzy adapter only in
     * fuzzy and result modes.
     */
    private FuzzySearchAdapter fuzzyAdapter;
    private SearchHistoryAdapter historyAdapter;
    private PopularSearchAdapter popularAdapter;
    /**
     * Accumulates fuzzy results across pages; a first-page response replaces its contents.
     */
    private List<FuzzySearchInfo> fuzzyList;
    private List<String> historyList;
    /**
     * Holds the full hot-word list even when the grid shows only the first four, so the show-all
     * click can display everything.
     */
    private List<HotWordsInfo> popularList;
    
    private String keyword;
    /**
     * No line here changes this, so every response is treated as page 1 and replaces the earlier
     * results.
     */
    private int pageNum = 1;
    /**
     * Stays 0 when no arguments are set; 0 matches no type, so setupAdapter attaches no list
     * adapter.
     */
    private int showType;

    private SearchContract.SearchPresenter presenter;
    private SearchEntityDao searchEntityDao;

    /**
     * Bundle keys shared by newInstance and onViewCreated.
     */
    private static String KEY_SHOW_TYPE = "show_type";
    private static String KEY_SEARCH_KEY = "search_key";

    /**
     * 创建页面
     *
     * @param type  展示类型
     * @param value 查询的关键字，模糊查询时为输入框输入的字
     */
    public static SearchKeyFragment newInstance(int type, String value) {
        // The keyword is stored for every type, but onViewCreated reads it back only for fuzzy and
        // result types.
        Bundle args = new Bundle();
        args.putInt(KEY_SHOW_TYPE, type);
        args.putString(KEY_SEARCH_KEY, value);
        SearchKeyFragment fragment = new SearchKeyFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_search_key;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The DAO must be assigned before loadSearchHistory runs a few lines below, since that
        // method reads from it.
        presenter = new SearchPresenterImpl(this);
        searchEntityDao = DaoManager.getInstance().getDaoSession().getSearchEntityDao();
        popularList = new ArrayList<>();
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(),2);
        gridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        gridView.setLayoutManager(gridLayoutManager);
        gridView.setHasFixedSize(false);
        // Keeps the grid out of nested scrolling with its parent.
        gridView.setNestedScrollingEnabled(false);
        popularAdapter = new PopularSearchAdapter(popularList);
        gridView.setAdapter(popularAdapter);
        popularAdapter.setOnItemClickListener(this);
        
        historyList = loadSearchHistory();
        fuzzyList = new ArrayList<>();
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        searchKeyContainer.setLayoutManager(layoutManager);
        // Pull-to-refresh and load-more are both switched off, so the empty onRefresh and
        // onLoadMore are not expected to fire.
        searchKeyContainer.setPullRefreshEnabled(false);
        searchKeyContainer.setPullToRefreshListener(this);
        searchKeyContainer.setLoadingMoreEnabled(false);

        if (getArguments() != null) {
            showType = getArguments().getInt(KEY_SHOW_TYPE);
            if (showType == TYPE_FUZZY || showType == TYPE_RESULT) {
                keyword = getArguments().getString(KEY_SEARCH_KEY);
            }
        }
        
        // Hot words are requested only when the type is not TYPE_HOT and no keyword was read; for
        // example, TYPE_HISTORY never reads a keyword and so always requests them, while TYPE_HOT
        // never does.
        if (showType != TYPE_HOT && TextUtils.isEmpty(keyword)) {
            //热门搜索
            Map<String, Object> params = RequestParamsUtils.getDefaultParams(getContext());
            presenter.getHotWords(params);
        }
        setupAdapter();
    }

    /**
     * Cleared by a fuzzy-item click; if setupAdapter runs again on this instance, it then skips
     * the keyword request.
     */
    private boolean autoFetchEnabled = true;

    @SuppressLint("CheckResult")
    private void setupAdapter() {

        //历史搜索
        if (showType == TYPE_HISTORY || showType == TYPE_HOT) {
            // The clear-history bar is shown only when at least one stored key exists.
            if (historyList == null || historyList.size() == 0) {
                clearLocalHistoryContainer.setVisibility(View.GONE);
            } else {
                clearLocalHistoryContainer.setVisibility(View.VISIBLE);
            }
            historyAdapter = new SearchHistoryAdapter(activity);
            historyAdapter.setData(historyList);
            historyAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // position indexes historyList directly, so the adapter is expected to show
                    // that same list.
                    if (historyList == null || historyList.get(position) == null)
                        return;
                    // Clicks do nothing unless the host is the search activity that handles
                    // ReplaceFragment.
                    if (activity instanceof BmSearchActivity) {
                        EventBus.getDefault().post(new ReplaceFragment(true, historyList.get(position),ClickConfig.HISTORY_SEARCH));
                        if (getActivity() != null) {
                            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                            if (imm != null) {
                                imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
                            }
                        }
                        // Re-saving the clicked key makes it a newer entry, so it surfaces first
                        // the next time history loads.
                        saveSearchKey(historyList.get(position));
                    }
                }

                @Override
                public void onItemLongClick(View view, int position) {
                }
            });
            searchKeyContainer.setAdapter(historyAdapter);
        }
        //模糊搜索
        else if (showType == TYPE_FUZZY || showType == TYPE_RESULT) {
            // Result modes hide both the history bar and the hot-word section; the keyword request
            // is sent before the adapter is built.
            clearLocalHistoryContainer.setVisibility(View.GONE);
            linearPopularSearch.setVisibility(View.GONE);
            if (autoFetchEnabled){
                loadSearchData();
            }
            fuzzyAdapter = new FuzzySearchAdapter(activity);
            fuzzyAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    if (fuzzyList == null || !(activity instanceof BmSearchActivity))
                        return;
                    if (fuzzyList.get(position) != null) {
                        autoFetchEnabled = false;
                        EventBus.getDefault().post(new ReplaceFragment(true, fuzzyList.get(position).getName(),ClickConfig.FUZZY_SEARCH));
                        // Empty names still post the event but are not saved to history.
                        if (!TextUtils.isEmpty(fuzzyList.get(position).getName())) {
                            DaoManager.getInstance().getDaoSession().getSearchEntityDao().insertOrReplace(new SearchEntity(fuzzyList.get(position).getName()));
                        }
                    }
                }

                @Override
                public void onItemLongClick(View view, int position) {
                }
            });
            searchKeyContainer.setAdapter(fuzzyAdapter);
        }
        // throttleFirst passes only the first click in each one-second window, so fast taps expand
        // the list once.
        RxView.clicks(tvShowAll)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(this::onShowAllClick);
    }

    /**
     * 展示所有热搜词
     */
    private void onShowAllClick(Object o) throws Exception {
        tvShowAll.setVisibility(View.GONE);
        // Replaces the four-item sublist in the grid with the full hot-word list and hides the
        // button.
        popularAdapter.setNewData(popularList);
    }
    
    /**
     * 保存搜索关键词
     */
    private void saveSearchKey(String key) {
        if (searchEntityDao != null && !TextUtils.isEmpty(key)) {
            searchEntityDao.insertOrReplace(new SearchEntity(key));
        }
    }

    private List<String> loadSearchHistory() {
        // Reverses the loaded rows and keeps only the first copy of each key; for example, loaded
        // keys [a, b, c] become [c, b, a], and [a, b, a] becomes [a, b].
        List<SearchEntity> searchEntityList = searchEntityDao.loadAll();
        Collections.reverse(searchEntityList);
        List<String> historyList = new ArrayList<>();
        if (searchEntityList != null && searchEntityList.size() > 0) {
            for (SearchEntity entity : searchEntityList) {
                if (!historyList.contains(entity.getKey())) {
                    historyList.add(entity.getKey());
                }
            }
        }
        return historyList;
    }


    /**
     * Builds the default request parameters plus keyword and page number; without an attached
     * activity no request is sent.
     */
    private void loadSearchData() {
        if (getActivity() != null) {
            Map<String, Object> defultParams = RequestParamsUtils.getDefaultParams(getActivity());
            defultParams.put("keyword", keyword);
            defultParams.put("pageNum", pageNum);
            //完全匹配搜索 添加参数
            if(showType == TYPE_RESULT){
                // Only the exact-match type adds the terminal parameter; the fuzzy request is
                // otherwise identical.
                defultParams.put("terminal", "h5");
            };
            presenter.getFuzzySearch(defultParams);
        }
    }

    @OnClick({R.id.id_tv_fragment_searchKey_clearHistory})
    public void onClick(View view) {
        if (view.getId() == R.id.id_tv_fragment_searchKey_clearHistory) {
            // Deletes every stored key, then empties the list and hides the bar; historyAdapter is
            // set only in history and hot modes.
            DaoManager.getInstance().getDaoSession().getSearchEntityDao().deleteAll();
            historyAdapter.setData((List) null);
            clearLocalHistoryContainer.setVisibility(View.GONE);
        }
    }


    @Override
    public void showFuzzySearchResult(List<FuzzySearchInfo> fuzzySearchInfos) {
        // A null response leaves the list and loading state untouched.
        if (fuzzySearchInfos == null) {
            return;
        }
        linearPopularSearch.setVisibility(View.GONE);
        if (searchKeyContainer != null) {
            // On page 1 the refresh indicator is completed, on later pages the load-more
            // indicator.
            if (pageNum == 1) {
                searchKeyContainer.setRefreshComplete();
            } else {
                searchKeyContainer.setLoadMoreComplete();
            }
        }
        // An empty response leaves the previous results on screen; matches are highlighted against
        // the current keyword.
        if (fuzzyList != null && !fuzzySearchInfos.isEmpty()) {
            if (pageNum == 1) {
                fuzzyList.clear();
            }
            fuzzyList.addAll(fuzzySearchInfos);
            fuzzyAdapter.setData(fuzzyList, keyword);
        }
    }

    @Override
    public void showHotWords(List<HotWordsInfo> hotWordsInfos) {
        if (hotWordsInfos != null && hotWordsInfos.size() > 0) {
            popularList = hotWordsInfos;
            // With exactly four or more words only the first four are shown plus the show-all
            // button; for example, 6 words show 4 with the button, while 3 words show all 3
            // without it.
            if (hotWordsInfos.size()>=4){
                popularAdapter.setNewData(hotWordsInfos.subList(0,4));
                tvShowAll.setVisibility(View.VISIBLE);
            }else {
                popularAdapter.setNewData(hotWordsInfos);
                tvShowAll.setVisibility(View.GONE);
            }
            linearPopularSearch.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Unlike history and fuzzy clicks, a hot-word click is logged as an analytics event and
        // handled without checking the host activity; the keyboard is then hidden.
        TCAgent.onEvent(getActivity(), "搜索-搜索内容", popularAdapter.getData().get(position).getWord());
        EventBus.getDefault().post(new ReplaceFragment(true, popularAdapter.getData().get(position).getWord(),ClickConfig.HOT_SEARCH));
        if (!TextUtils.isEmpty(popularAdapter.getData().get(position).getWord())) {
            DaoManager.getInstance().getDaoSession().getSearchEntityDao().insertOrReplace(new SearchEntity(popularAdapter.getData().get(position).getWord()));
        }
        if(getActivity()!=null){
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
            }
        }
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
    }

    @Override
    public void showHomeTabData(BmHomeTabListData data) {

    }
}
