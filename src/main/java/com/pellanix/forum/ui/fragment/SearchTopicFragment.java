/*
 * Lists forum topics that match a search key in a paged list with pull-to-refresh. A
 * SearchKeyEvent from EventBus stores the key and starts a search at offset 0. When the
 * PagedAdapter wants another page it calls loadData, which records the offset and callback and
 * posts requestPage to the handler. Results return through the ISearchTopicView methods:
 * showTopics replaces the list for offsets 0 to 9 and appends for later offsets, while showError
 * and onLoadStateChanged report through the stored callback. The requested flag gates paging; a
 * refresh or a result sets it, and any load-state change clears it.
 */
package com.pellanix.forum.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.pellanix.basecommonlib.utils.ToastUtils;
import com.pellanix.forum.event.SearchKeyEvent;
import com.pellanix.forum.http.bean.forum.TopicInfo;
import com.pellanix.forum.http.bean.forum.TopicListInfo;
import com.pellanix.forum.ui.adapter.SearchTopicAdapter;
import com.pellanix.forum.ui.presenter.impl.SearchTopicPresenter;
import com.pellanix.forum.ui.base.PagedAdapter;
import com.pellanix.forum.ui.view.ISearchTopicView;
import com.pellanix.forum.widget.recyclerview.ContentStatusView;
import com.pellanix.forum.widget.recyclerview.core.PageRecyclerView;
import com.pellanix.forum.widget.recyclerview.refresh.PageSwipeRefreshLayout;
import com.pellanix.virtual.R;
import com.torvenix.pellanix.mvp.ui.fragment.base.BamenFragment;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SearchTopicFragment extends BamenFragment implements ISearchTopicView{

    @BindView(R.id.recycler_search_topic)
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
    private SearchTopicAdapter              topicAdapter;
    /**
     * Wraps topicAdapter; its load state is set only through the LoadCallback built in loadPage.
     */
    private PagedAdapter<TopicListInfo>     pageAdapter;
    /**
     * Callback from the most recent loadData call. showTopics, showError and onLoadStateChanged
     * all report to this one, including for searches that getSearchKey starts without going
     * through loadData.
     */
    private PagedAdapter.LoadCallback       loadCallback;
    /**
     * Time of the last pull-to-refresh attempt, whether accepted or not. It starts at 0, so the
     * first pull always passes the 2050 ms check in onRefresh.
     */
    private long                            lastRefreshTime;
    private SearchTopicPresenter topicPresenter;
    /**
     * Created with no Looper argument, so it posts to the Looper of the thread that constructs the
     * fragment. loadData and onRefresh use it to push work to a later message-loop pass.
     */
    private Handler handler = new Handler();
    /**
     * Offset of the page being requested; showTopics reads it to decide between replacing and
     * appending.
     */
    private int startIndex = 0;
    /**
     * While false, requestPage drops every paging request from the adapter.
     */
    public boolean requested = false;
    private String searchKey;

    /**
     * The arguments bundle is empty, and this class reads no arguments.
     */
    public static  SearchTopicFragment newInstance(){
        Bundle bundle = new Bundle();
        SearchTopicFragment fragment = new SearchTopicFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This is unregistered only in onDestroy. Greenrobot EventBus throws if the same
        // subscriber registers twice, so registration is skipped when the view is created again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Created once per fragment instance, so it survives a re-created view until onDestroy
        // releases it.
        if (topicPresenter == null){
            topicPresenter = new SearchTopicPresenter(activity,this);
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
        topicAdapter = new SearchTopicAdapter(getContext(),"1");
        pageAdapter = new PagedAdapter<>(topicAdapter, "custom");
        // Every page the adapter asks for goes through loadData rather than straight to the
        // presenter.
        pageAdapter.setDataLoader((offset, count, callback) -> loadData(offset,count,callback));
        recyclerPost.setAdapter(pageAdapter);
        setListeners();
    }


    /**
     * Stores the offset and callback first and then posts the search, so requestPage reads
     * startIndex only after this call has returned.
     */
    private void loadData(int offset,int count,PagedAdapter.LoadCallback callback){
        loadCallback = callback;
        startIndex = offset;
        handler.post(()->requestPage(count));
    }


    private void requestPage(int count) {
        // Example: once onLoadStateChanged clears requested, a page load triggered by scrolling
        // does nothing until a refresh or a new result sets the flag again.
        if (requested){
            topicPresenter.search(searchKey,startIndex,count,"");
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
                // Top edge of the first attached child; an empty list counts as being at the top.
                int topRowVerticalPosition = (recyclerView == null || recyclerView.getChildCount() == 0) ?
                        0 : recyclerView.getChildAt(0).getTop();
                // Pull-to-refresh is allowed only while that top edge is not above the list; a top
                // of -40 px after a partial scroll disables it.
                swipeRefreshLayout.setEnabled(topRowVerticalPosition >= 0);
            }
        });
    }

    private void onRefresh() {
        // Refresh debounce. Pulls at t = 0 ms and t = 1500 ms give one load and then a cancelled
        // spinner, and because the timestamp is updated either way, the next accepted pull must
        // come at 3550 ms or later.
        if (System.currentTimeMillis() - this.lastRefreshTime >= 2050L) {
            handler.post(()->loadFirstPage());
        } else if(this.swipeRefreshLayout != null) {
            this.swipeRefreshLayout.setRefreshing(false);
        }
        this.lastRefreshTime = System.currentTimeMillis();
    }


    private void loadFirstPage() {
        // Must be set before loadPage runs, or requestPage would drop the first-page request.
        this.requested = true;
        this.loadPage(this.pageAdapter);
    }

    private void loadPage(final PagedAdapter page) {
        // Asks for a fixed page of 10 from offset 0. The callback passed here becomes loadCallback
        // in loadData and maps each outcome onto the adapter's load state.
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
        // Stops the spinner at once. loadData only posted the request, so this runs before any
        // result arrives.
        if (this.swipeRefreshLayout != null) {
            this.swipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.dz_fragment_search_topic;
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
        // Resetting the offset makes showTopics replace the list rather than append to results for
        // the old key. The search goes straight to the presenter, so its result is reported to
        // whatever loadCallback was stored last.
        startIndex = 0;
        searchKey = event.getKey();
        topicPresenter.search(event.getKey(),0, 10,"");
    }

    @Override
    public void showError(String error) {
        ToastUtils.show(getContext(),error);
        // Marks the last requested load as failed, then redraws so the adapter shows that state.
        loadCallback.onFailure();
        pageAdapter.notifyDataSetChanged();
    }

    @Override
    public void showTopics(TopicListInfo topicListInfo) {
        requested = true;
        // Offsets 0 through 9 count as the first page. With pages of 10, offset 0 replaces the
        // list and offset 10 appends to it.
        if (startIndex >= 0 && startIndex < 10){
            ArrayList<TopicInfo> list = topicListInfo.data;
            topicAdapter.replaceData(list);
            loadCallback.onSuccess();
        }else {
            ArrayList<TopicInfo> list = topicListInfo.data;
            topicAdapter.addData(list);
            loadCallback.onSuccess();
        }
    }

    @Override
    public void onLoadStateChanged(int state) {
        // Any state change stops paging until a refresh or a result sets requested again.
        requested = false;
        // For 1001 the shown list is emptied and the empty state is set. For 1002 only the failure
        // state is set and the items stay. Any other value only clears requested.
        if (state == 1001){
            topicAdapter.getData().clear();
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
        // Pairs with the registration in onViewCreated. The presenter is released only if one was
        // created.
        EventBus.getDefault().unregister(this);
        if (topicPresenter != null){
            topicPresenter.release();
        }

    }
}
