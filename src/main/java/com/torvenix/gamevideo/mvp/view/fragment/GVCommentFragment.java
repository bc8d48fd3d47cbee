/*
 * Shows a paged list of comments fetched through a presenter, optionally limited to a user id
 * passed in the fragment arguments. Paging uses an item-count offset with pages of 10. Offset 0
 * replaces the list, any other offset appends, and a page shorter than 10 turns load-more off.
 * Tapping a comment records an analytics event and opens that comment's video in
 * VideoFromCommentActivity.
 */
package com.torvenix.gamevideo.mvp.view.fragment;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.pellanix.basecommonlib.utils.BmNetWorkUtils;
import com.pellanix.basecommonlib.utils.ToastUtils;
import com.torvenix.basecommonres.view.EmptyCallback;
import com.torvenix.basecommonres.view.ErrorCallback;
import com.torvenix.basecommonres.view.LoadingCallback;
import com.torvenix.basecommonres.view.TimeoutCallback;
import com.torvenix.gamevideo.R;
import com.torvenix.gamevideo.bean.GVCommentBean;
import com.torvenix.gamevideo.bean.GVDataObject;
import com.torvenix.gamevideo.mvp.presenter.GVCommentPresenter;
import com.torvenix.gamevideo.mvp.contract.GVCommentContract;
import com.torvenix.gamevideo.mvp.view.activity.VideoFromCommentActivity;
import com.torvenix.gamevideo.mvp.view.adapter.GVCommentRvAdapter;
import com.torvenix.gamevideo.mvp.view.adapter.base.MyBaseQuickAdapter;
import com.torvenix.gamevideo.mvp.view.fragment.base.BaseGameVideoFragment;
import com.torvenix.gamevideo.utils.CommonParams;
import com.kingja.loadsir.callback.Callback;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GVCommentFragment extends BaseGameVideoFragment implements GVCommentContract.CommentView, OnRefreshLoadMoreListener {
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private GVCommentRvAdapter adapter;
    private List<GVCommentBean> comments;
    /**
     * The last tapped comment and its holder, set again on each tap.
     */
    private GVCommentBean selectedComment;
    private GVCommentRvAdapter.MyHolder selectedHolder;
    private GVCommentContract.CommentPresenter presenter;
    private LoadService loadService;
    /**
     * Read from the arguments when they exist. When the id is null or empty, requests are sent
     * without user_id.
     */
    private String userId;
    private int pageStart = 0;
    private int pageSize = 10;


    @Override
    protected int getLayoutId() {
        return R.layout.gv_fragment_comment;
    }

    @Override
    protected void initViews() {
        if (getArguments() != null){
          userId = getArguments().getString("userId");
        }
        recyclerView = (RecyclerView) findView(R.id.rv_comments);
        refreshLayout =(SmartRefreshLayout) findView(R.id.refresh_gv_comment);
    }

    @Override
    protected void initData() {
        // Reload from a placeholder shows the loading state and retries at the current offset.
        loadService = LoadSir.getDefault().register(refreshLayout, new Callback.OnReloadListener() {
            @Override
            public void onReload(View v) {
                loadService.showCallback(LoadingCallback.class);
                requestData();
            }
        });

        // initAdapter creates the comments list the adapter is built on. showComments later clears
        // and fills that same list in place rather than replacing it.
        initAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // The presenter exists before the first requestData call.
        presenter = new GVCommentPresenter(this);
        requestData();
        refreshLayout.setRefreshFooter(new BallPulseFooter(getActivity()).setSpinnerStyle(SpinnerStyle.Scale));
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnRefreshLoadMoreListener(this);

    }

    private void initAdapter() {
        comments = new ArrayList<>();
        adapter = new GVCommentRvAdapter(getActivity(),comments);
        adapter.setItemClickListener(new MyBaseQuickAdapter.ItemClickListener<GVCommentBean, GVCommentRvAdapter.MyHolder>() {
            @Override
            public void onClick(GVCommentBean actiBean, GVCommentRvAdapter.MyHolder holder, int position) {
                TCAgent.onEvent(getActivity(), "我的短视频主页", "");
                // A null bean or holder ends the tap after the analytics event but before any
                // state change or navigation.
                if(actiBean==null||holder == null)return;
                selectedComment = actiBean;
                selectedHolder = holder;
                Intent intent = new Intent(getActivity(),VideoFromCommentActivity.class);
                // The activity receives only the comment's video id.
                intent.putExtra("",selectedComment.getVideo_id());
                startActivity(intent);
            }
        });
    }

    @Override
    public void showComments(List<GVCommentBean> comments) {

        // Spinners stop before any branch, so every result ends the animation. The parameter
        // shadows the field, so this.comments is the shown list.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        // Null means the request failed. The first page shows timeout when offline and error when
        // online; later pages keep what is already shown.
        if(comments==null){
            if(pageStart==0){
                if(!BmNetWorkUtils.isNetworkAvailable()){
                    loadService.showCallback(TimeoutCallback.class);
                }else{
                    loadService.showCallback(ErrorCallback.class);
                }
            }
            return;
        }
        if(comments.size()==0&&pageStart==0){
            loadService.showCallback(EmptyCallback.class);
            return;
        }
        if(pageStart==0){
            this.comments.clear();
        }
        // Fewer than 10 marks the last page: 10 and then 7 items leaves 17 shown with load-more
        // disabled.
        if(comments.size()<10){
            refreshLayout.setEnableLoadMore(false);
        }else{
            refreshLayout.setEnableLoadMore(true);
        }
        loadService.showSuccess();
        this.comments.addAll(comments);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showData(GVDataObject gvDataObject) {

    }

    @Override
    public void onLoadMore(RefreshLayout p0) {
        // The offset is the number of comments already shown, so after 20 the next request starts
        // from 20.
        pageStart = comments.size();
        requestData();
    }

    @Override
    public void onRefresh(RefreshLayout p0) {
        pageStart = 0;
        requestData();
    }

    private void requestData() {
        Map<String, String> params = CommonParams.getParams(getActivity());
        params.put("page_start", String.valueOf(pageStart));
        params.put("page_max", "10");
        // user_id is added only for a non-empty id, so without arguments the request is sent
        // without it.
        if (!TextUtils.isEmpty(userId)){
            params.put("user_id",userId);
        }
        if(BmNetWorkUtils.isNetworkAvailable()){
            presenter.loadComments(params);
        }else{
            // Offline, no request is made. The spinners stop with a failed refresh, and only the
            // first page shows the timeout placeholder.
            refreshLayout.finishRefresh(false);
            refreshLayout.finishLoadMore();
            if (pageStart == 0) {
                loadService.showCallback(TimeoutCallback.class);
            }
            ToastUtils.showToast(getActivity(), "");
        }
    }

    @Override
    protected boolean shouldAttachToRoot() {
        return false;
    }
}
