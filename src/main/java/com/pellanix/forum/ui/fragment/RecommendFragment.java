/*
 * Shows a forum's recommended posts under an optional notice header, paged through PagingAdapter
 * and fed by RecommendPostPresenter and NoticePresenter callbacks. onViewCreated creates the
 * presenters, wires the list and starts the notice request. showNotices and clearNotices set or
 * drop the header and load the first post page, and showPostList wraps the header and each post in
 * a ForumTempsInfo entry for the page helper. The page field tells the load, error and empty
 * callbacks whether a response belongs to page 1, which owns the full-screen offline, failure and
 * empty views, or to a later page that only changes the footer. EventBus messages and activity
 * results remove entries or reload from the top, and scrollToPosition with PendingScrollListener
 * brings an item to the list's top edge.
 */
package com.pellanix.forum.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.pellanix.basecommonlib.utils.BmNetWorkUtils;
import com.pellanix.basecommonlib.utils.CallbackSubscriber;
import com.pellanix.basecommonlib.utils.ToastUtils;
import com.pellanix.forum.http.bean.forum.ForumTempsInfo;
import com.pellanix.forum.http.bean.forum.MsgInfo;
import com.pellanix.forum.http.bean.forum.RecommendNotices;
import com.pellanix.forum.http.bean.forum.RecommendPostList;
import com.pellanix.forum.http.bean.forum.TopicInfo;
import com.pellanix.forum.http.bean.forum.UserPermissionInfo;
import com.pellanix.forum.ui.adapter.RecommendAdapter;
import com.pellanix.forum.ui.presenter.impl.NoticePresenter;
import com.pellanix.forum.ui.presenter.impl.RecommendPostPresenter;
import com.pellanix.forum.ui.view.PermissionView;
import com.pellanix.forum.ui.view.RecommendView;
import com.pellanix.forum.widget.recyclerview.ContentStatusView;
import com.pellanix.forum.widget.recyclerview.FooterStatusView;
import com.pellanix.forum.widget.recyclerview.paging.PageLoadCallback;
import com.pellanix.forum.widget.recyclerview.paging.PagingAdapter;
import com.pellanix.forum.widget.recyclerview.refresh.PageSwipeRefreshLayout;
import com.pellanix.forum.widget.recyclerview.core.PageRecyclerView;
import com.pellanix.forum.widget.recyclerview.core.BaseRecyclerViewHolder;
import com.pellanix.virtual.R;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.torvenix.forum.find.ui.fragments.FindFragment;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class RecommendFragment extends Fragment implements RecommendView, PermissionView {

    private View rootView;
    private Unbinder unbinder;
    private RecommendAdapter adapter;
    private NoticePresenter noticePresenter;
    private RecommendPostPresenter postPresenter;
    private String forumId;
    /**
     * Last list that showPostList received; onPostListFailed uses it to decide whether cached
     * content may stay on screen while offline.
     */
    private RecommendPostList postList;
    private LinearLayoutManager layoutManager;

    @BindView(R.id.csv)
    ContentStatusView csv;
    @BindView(com.torvenix.forum.R.id.recyclerView)
    PageRecyclerView forum_recycle;
    @BindView(R.id.id_activity_emptyView)
    LinearLayout emptyView;
    @BindView(R.id.id_activity_loadlose)
    LinearLayout loadlose;
    @BindView(R.id.id_activity_offline)
    LinearLayout offline;
    @BindView(R.id.swipeRefreshLayout)
    PageSwipeRefreshLayout swipeRefreshLayout;

    /**
     * When set, page 1 starts with a "topinfo" header entry that holds these notices.
     */
    public RecommendNotices notices;
    /**
     * Connects the adapter, status view, refresh layout and footer, and calls the loadPage
     * callback set up in initViews.
     */
    private PagingAdapter<ForumTempsInfo, BaseRecyclerViewHolder> pageHelper = new PagingAdapter<>();
    /**
     * The page whose response is awaited; it is set before each request and read by the response
     * handlers.
     */
    private int page = 1;

    /**
     * Style stamped on every entry this fragment builds.
     */
    public static String modelStyle= "recommend";

    public static RecommendFragment newInstance(String forumId) {
        RecommendFragment fragment = new RecommendFragment();
        Bundle args = new Bundle();
        // onCreateView reads the id back under the same "b_forum_id" key.
        args.putString("b_forum_id",forumId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dz_layout_recommend, container, false);
        // ButterKnife sets the bound fields here and clears them in onDestroyView, which is why
        // later handlers check the views for null.
        unbinder = ButterKnife.bind(this, rootView);
        forumId = getArguments().getString("b_forum_id");
        return rootView;
    }

    
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both presenters are created before initViews, because the adapter and the page callback
        // use postPresenter.
        postPresenter = new RecommendPostPresenter(getContext(),this);
        noticePresenter = new NoticePresenter(getContext(),this);
        initViews();
        // Registered only after the views and adapter exist, because the event handlers use them.
        EventBus.getDefault().register(this);
    }

    // 初始化 View
    private void initViews() {

        adapter = new RecommendAdapter(getContext());
        adapter.setContextAndListener(getContext(),postPresenter);
        layoutManager = new LinearLayoutManager(getActivity());
        forum_recycle.addOnScrollListener(new PendingScrollListener());
        forum_recycle.setup(layoutManager, false, adapter);
        pageHelper.setup(adapter, csv, swipeRefreshLayout, new FooterStatusView(getActivity()), new PageLoadCallback<Integer>() {
            @Override
            public void loadPage(Integer pageData) {
                // A null page or page 1 loads the first page; any other page n loads 10 posts from
                // offset (n-1)*10, so page 3 starts at offset 20.
                if (pageData==null){
                    page = 1;
                    postPresenter.loadFirstPage();
                }else {
                    page = pageData;
                    if (page == 1) {
                        postPresenter.loadFirstPage();
                    } else {
                        int offset = (pageData-1) * 10;
                        //加载之后页帖子列表
                        postPresenter.loadPage(offset, 10);
                    }
                }

            }
        });
        // Footer texts the page helper shows for its states.
        pageHelper.setFooterHints(1, "数据加载中...", "正在获取下一页数据", "", "我也是有底线的");
        // showNotices and clearNotices each reset to page 1 and request the first posts, so the
        // header state is settled before that page is built.
        noticePresenter.loadNotices();
        forum_recycle.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                final int childCount = layoutManager.getChildCount();
                final int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // ButterKnife's unbind nulls the bound views, and unregistering stops event handlers from
        // running on a torn-down view.
        unbinder.unbind();
        postPresenter.release();
        EventBus.getDefault().unregister(this);
    }

    // 无网络状态下的点击事件,点击重新请求数据
    @OnClick(R.id.id_activity_offline)
    public void onRetryforOnffile() {
        if (offline!=null){offline.setVisibility(View.GONE);}
        // Resetting page to 1 makes showPostList add the notice header and lets the failure
        // handlers use the full-screen views.
        page = 1;
        postPresenter.loadFirstPage();
    }

    // 加载失败状态下的点击事件,点击重新请求数据
    @OnClick(R.id.id_activity_loadlose)
    public void onRetryforLoadLose() {
        if (loadlose!=null){loadlose.setVisibility(View.GONE);}
        // Same first-page reload as the offline retry.
        page = 1;
        postPresenter.loadFirstPage();
    }

    // 空数据状态下的点击事件,点击重新请求数据
    @OnClick(R.id.id_activity_emptyView)
    public void onRetryforEmpty() {
        if (emptyView!=null){emptyView.setVisibility(View.GONE);}
        // Same first-page reload as the offline retry.
        page = 1;
        postPresenter.loadFirstPage();
    }

    @Override
    public void onLoadStart(String message) {

    }

    @Override
    public void onLoadError(String message) {
        // For a later page, the helper is put into loading for that page, given the message and
        // then finished, so the footer can show the error; page 1 is only finished.
        if (page>1){
            pageHelper.startLoading(page);
            pageHelper.setErrorMessage(message);
            pageHelper.finishLoading(page);
        }else {
            pageHelper.finishLoading(page);
        }
    }

    @Override
    public void onLoadFinish(String message) {

    }

    @Override
    public void onLoadFinish() {

    }

    // 监听列表中某条帖子的删除消息
    @Subscribe
    public void onDelMessage(ForumTempsInfo<TopicInfo> topicInfo) {

        // Entries whose data is not a TopicInfo, such as the notice header, are skipped; the loop
        // stops at the first id match, so each message removes at most one entry, and a null
        // message removes none.
        List<ForumTempsInfo> models = adapter.getDataList();
        for (int i=0; i<models.size(); i++) {
            Object modelData = models.get(i).getModelData();
            if (!(modelData instanceof TopicInfo)) {
                continue;
            }

            TopicInfo topic = (TopicInfo) modelData;
            if (topicInfo!=null && topic.id.equals(topicInfo.getModelData().id)) {
                models.remove(i);
                break;
            }
        }

        adapter.notifyDataSetChanged();
    }


    /**
     * 刷新列表
     * @param msgInfo 就字段msg
     */
    @Subscribe
    public void onRefreshList(MsgInfo msgInfo) {
        // Scrolls to the top and reloads the first 10 posts from offset 0, then 500 ms later
        // redraws item 0 on the main thread; the timer's emitted value is not used.
        scrollToPosition(0);
        page = 1;
        postPresenter.loadPage(0, 10);
        Flowable.timer(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CallbackSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        notifyFirstItemChanged((Long) o);
                    }

                    private void notifyFirstItemChanged(Long o) {
                        adapter.notifyItemChanged(0);
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For 1001 the result intent must carry a "topicBud" bundle with a serialized "topic"
        // entry, which is removed only if the list reports that it contains it; 1002 reloads the
        // first page like onRefreshList, but redraws item 0 at once.
        switch (resultCode){
            case 1001:
                Bundle bundle = data.getBundleExtra("topicBud");
                ForumTempsInfo<TopicInfo> topic = (ForumTempsInfo<TopicInfo>) bundle.getSerializable("topic");
                List<ForumTempsInfo> list = adapter.getDataList();
                if (list.contains(topic)){
                    list.remove(topic);
                }
                adapter.notifyDataSetChanged();
                break;
            case 1002:
                scrollToPosition(0);
                page = 1;
                postPresenter.loadPage(0, 10);
                adapter.notifyItemChanged(0);
                break;
            default:
                break;
        }
    }

    @Override
    public void showPostList(RecommendPostList list) {
        postList = list;
        // Example: page 1 with notices and 10 posts gives 11 entries, and any later page gives
        // just its posts.
        List<ForumTempsInfo> models = new ArrayList<>();
        if (page == 1 && notices!=null) {
            // 头部公告
            ForumTempsInfo<RecommendNotices>  tempsInfo = new ForumTempsInfo<>();
            tempsInfo.setModelStyle(modelStyle);
            tempsInfo.setModelTitle("topinfo");
            tempsInfo.setModelData(notices);
            models.add(tempsInfo);

        }
        for (int i=0; i< list.data.selected_post_list.size(); i++){
            ForumTempsInfo  tempsInfo = new ForumTempsInfo<>();
            tempsInfo.setModelStyle(modelStyle);
            tempsInfo.setModelTitle("listitem");
            tempsInfo.setModelData(list.data.selected_post_list.get(i));
            models.add(tempsInfo);
        }
        if (offline!=null){offline.setVisibility(View.GONE);}
        if (emptyView!=null){emptyView.setVisibility(View.GONE);}
        if (loadlose!=null){loadlose.setVisibility(View.GONE);}
        // The page helper places these entries at the slot for the current page number.
        pageHelper.replacePageData(page, models);
    }

    @Override
    public void showNotices(RecommendNotices notice) {
        notices = notice;
        page = 1;
        // page was just set to 1, so offset is always 0 here.
        int offset = (page-1) * 10;
        postPresenter.loadPage(offset, 10);
    }

    @Override
    public void clearNotices() {
        notices = null;
        page = 1;
        // Same as showNotices, but the first page will be built without a header.
        int offset = (page-1) * 10;
        postPresenter.loadPage(offset, 10);
    }

    @Override
    public void onPostListFailed() {
        // Offline with earlier data and a forum id, the cached page is restored and the method
        // returns without finishing loading; offline without data shows the offline view, and
        // online failures show the load-failure view.
        if (!BmNetWorkUtils.isNetworkConnected()){
            if (postList != null&&forumId!=null) {
                ToastUtils.show(getContext(),"请检查网络连接，然后重试！");
                pageHelper.restoreCache();
                return;
            }else {
                if (offline!=null){offline.setVisibility(View.VISIBLE);}
                if (emptyView!=null){emptyView.setVisibility(View.GONE);}
                if (loadlose!=null){loadlose.setVisibility(View.GONE);}
            }
        }else {
            if (offline!=null){offline.setVisibility(View.GONE);}
            if (emptyView!=null){emptyView.setVisibility(View.GONE);}
            if (loadlose!=null){loadlose.setVisibility(View.VISIBLE);}
        }
        pageHelper.finishLoading(page);
    }

    @Override
    public void onPostListEmpty(String msg) {
        // A later page that comes back empty only finishes loading; an empty page 1 shows just the
        // header when notices exist, and otherwise the empty view.
        if (page>1){
            pageHelper.finishLoading(page);
        }else {
            if (notices!=null){
                List<ForumTempsInfo> models = new ArrayList<>();
                ForumTempsInfo<RecommendNotices>  tempsInfo = new ForumTempsInfo<>();
                tempsInfo.setModelStyle(modelStyle);
                tempsInfo.setModelTitle("topinfo");
                tempsInfo.setModelData(notices);
                models.add(tempsInfo);
                if (offline!=null){offline.setVisibility(View.GONE);}
                if (emptyView!=null){emptyView.setVisibility(View.GONE);}
                if (loadlose!=null){loadlose.setVisibility(View.GONE);}
                pageHelper.replacePageData(page, models);
            }else {
                if (offline != null) {
                    offline.setVisibility(View.GONE);
                }
                if (emptyView != null) {
                    emptyView.setVisibility(View.VISIBLE);
                }
                if (loadlose != null) {
                    loadlose.setVisibility(View.GONE);
                }
                pageHelper.finishLoading(page);
            }
        }
    }

    @Override
    public void onStatSuccess(String msg) {
        System.out.println("精选页的视频点击的统计-成功了");
    }

    @Override
    public void onStatFailure(String msg) {
        System.out.println("精选页的视频点击的统计-失败了");
    }

    @Override
    public void onPermissionLoaded(UserPermissionInfo data) {
        // State "0" leaves the map unchanged; otherwise msg is turned into JSON and read back as a
        // String-to-String map in FindFragment's static permissionMap, which is shared with that
        // class.
        if (data!=null&&data.state!=null&&data.state.equals("0")){
            return;
        }
        Gson gson = new GsonBuilder().enableComplexMapKeySerialization().create();
        if (data!=null){
            FindFragment.permissionMap = gson.fromJson(gson.toJson(data.msg),
                    new TypeToken<Map<String, String>>() {}.getType());
        }
    }

    /**
     * targetPosition and pendingScroll are shared with PendingScrollListener, which finishes a
     * scroll that scrollIntoView could not finish at once.
     */
    private int targetPosition = 0;
    private boolean pendingScroll = false;
    // 将指定的条目滚动到整个列表的视窗顶部
    public void scrollToPosition(int clickedPos) {
        targetPosition = clickedPos;
        if (forum_recycle!=null){
            // Any running fling is stopped first, so the visible positions read next stay valid.
            forum_recycle.stopScroll();
        }
        scrollIntoView(clickedPos);
    }

    // 将指定条目所在行滚动至屏幕顶部
    private void scrollIntoView(int position) {
        // Example with items 5 to 12 visible: position 3 jumps straight there; position 8 reads
        // child index 3's top and scrolls by that much to reach the top edge; position 20 jumps to
        // make the item visible and leaves alignment to the listener.
        int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
        int lastVisibleItem = layoutManager.findLastVisibleItemPosition();

        if (position <= firstVisibleItem){

            //直接使用RecyclerView的api
            if (forum_recycle!=null){
                forum_recycle.scrollToPosition(position);
            }
        } else if (position <= lastVisibleItem && forum_recycle!=null) {

            //计算出itemView的top值
            int top = forum_recycle.getChildAt(position - firstVisibleItem).getTop();

            //use RecyclerView's scrollBy Api
            forum_recycle.scrollBy(0, top);

        } else if (forum_recycle!=null) {

            forum_recycle.scrollToPosition(position);

            // move to be handled in smooth scroller in onScrollStateChanged()
            pendingScroll = true;
        }
    }

    // 监听RecyclerView的滑动事件,并将条目滚动到整个列表的顶部
    class PendingScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

            super.onScrollStateChanged(recyclerView, newState);

            // Whichever of the idle-state callback and onScrolled sees pendingScroll first clears
            // it, so alignment runs once; this path scrolls smoothly, while onScrolled scrolls
            // instantly.
            if (pendingScroll && newState == RecyclerView.SCROLL_STATE_IDLE) {

                pendingScroll = false;

                int n = targetPosition - layoutManager.findFirstVisibleItemPosition();

                // n is the target's index among the laid-out children; if the target is not laid
                // out, nothing more moves.
                if (n >= 0 && forum_recycle!=null && n < forum_recycle.getChildCount()) {

                    int top = forum_recycle.getChildAt(n).getTop();

                    //use RecyclerView's smoothScrollBy Api
                    forum_recycle.smoothScrollBy(0, top);
                }
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            if (pendingScroll) {

                pendingScroll = false;

                // Same child lookup as in onScrollStateChanged, applied on the first scroll
                // callback after the jump.
                int n = targetPosition - layoutManager.findFirstVisibleItemPosition();

                if (n >= 0 && forum_recycle!=null && n < forum_recycle.getChildCount()) {

                    int top = forum_recycle.getChildAt(n).getTop();

                    forum_recycle.scrollBy(0, top);

                }
            }
        }
    }

}
