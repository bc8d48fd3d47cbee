/*
 * Shows app search results and returns the picked app to the host. onViewCreated reads the show
 * type and keyword from the arguments. For TYPE_SEARCH, initAdapter sends one fuzzy-search request
 * through SearchPresenterImpl and builds the adapter. The results come back in
 * showFuzzySearchResult, which fills fuzzyList and hands it to the adapter with the keyword.
 * Clicking an item while hosted by AddAppActivity returns app_id and app_name as RESULT_OK and
 * closes that activity.
 */
package com.pellanix.forum.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import butterknife.BindView;

import com.pellanix.basecommonlib.utils.BmNetWorkUtils;
import com.pellanix.basecommonlib.utils.ToastUtils;
import com.pellanix.forum.ui.AddAppActivity;
import com.pellanix.virtual.R;
import com.torvenix.pellanix.data.model.appinfo.FuzzySearchInfo;
import com.torvenix.pellanix.data.model.appinfo.HotWordsInfo;
import com.torvenix.pellanix.data.model.home.BmHomeTabListData;
import com.torvenix.pellanix.mvp.contract.SearchContract;
import com.torvenix.pellanix.mvp.presenter.SearchPresenterImpl;
import com.torvenix.pellanix.mvp.ui.adapter.searchpage.FuzzySearchAdapter;
import com.torvenix.pellanix.mvp.ui.fragment.base.BamenFragment;
import com.torvenix.pellanix.mvp.ui.interfaces.OnItemClickListener;
import com.torvenix.pellanix.util.RequestParamsUtils;
import com.torvenix.pellanix.widget.PullToRefresh.PullToRefreshRecyclerView;
import com.torvenix.pellanix.widget.PullToRefresh.PullToRefreshListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * @description 搜索应用
 */

public class SearchAppsFragment extends BamenFragment implements SearchContract.SearchView, PullToRefreshListener {

    @BindView(R.id.id_ptrr_fragment_searchKey_searchKeyContainer)
    PullToRefreshRecyclerView searchKeyContainer;  //搜索结果容器

    //app显示的类型 热门或者搜索结果
    public static int TYPE_HOT = 1;      //热门应用
    /**
     * Show-type values read from the KEY_SHOW_TYPE argument; only TYPE_SEARCH leads to a request
     * and an adapter.
     */
    public static int TYPE_SEARCH = 2;  //搜索结果
    private static String KEY_SHOW_TYPE = "show_type";
    private static String KEY_SEARCH_KEY = "search_key";

    /**
     * Page number sent with each search. Nothing here changes it, so it stays 1 and each result
     * replaces the list.
     */
    private int pageNum = 1;

    private int showType; //应用显示的类型

    /**
     * Cleared when an item is picked, so a later initAdapter call would not search again.
     */
    private boolean firstLoad = true;
    private List<FuzzySearchInfo> fuzzyList;
    private FuzzySearchAdapter adapter;
    private SearchContract.SearchPresenter presenter;
    private String searchKeyword;
    public String selectedAppId;
    public String selectedAppName;

    public static SearchAppsFragment newInstance(int showType, String searchKey) {
        Bundle args = new Bundle();
        args.putInt(KEY_SHOW_TYPE, showType);
        args.putString(KEY_SEARCH_KEY, searchKey);
        SearchAppsFragment fragment = new SearchAppsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dz_fragment_search_apps;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        presenter = new SearchPresenterImpl(this);
        fuzzyList = new ArrayList<>();
        LinearLayoutManager manager = new LinearLayoutManager(activity);
        searchKeyContainer.setLayoutManager(manager);
        // Both pull gestures are turned off; the listener is registered, but its methods do
        // nothing.
        searchKeyContainer.setPullRefreshEnabled(false);
        searchKeyContainer.setPullToRefreshListener(this);
        searchKeyContainer.setLoadingMoreEnabled(false);

        if (getArguments() != null) {
            showType = getArguments().getInt(KEY_SHOW_TYPE);
            // The keyword is read only for TYPE_SEARCH and otherwise stays null.
            if (showType == TYPE_SEARCH) {
                searchKeyword = getArguments().getString(KEY_SEARCH_KEY);
            }
        }
        initAdapter();
    }

    private void initAdapter() {
        // For TYPE_HOT, or any value other than TYPE_SEARCH, no adapter is created and getAdapter
        // returns null.
        if (showType == TYPE_HOT) {



        } else {
            if (showType == TYPE_SEARCH) {
                if (firstLoad) {  //首次进来加载模糊搜索
                    // The request is sent before the adapter is built; its results are applied in
                    // showFuzzySearchResult.
                    requestSearch();
                }
                adapter = new FuzzySearchAdapter(activity);
                adapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        if (fuzzyList != null) {
                            // A result is returned only when the host is AddAppActivity; with any
                            // other host the click does nothing.
                            if (activity instanceof AddAppActivity) {
                                if (fuzzyList.get(position) != null) {
                                    firstLoad = false;
                                    // Concatenation with an empty string turns the id into text,
                                    // so an id of 42 becomes "42".
                                    selectedAppId = "" + fuzzyList.get(position).getId();
                                    selectedAppName = fuzzyList.get(position).getName();
                                    Intent intent = new Intent();
                                    intent.putExtra("app_id", selectedAppId);
                                    intent.putExtra("app_name", selectedAppName);
                                    getActivity().setResult(Activity.RESULT_OK, intent);
                                    getActivity().finish();
                                }
                            }
                        }
                    }

                    @Override
                    public void onItemLongClick(View view, int position) {

                    }
                });
                searchKeyContainer.setAdapter(adapter);
            }
        }

    }

    private void requestSearch() {
        // No request is built while the fragment is detached, because the public parameters are
        // read from the activity.
        if(getActivity()!=null){
            Map<String, Object> map = RequestParamsUtils.getPublicParams(getActivity());
            map.put("keyword", searchKeyword);
            map.put("pageNum", pageNum);
            presenter.getFuzzySearch(map);
        }
    }

    public FuzzySearchAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
    }

    @Override
    public void showHomeTabData(BmHomeTabListData bmHomeTabListData) {
    }

    @Override
    public void showHotWords(List<HotWordsInfo> hotWordsList) {
    }

    @Override
    public void showFuzzySearchResult(List<FuzzySearchInfo> searchInfoList) {

        // A null list returns before either loading indicator is reset.
        if (searchInfoList == null) {
            return;
        }
        if (BmNetWorkUtils.isNetworkAvailable()) {
            // On page 1 the refresh indicator is finished; on later pages the load-more indicator
            // is finished.
            if (pageNum == 1) {
                searchKeyContainer.setRefreshComplete();
            } else {
                searchKeyContainer.setLoadMoreComplete();
            }

            // An empty result leaves the items already shown in place.
            if ( fuzzyList == null || searchInfoList.isEmpty()) {
                return;
            }
            // On page 1 the old items are cleared so that the new ones replace them; later pages
            // would be appended.
            if (pageNum == 1) {
                fuzzyList.clear();
            }
            fuzzyList.addAll(searchInfoList);
            adapter.setData(fuzzyList, searchKeyword);
        }else{
            ToastUtils.show(getContext(),"网络已断开");
        }
    }
}
