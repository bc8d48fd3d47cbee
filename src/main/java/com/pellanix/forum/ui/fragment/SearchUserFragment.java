/*
 * Lists users that match a search key in a paged list with pull-to-refresh, plus a hint text that
 * other code can show or hide. A SearchKeyEvent from EventBus stores the key and starts a search
 * at offset 0. Later pages are asked for by the PagedAdapter through loadData, which records the
 * offset and callback and posts requestPage. Results arrive through the ISearchUserView methods:
 * showUsers replaces rows for offsets 0 to 9 and appends for later ones, and showError and
 * onLoadStateChanged report through the stored callback. The requested flag, set by a refresh or a
 * result and cleared by a load-state change, decides whether page requests reach the presenter.
 */
package com.pellanix.forum.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.pellanix.basecommonlib.utils.ToastUtils;
import com.pellanix.forum.event.SearchKeyEvent;
import com.pellanix.forum.http.bean.forum.SearchUserBean;
import com.pellanix.forum.http.bean.forum.SearchUserData;
import com.pellanix.forum.ui.adapter.SearchUserAdapter;
import com.pellanix.forum.ui.presenter.impl.SearchUserPresenter;
import com.pellanix.forum.ui.base.PagedAdapter;
import com.pellanix.forum.ui.view.ISearchUserView;
import com.pellanix.forum.widget.recyclerview.ContentStatusView;
import com.pellanix.forum.widget.recyclerview.core.PageRecyclerView;
import com.pellanix.forum.widget.recyclerview.refresh.PageSwipeRefreshLayout;
import com.pellanix.virtual.R;
import com.torvenix.pellanix.mvp.ui.fragment.base.BamenFragment;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 搜索界面之--用户
 */
public class SearchUserFragment extends BamenFragment implements ISearchUserView{


    @BindView(R.id.recycler_search_user)
    PageRecyclerView                        recyclerPost;
    @BindView(R.id.swipe_refresh_Layout)
    PageSwipeRefreshLayout                  swipeRefreshLayout;
    @BindView(R.id.csv)
    ContentStatusView                       csv;
    @BindView(R.id.id_activity_offline)
    LinearLayout                            mLayoutOffLine;
    @BindView(R.id.id_activity_loadlose)
    LinearLayout                            mLayoutLoadLose;
    @BindView(R.id.id_activity_emptyView)
    LinearLayout                            mEmptyView;
    @BindView(R.id.tv_search_user_hint)
    TextView                                mTvSearchUserHint;
    private SearchUserAdapter userAdapter;
    /**
     * Wraps userAdapter; its load state is driven only by the LoadCallback built in loadPage.
     */
    private PagedAdapter<SearchUserData>    pageAdapter;
    /**
     * The callback from the latest loadData call. Every result path reports to it, including
     * results of searches that getSearchKey starts without going through loadData.
     */
    private PagedAdapter.LoadCallback       loadCallback;
    /**
     * Time of the last refresh pull, accepted or not. Its initial value 0 lets the first pull pass
     * the 2050 ms check.
     */
    private long                            lastRefreshTime;
    private SearchUserPresenter userPresenter;
    /**
     * Bound to the Looper of the thread that constructs the fragment, because no Looper is passed.
     * Requests and first-page loads are posted through it.
     */
    private Handler handler = new Handler();
    /**
     * Offset of the page in flight; showUsers uses it to pick replace or append.
     */
    private int startIndex = 0;
    /**
     * Gate for requestPage; while false, adapter-driven page loads send no search.
     */
    public boolean requested = false;
    private String searchKey;


    /**
     * Arguments are an empty bundle, and nothing here reads them.
     */
    public static SearchUserFragment newInstance(){
        Bundle bundle = new Bundle();
        SearchUserFragment fragment = new SearchUserFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This is unregistered only in onDestroy. Greenrobot EventBus rejects a second register of
        // the same subscriber, so registration is skipped when the view is created again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Kept across view re-creation and released only in onDestroy.
        if (userPresenter == null){
            userPresenter = new SearchUserPresenter(activity,this);
        }
        initViews();
    }

    private void initViews(){
        swipeRefreshLayout.setProgressViewOffset(false, 150, 350);
        swipeRefreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerPost.setLayoutManager(linearLayoutManager);
        userAdapter = new SearchUserAdapter(getContext());
        pageAdapter = new PagedAdapter<>(userAdapter, "custom");
        // Routes each page request from the adapter through loadData.
        pageAdapter.setDataLoader((offset, count, callback) -> loadData(offset,count,callback));
        recyclerPost.setAdapter(pageAdapter);
        setListeners();

    }


   /**
    * The offset and callback are saved before the post, so requestPage sees this call's values
    * unless another loadData overwrites them before the posted task runs.
    */
   private void loadData(int offset,int count,PagedAdapter.LoadCallback callback){
        loadCallback = callback;
        startIndex = offset;
       handler.post(()->requestPage(count));
   }

    private void requestPage(int count) {
        // Example: after a load-state change sets requested to false, scrolling to the end
        // triggers loadData, but no search is sent.
        if (requested){
            userPresenter.search(searchKey,startIndex,count);
        }
    }

    /**
     * Public so code outside this class can toggle the hint. It does nothing while
     * mTvSearchUserHint is null, before binding or after unbinding.
     */
    public void setHintVisible(boolean hintVisible){
        if (mTvSearchUserHint != null) {
            if (hintVisible) {
                mTvSearchUserHint.setVisibility(View.VISIBLE);
            } else {
                mTvSearchUserHint.setVisibility(View.GONE);
            }
        }
    }

    private void setListeners(){
        swipeRefreshLayout.setOnRefreshListener(()-> this.onRefresh());
        recyclerPost.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The first attached child's top edge, or 0 when the list has no children.
                int topRowVerticalPosition = (recyclerView == null || recyclerView.getChildCount() == 0) ?
                        0 : recyclerView.getChildAt(0).getTop();
                // Refresh is enabled only at the top. For example, a first child at -25 px after a
                // small scroll turns it off.
                swipeRefreshLayout.setEnabled(topRowVerticalPosition >= 0);
            }
        });
    }

    private void onRefresh() {
        // Pulls closer together than 2050 ms only cancel the spinner. The timestamp updates on
        // every pull, so pulls at 0 ms and 2000 ms put the next accepted one at 4050 ms or later.
        if (System.currentTimeMillis() - this.lastRefreshTime >= 2050L) {
            handler.post(()->loadFirstPage());
        } else if(this.swipeRefreshLayout != null) {
            this.swipeRefreshLayout.setRefreshing(false);
        }
        this.lastRefreshTime = System.currentTimeMillis();
    }


    private void loadFirstPage() {
        // Set before loadPage so that the posted requestPage does not drop the first page.
        this.requested = true;
        this.loadPage(this.pageAdapter);
    }

    private void loadPage(final PagedAdapter page) {
        // Fixed first page: offset 0, size 10. The callback here becomes loadCallback and turns
        // each outcome into an adapter state.
        page.getDataLoader().load(0, 10, new PagedAdapter.LoadCallback() {
            @Override
            public void onSuccess() {
                page.setLoadSuccess();
                page.notifyDataSetChanged();
            }

            @Override
            public void onFailure() {
                page.setLoadFailure();
            }

            @Override
            public void onEmpty() {
                page.setLoadEmpty();
            }

            @Override
            public void onStart() {
                page.setLoading();
            }
        });
        // The request was only posted, so the spinner stops before any result comes back.
        if (this.swipeRefreshLayout != null) {
            this.swipeRefreshLayout.setRefreshing(false);
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.dz_fragment_search_user;
    }

    @Override
    public void onMessage(String message) {

    }

    @Override
    public void onFinish() {

    }


    /**
     * @desc:查找的功能
     */
    @Subscribe
    public void getSearchKey(SearchKeyEvent event){
        // The offset goes back to 0 so showUsers replaces the previous key's rows. The presenter
        // is called directly, so the result goes to the last stored loadCallback.
        startIndex = 0;
        searchKey = event.getKey();
        userPresenter.search(event.getKey(),0, 10);
    }

    @Override
    public void showError(String error) {
        ToastUtils.show(getContext(),error);
        // Reports failure to the latest load and redraws the adapter.
        loadCallback.onFailure();
        pageAdapter.notifyDataSetChanged();
    }

    @Override
    public void showUsers(SearchUserBean searchUserBean) {
        requested = true;
        // Any offset from 0 to 9 is treated as the first page. Offset 0 replaces the rows, and
        // offset 10 appends to them.
        if (startIndex >= 0 && startIndex < 10){
            // Rows are taken from data.list_moderator of the response.
            ArrayList<SearchUserData> list = searchUserBean.data.list_moderator;
            userAdapter.replaceData(list);
            loadCallback.onSuccess();
        }else {
            ArrayList<SearchUserData> list = searchUserBean.data.list_moderator;
            userAdapter.addData(list);
            loadCallback.onSuccess();
        }
    }

    @Override
    public void onLoadStateChanged(int state) {
        // Clearing requested here pauses paging until a refresh or a result.
        requested = false;
        // On 1001 the rows are cleared and the empty state is set. On 1002 the failure state is
        // set and the rows are kept. Other values only clear the flag.
        if (state == 1001){
           userAdapter.getData().clear();
           loadCallback.onEmpty();
           pageAdapter.notifyDataSetChanged();
        }else if (state == 1002){
            loadCallback.onFailure();
            pageAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in onViewCreated, then releases the presenter if it exists.
        EventBus.getDefault().unregister(this);
        if (userPresenter != null){
            userPresenter.release();
        }

    }
}
