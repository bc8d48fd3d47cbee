/*
 * Shows a searchable list of games: on start, a background task merges the user's games with other
 * games, drops duplicates by game id, and showAppList sorts the result and gives each entry a
 * letter so the side bar can jump to its section. After one second without typing, the text in the
 * edit box is sent to the presenter as a search, and the answers come back through
 * showSearchResults into a second, paged list. The keyword and pageIndex fields are shared by
 * performSearch, loadMore, the reload listener and showSearchResults, which reads pageIndex to
 * decide whether a page replaces or extends the results. Picking a game in either list posts a
 * GVSearchBus event with its name and id and closes the screen, except the detail area of a
 * result, which opens through VideoJumper instead.
 */
package com.torvenix.gamevideo.mvp.view.activity;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellanix.basecommonlib.utils.BmNetWorkUtils;
import com.pellanix.basecommonlib.utils.ToastUtils;
import com.pellanix.basecommonlib.widget.sortrecyclerview.SideBar;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.github.promeg.pinyinhelper.Pinyin;
import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.torvenix.basecommonres.utils.EmptyViewHelper;
import com.torvenix.basecommonres.view.LoadingCallback;
import com.torvenix.basecommonres.view.TimeoutCallback;
import com.torvenix.gamevideo.R;
import com.torvenix.gamevideo.bean.GVSearchBean;
import com.torvenix.gamevideo.bean.GVSearchBus;
import com.torvenix.gamevideo.bean.GVSearchResultBean;
import com.torvenix.gamevideo.mvp.presenter.GameSearchPresenter;
import com.torvenix.gamevideo.mvp.contract.GameSearchContract;
import com.torvenix.gamevideo.mvp.view.activity.base.BaseGameVideoActivity;
import com.torvenix.gamevideo.mvp.view.adapter.GameSearchAdapter;
import com.torvenix.gamevideo.mvp.view.adapter.GameSearchResultAdapter;
import com.torvenix.gamevideo.utils.AppSearchHelper;
import com.torvenix.gamevideo.utils.BackgroundTaskUtils;
import com.torvenix.gamevideo.utils.GameVideoSearchHelper;
import com.torvenix.gamevideo.utils.VideoJumper;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

/**
 * The presenter created in initData answers searches by calling showSearchResults on this view.
 */
public class GVGameSearchActivity extends BaseGameVideoActivity implements GameSearchContract.View2 {

    RecyclerView              searchRecyclerView;                                            //app列表
    RecyclerView              searchResultRecyclerView;                                        //结果列表
    TextView                  dialogText;                                                    // 侧边栏 提示语
    SideBar                   sideBar;                                           // 侧边栏
    ImageView                 deleteSearchButton;                                            //删除按钮
    EditText                  searchEditText;                                    // 输入框
    TextView                  searchButton;                                        //搜索按钮
    RelativeLayout            parentLayout;                                          //缺省页

    GameSearchAdapter         gameSearchAdapter;                                            //游戏列表的adapter
    GameSearchResultAdapter   gameSearchResultAdapter;                                        //搜索结果的adapter
    /**
     * Created in initData before onClick attaches listeners, so every listener that calls it finds
     * it set.
     */
    GameSearchContract.Presenter presenter;

    //数据
    private List<GVSearchBean> appList;
    private GameVideoSearchHelper   helper;
    /**
     * Holds the last searched text with spaces removed; performSearch sets it, the delete button
     * and an empty edit box clear it, and loadMore and the reload listener reuse it.
     */
    private String              keyword;                                            //游戏名字
    /**
     * An offset, not a page number: 0 for a fresh search, otherwise the number of results already
     * shown (see loadMore).
     */
    private int                 pageIndex = 0;                                           //加载起始位置
    private LinearLayoutManager layoutManager;                                        //侧边栏列表管理器
    /**
     * Registered over parentLayout by initLoadService the first time the app list or search
     * results are shown and null before that, which is why each use checks for null.
     */
    LoadService         loadService;

    private final String emptyString = "";
    private Pattern illegalCharPattern = Pattern.compile(emptyString, Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);

    @Override
    protected int getLayoutId() {
        return R.layout.activity_gv_game_search;
    }

    @Override
    protected void initViews() {
        searchRecyclerView = (RecyclerView) findView(R.id.gv_search_recyclerview);
        parentLayout = (RelativeLayout) findViewById(R.id.gv_search_parent);
        searchResultRecyclerView = (RecyclerView) findView(R.id.gv_search_result_view);
        dialogText = (TextView) findView(R.id.gv_apps_dialog);
        sideBar = (SideBar) findView(R.id.gv_apps_sideBar);
        deleteSearchButton = (ImageView) findView(R.id.gv_iv_delete_search);
        searchEditText = (EditText) findView(R.id.gv_et_add_game_search);
        searchButton = (TextView) findView(R.id.gv_tv_search);
        // gameSearchAdapter is built on this very list in initSideBarAndAdapters, so it must exist
        // before that call.
        appList = new ArrayList<>();
    }

    @Override
    protected void initData() {
        // The adapters must exist before onClick attaches listeners to them and before the loaded
        // games reach showAppList.
        initSideBarAndAdapters();
        presenter = new GameSearchPresenter(this);
        // Returns at once; the games arrive later on the callback below.
        loadAppList();
        onClick();
    }

    private void loadAppList() {
        // mergeGames runs in loadInBackground and its list is handed to onResult, then showGames
        // and showAppList; onError has an empty body, so a failure leaves the game list as it was.
        BackgroundTaskUtils.execute(new BackgroundTaskUtils.Callback2<List<GVSearchBean>>() {
            @Override
            public List<GVSearchBean> loadInBackground() throws Throwable {
                return mergeGames();
            }

            @Override
            public void onResult(List<GVSearchBean> gvSearchBeans) {
                showGames(gvSearchBeans);
            }

            @Override
            public void onError(Throwable e) {

            }

            // Puts the user's games first, followed by the other games whose id is not among them;
            // for example my ids [1, 2] and other ids [2, 3] give [1, 2, 3]. When either list is
            // empty the other list is returned unchanged.
            public List<GVSearchBean> mergeGames() throws Throwable {
                AppSearchHelper appSearchHelper = new AppSearchHelper();
                List<GVSearchBean> listMe = appSearchHelper.getMyGames(context);
                List<GVSearchBean> listOthers = appSearchHelper.getOtherGames(context);

                if(listMe.size() == 0) {
                    return listOthers;
                }

                if(listOthers.size() == 0) {
                    return listMe;
                }

                int sizeMe = listMe.size();
                int sizeOthers = listOthers.size();

                // For each of my games, scans the other list and removes every entry with the same
                // id; j and sizeOthers step back after a removal so the entry that slides into
                // slot j is checked too and the bound matches the shrinking list.
                for(int i = 0; i < sizeMe; i++) {
                    for(int j = 0; j < sizeOthers; j++) {
                        GVSearchBean beanMe = listMe.get(i);
                        GVSearchBean beanOthers = listOthers.get(j);
                        // getGameId of each of my games must not be null here, or equals throws
                        // and the background task fails.
                        if(beanMe.getGameId().equals(beanOthers.getGameId())) {
                            listOthers.remove(beanOthers);
                            j--;
                            sizeOthers--;
                        }
                    }
                }

                // listMe itself is extended and returned; no new list is made.
                listMe.addAll(listOthers);

                return listMe;
            }

            public void showGames(List<GVSearchBean> list) {
                showAppList(list);
            }
        });
    }

    /**
     * Called once from initData and attaches every click, text and load-more listener of the
     * screen.
     */
    private void onClick() {
        /**
         * 删除按钮
         */
        RxView.clicks(deleteSearchButton)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                    // Taps closer than one second apart are dropped by throttleFirst.
                    @Override public void accept(Object o) throws Exception {
                        keyword = emptyString;
                        // Emptying the text also fires the debounced watcher below, which takes
                        // its empty branch a second later.
                        searchEditText.setText("");
                        searchResultRecyclerView.setVisibility(View.GONE);
                        deleteSearchButton.setVisibility(View.GONE);
                        if (loadService != null) {
                            loadService.showSuccess();
                        }
                    }
                });


        //当输入框内容发生改变时搜索
        RxTextView.textChanges(searchEditText)
                .debounce(1, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CharSequence>() {
                    // Runs one second after the last change; debounce emits off the main thread,
                    // so observeOn brings the view updates back to it. RxTextView also emits the
                    // current text on subscribe, so an empty box at start takes the empty branch.
                    @Override
                    public void accept(@NonNull CharSequence charSequence) throws Exception {
                        if (TextUtils.isEmpty(charSequence)) {
                            keyword = "";
                            deleteSearchButton.setVisibility(View.GONE);
                            searchResultRecyclerView.setVisibility(View.GONE);
                        } else {
                            // Results found while typing are shown without detail; the search
                            // button and the keyboard action switch detail on.
                            gameSearchResultAdapter.setShowDetail(false);
                            performSearch();
                            deleteSearchButton.setVisibility(View.VISIBLE);
                        }
                    }
                });

        //搜索按钮
        RxView.clicks(searchButton)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override public void accept(Object o) throws Exception {
                        // With no results loaded yet a request is made with detail on; otherwise
                        // the loaded results are only redrawn in detail mode and no new request is
                        // sent.
                        if (gameSearchResultAdapter.getData().size() == 0) {
                            gameSearchResultAdapter.setShowDetail(true);
                            performSearch();
                        } else {
                            gameSearchResultAdapter.setShowDetail(true);
                            gameSearchResultAdapter.notifyDataSetChanged();
                        }
                        hideKeyboard();
                    }
                });

        //输入法键盘搜索按钮
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Unlike the search button, this never starts a search; it only redraws loaded
                // results in detail mode. Returning true consumes the action, false leaves other
                // actions to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    hideKeyboard();
                    gameSearchResultAdapter.setShowDetail(true);
                    gameSearchResultAdapter.notifyDataSetChanged();
                    return true;
                }
                return false;
            }
        });//点击搜索回调

        //返回按钮
        findView(R.id.img_gamevideo_back).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                GVGameSearchActivity.this.finish();
            }
        });

        /**
         * 游戏列表的点击跳转
         */
        gameSearchAdapter.setOnItemChildClickListener(
                new BaseQuickAdapter.OnItemChildClickListener() {
                    @Override public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                        // Only the child with id search_click reacts; the event carries that row's
                        // app name and game id to EventBus subscribers before the screen closes.
                        if (view.getId() == R.id.search_click) {
                            EventBus.getDefault().post(new GVSearchBus(gameSearchAdapter.getData().get(position).getAppName(), gameSearchAdapter.getData().get(position).getGameId()));
                            finish();
                        }
                    }
                });
        /**
         * 搜索结果游戏列表的点击事件
         */
        gameSearchResultAdapter.setOnItemChildClickListener(
                new BaseQuickAdapter.OnItemChildClickListener() {
                    @Override public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                        // The name text and the download button post the same event, with the
                        // numeric id turned into a string by appending an empty string.
                        if (view.getId() == R.id.gv_id_tv_item_hotSearch_name) {
                            EventBus.getDefault()
                                    .post(new GVSearchBus(gameSearchResultAdapter.getData()
                                            .get(position).getName(),
                                            gameSearchResultAdapter.getData().get(position).getId()
                                                    + ""));
                            finish();
                        } else if (view.getId() == R.id.id_bpb_item_down) {
                            EventBus.getDefault()
                                    .post(new GVSearchBus(gameSearchResultAdapter.getData()
                                            .get(position).getName(),
                                            gameSearchResultAdapter.getData().get(position).getId()
                                                    + ""));
                            finish();
                        } else if (view.getId() == R.id.detail_layout) {
                            VideoJumper.jump(
                                    GVGameSearchActivity.this,
                                    gameSearchResultAdapter.getData().get(position).getJump_rule(),
                                    String.valueOf(
                                            gameSearchResultAdapter.getData().get(position).getId()));
                        }
                    }
                });
        //搜索游戏结果添加加载更多
        gameSearchResultAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            // Fired when the result list scrolls to its end; loadMore requests the rows after
            // those already shown.
            @Override public void onLoadMoreRequested() {
                loadMore();
            }
        }, searchResultRecyclerView);
    }

    //搜索
    public void performSearch() {
        // All spaces are removed, so typing "a b" searches for "ab".
        keyword = searchEditText.getText().toString();
        keyword = keyword.replace(" ", "");//最后再次去掉空格
        if (!TextUtils.isEmpty(keyword)) {
            if(illegalCharPattern.matcher(keyword).find()) {
                ToastUtils.show(this, "");
                return;
            }
            // A new search restarts at offset 0, so showSearchResults replaces the results instead
            // of appending.
            pageIndex = 0;
            presenter.searchGames(keyword, pageIndex);
            // Covers parentLayout with the loading view until showSearchResults runs; before the
            // first load service registration nothing is shown.
            if (loadService != null) {
                loadService.showCallback(LoadingCallback.class);
            }
        } else {
            ToastUtils.show(this, "");
            return;
        }
    }

    /**
     * 初始化侧边栏和他的adapter
     */
    private void initSideBarAndAdapters() {

        sideBar.setTextView(dialogText);
        //设置右侧触摸监听
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override public void onTouchingLetterChanged(String s) {
                //该字母首次出现的位置
                int position = gameSearchAdapter.findPositionByLetter(s.charAt(0));
                if (position != -1) {
                    // Offset 0 puts the first row of that letter at the top of the list.
                    layoutManager.scrollToPositionWithOffset(position, 0);
                }
            }
        });

        helper = new GameVideoSearchHelper();

        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        searchRecyclerView.setLayoutManager(layoutManager);
        // Built on appList itself; showAppList refills that same list rather than handing over a
        // new one.
        gameSearchAdapter = new GameSearchAdapter(appList);
        searchRecyclerView.setAdapter(gameSearchAdapter);

        searchResultRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        //初始化空的数据
        gameSearchResultAdapter = new GameSearchResultAdapter(new ArrayList<GVSearchResultBean>());
        searchResultRecyclerView.setAdapter(gameSearchResultAdapter);

    }

    /**
     * Registers the load service on first use, then sorts the list and sets each entry's letter on
     * an io thread and hands the result to the adapter on the main thread.
     */
    private void showAppList(List<GVSearchBean> list) {
        if (loadService == null) {
            initLoadService();
        }
        // just captures the list right away; observeOn(Schedulers.io()) moves the map step off the
        // main thread.
        Flowable.just(list)
                .observeOn(Schedulers.io())
                .map(new Function<List<GVSearchBean>, List<GVSearchBean>>() {
                    @Override public List<GVSearchBean> apply(List<GVSearchBean> list) throws Exception {
                        List<GVSearchBean> appEntities = new ArrayList<>();
                        // Sorts in place by GVSearchBean's own ordering, so the caller's list is
                        // reordered too.
                        Collections.sort(list);
                        int size = list.size();
                        for (int i = 0; i < size; i++) {
                            GVSearchBean appEntity = list.get(i);
                            try {
                                // Takes the pinyin of the app name, trims it and keeps its first
                                // character in upper case; an empty result makes substring throw,
                                // which the catch below handles.
                                String firstLetter = Pinyin.toPinyin(appEntity.getAppName(), emptyString).trim().substring(0, 1).toUpperCase();
                                if (firstLetter.matches("")) {
                                    appEntity.setLetters(firstLetter.toUpperCase());
                                } else {
                                    appEntity.setLetters("");
                                }
                            } catch (Exception e) {
                                appEntity.setLetters("");
                            }
                            appEntities.add(appEntity);
                        }
                        return appEntities;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<GVSearchBean>>() {
                    @Override public void accept(List<GVSearchBean> appEntities) throws Exception {
                        if (loadService != null) {
                            loadService.showSuccess();
                        }
                        // Clears and refills appList instead of assigning a new list, because
                        // gameSearchAdapter was built on this same list.
                        appList.clear();
                        appList.addAll(appEntities);
                        gameSearchAdapter.setNewData(appList);
                    }
                });
    }

    private void initLoadService() {
        // Registers LoadSir over parentLayout; the listener runs when the user taps a shown error
        // or timeout view to retry.
        loadService = LoadSir.getDefault().register(parentLayout, new com.kingja.loadsir.callback.Callback.OnReloadListener() {
            @Override public void onReload(View v) {
                // Retries only while no results are loaded and the app list is visible, restarting
                // at offset 0 with the current keyword.
                if (gameSearchResultAdapter.getData().size() == 0 && searchRecyclerView.getVisibility() == View.VISIBLE) {
                    pageIndex = 0;
                    presenter.searchGames(keyword, pageIndex);
                }
            }
        });
    }

    /**
     * 展示搜索结果
     */
    @Override
    public void showSearchResults(List<GVSearchResultBean> dataBeans) {
        if (gameSearchResultAdapter == null) {
            return;
        }
        // Ends the load-more spinner first, whatever the outcome.
        gameSearchResultAdapter.loadMoreComplete();
        if (loadService == null) {
            initLoadService();

        }
        // The result list is made visible even when the answer is a failure.
        searchResultRecyclerView.setVisibility(View.VISIBLE);

        // A null list means the request failed: on the first page an empty view is shown when the
        // network is up and a timeout view when it is down; on a later page loading simply ends.
        if (dataBeans == null) {
            if (pageIndex == 0) {
                if (BmNetWorkUtils.isNetworkAvailable()) {
                    if (loadService != null) {
                        EmptyViewHelper.showEmpty(loadService,
                                "",
                                R.drawable.no_data_page);
                    }
                } else {
                    if (loadService != null) {
                        loadService.showCallback(TimeoutCallback.class);
                    }

                }
            } else {
                gameSearchResultAdapter.loadMoreEnd(true);
            }
        } else {
            // An empty first page shows the empty view; an empty later page changes nothing except
            // the end check below.
            if (dataBeans.size() == 0) {
                if (pageIndex == 0) {
                    if (loadService != null) {
                        EmptyViewHelper.showEmpty(loadService,
                                "",
                                R.drawable.no_data_page);
                    }
                }
            } else {
                if (loadService != null) {
                    loadService.showSuccess();
                }

                // The first page also gives the adapter the keyword and replaces all rows; later
                // pages are appended after the existing rows.
                if (pageIndex == 0) {
                    gameSearchResultAdapter.setKeyword(keyword);
                    gameSearchResultAdapter.setNewData(dataBeans);
                } else {
                    gameSearchResultAdapter.addData(dataBeans);
                }
            }
            if (dataBeans != null && gameSearchResultAdapter != null) {
                // A page of fewer than 10 rows ends loading: a first page of 7 stops at 7, while a
                // page of 10 leaves it open and loadMore next asks from offset 10.
                if (dataBeans.size() < 10) {
                    gameSearchResultAdapter.loadMoreEnd(true);
                } else {
                    gameSearchResultAdapter.setPreLoadNumber(0);
                }

            }
        }
    }

    private void loadMore() {
        // The offset is the number of rows already shown; after two full pages of 10 the next
        // request starts at 20.
        pageIndex = gameSearchResultAdapter.getData().size();
        presenter.searchGames(keyword, pageIndex);
    }


    @Override
    public Context getContext() {
        return context;
    }

    //隐藏键盘
    protected void hideKeyboard() {
        InputMethodManager m = (InputMethodManager) this.getSystemService("");

        // peekDecorView returns null while the window has no decor view yet, and the keyboard is
        // then left alone.
        View view = getWindow().peekDecorView();
        if (view != null) {
            m.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

}
