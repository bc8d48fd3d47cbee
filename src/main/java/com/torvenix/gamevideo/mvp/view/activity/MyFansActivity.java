/*
 * Shows a paged list of the fans of the current user, or of another user named by the "userId"
 * intent extra, and lets the user follow or unfollow each fan from its row. initData sets up the
 * LoadSir wrapper, the adapter over the shared fans list and the presenter, then asks for the
 * first page. Results arrive in showFansList, which replaces or appends rows according to
 * pageStart, and in showFollowResult, which restyles the row saved by the last click. Refresh and
 * load-more only move pageStart and call loadFans again.
 */
package com.torvenix.gamevideo.mvp.view.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellanix.basecommonlib.utils.BmNetWorkUtils;
import com.pellanix.basecommonlib.utils.ToastUtils;
import com.torvenix.basecommonres.view.EmptyCallback;
import com.torvenix.basecommonres.view.ErrorCallback;
import com.torvenix.basecommonres.view.LoadingCallback;
import com.torvenix.basecommonres.view.TimeoutCallback;
import com.torvenix.gamevideo.R;
import com.torvenix.gamevideo.bean.GVDataObject;
import com.torvenix.gamevideo.bean.GVFansBean;
import com.torvenix.gamevideo.mvp.presenter.FollowPresenter;
import com.torvenix.gamevideo.mvp.contract.FollowContract;
import com.torvenix.gamevideo.mvp.view.activity.base.BaseGameVideoActivity;
import com.torvenix.gamevideo.mvp.view.adapter.MyFansRvAdapter;
import com.torvenix.gamevideo.mvp.view.adapter.base.MyBaseQuickAdapter;
import com.torvenix.gamevideo.utils.CommonParams;
import com.kingja.loadsir.callback.Callback;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * description ：我的粉丝界面
 */

public class MyFansActivity extends BaseGameVideoActivity implements View.OnClickListener, FollowContract.View2, OnRefreshLoadMoreListener {

    private MyFansRvAdapter adapter;

    private RecyclerView rvFans;

    private ImageView backImage;

    private RelativeLayout backLayout;

    private SmartRefreshLayout refreshLayout;

    private List<GVFansBean> fans;

    private FollowContract.Presenter presenter;

    /**
     * Fan from the last tapped row; a later tap replaces it before an earlier answer is handled.
     */
    private GVFansBean selectedFan;

    /**
     * Holder of that row, restyled directly when the follow result comes back.
     */
    private MyFansRvAdapter.MyHolder selectedHolder;

    private LoadService loadService;

    /**
     * Item offset sent as page_start; load-more sets it to fans.size(), e.g. 20 after two full
     * pages.
     */
    private int pageStart = 0;

    private int pageSize = 10;
    private TextView titleText;

    private String userId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_myfans;
    }

    @Override
    protected void initView() {
        rvFans = (RecyclerView) findView(R.id.rv_gv_fans);
        backImage = (ImageView) findView(R.id.img_gamevideo_back);
        refreshLayout = (SmartRefreshLayout) findView(R.id.refresh_gv_fans);
        backLayout = (RelativeLayout) findView(R.id.rl_gv_fans_back);
        titleText = (TextView) findView(R.id.tv_video_title_name);
        backLayout.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        if (getIntent()!=null){
            // Without the extra the current user's fans are listed; with it the title changes and
            // user_id is sent.
            userId = getIntent().getStringExtra("userId");
            if (userId!=null){
                titleText.setText("Ta的粉丝");
            }
        }

        // Reload from a status view goes through onReload, which reuses the current pageStart.
        loadService = LoadSir.getDefault().register(refreshLayout, (Callback.OnReloadListener) v -> {
            onReload(v);
        });
        // Creates fans and the adapter, so it must come before setAdapter and before any page
        // arrives.
        initAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rvFans.setLayoutManager(layoutManager);
        rvFans.setAdapter(adapter);
        // The presenter must be set before the first loadFans call just below.
        presenter = new FollowPresenter(this);
        loadFans();

        refreshLayout.setRefreshFooter((RefreshFooter)new BallPulseFooter(this).setSpinnerStyle(SpinnerStyle.Scale));
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnRefreshLoadMoreListener(this);
    }

    private void onReload(View v) {
        // Status views appear only on first-page results, so pageStart is still 0 when a reload
        // starts.
        loadService.showCallback(LoadingCallback.class);
        loadFans();
    }

    public void initAdapter() {
        fans = new ArrayList<>();
        adapter = new MyFansRvAdapter(this, fans);
        // Position 10000 means the follow button was tapped; any other click still shows the
        // progress dialog but sends nothing.
        adapter.setItemClickListener((MyBaseQuickAdapter.ItemClickListener<GVFansBean, MyFansRvAdapter.MyHolder>) (bean, itemView, position) -> {
                if (bean == null || itemView == null)
                    return;
                selectedFan = bean;
                selectedHolder = itemView;
                showProgressDialog("正在加载");
                // 10000：点击了关注按钮
                if (position == 10000) {
                    Map<String, String> map = CommonParams.getPublicParams(this);
                    // State "0" sends flag "1"; every other state sends "2".
                    String flag = selectedFan.getFollow_state().equals("0") ? "1" : "2";
                    map.put("by_user_id", selectedFan.getUser_id());
                    map.put("flag", flag);
                    presenter.changeFollowState(map);
                }
        });
    }

    /**
     * 展示粉丝列表
     */
    @Override
    public void showFansList(List<GVFansBean> fans) {
        // The same callback ends both a refresh and a load-more, so both are stopped.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        // Null means the request failed; only the first page swaps in the timeout or error view,
        // chosen by connectivity.
        if (fans == null) {
            if (pageStart == 0) {
                if (!BmNetWorkUtils.isNetworkConnected()){
                    loadService.showCallback(TimeoutCallback.class);
                }else {
                    loadService.showCallback(ErrorCallback.class);

                }
            }
            return;
        }

        // An empty first page shows the empty view; an empty later page turns load-more off and
        // adds nothing.
        if (fans.size() == 0 && pageStart == 0) {
            loadService.showCallback(EmptyCallback.class);
            return;
        }

        // First page replaces the held rows so refresh does not duplicate them.
        if (pageStart == 0){
            this.fans.clear();
        }

        // A page of fewer than 10 rows ends paging, e.g. 4 rows disables load-more.
        if (fans.size() < 10) {
            refreshLayout.setEnableLoadMore(false);
        } else {
            refreshLayout.setEnableLoadMore(true);
        }
        loadService.showSuccess();
        this.fans.addAll(fans);
        adapter.notifyDataSetChanged();
    }

    /**
     * 显示关注和取消关注按钮点击之后的结果
     * */
    @Override
    public void showFollowResult(GVDataObject object) {
        dismissProgressDialog();
        // Offline, the result is ignored and the row is left as it was.
        if (!BmNetWorkUtils.isNetworkConnected()){
            ToastUtils.show(this,"网断了，请检查网络");
            return;
        }

        if (selectedHolder == null || object == null) {
            ToastUtils.show(this, "修改失败");
            return;
        }

        ToastUtils.show(this,object.getMsg());
        // A state of "0" only shows the message and changes nothing.
        if (object.getState().equals("0")){
            return;
        }
        // Data is cast to the returned flag string; it decides between mutual and one-way follow.
        String followState = (String) object.getData();
        // From state "0", data "2" marks the row mutual ("2") and anything else marks it followed
        // ("1"); from any other state the row returns to "0".
        if (selectedFan.getFollow_state().equals("0")) {
            if (followState.equals("2")) {
                selectedHolder.attentionView.setText(getResources().getString(R.string.gv_fans_attention_both));
                selectedHolder.attentionView.setBackground(getResources().getDrawable(R.drawable.shape_tv_attention_yes));
                selectedHolder.attentionView.setTextColor(getResources().getColor(R.color.gamevideo_txt_505050));
                selectedFan.setFollow_state("2");
            } else {
                selectedHolder.attentionView.setText(getResources().getString(R.string.gv_fans_attention_yes));
                selectedHolder.attentionView.setBackground(getResources().getDrawable(R.drawable.shape_tv_attention_yes));
                selectedHolder.attentionView.setTextColor(getResources().getColor(R.color.gamevideo_txt_505050));
                selectedFan.setFollow_state("1");
            }
        } else {
            selectedHolder.attentionView.setText(getResources().getString(R.string.gv_fans_attention_no));
            selectedHolder.attentionView.setBackground(getResources().getDrawable(R.drawable.shape_tv_attention_no));
            selectedHolder.attentionView.setTextColor(getResources().getColor(R.color.gamevideo_txt_ffffff));
            selectedFan.setFollow_state("0");
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rl_gv_fans_back) {// 点击关闭界面
            finish();
        }
    }

    private void loadFans() {
        Map<String, String> map = CommonParams.getPublicParams(this);
        // Fans use state "0", the follow screen "1".
        map.put("state", "0");
        map.put("page_start", String.valueOf(pageStart));
        // Matches the 10-row end-of-list threshold in showFansList.
        map.put("page_max", "10");

        // Only added when showing another user's fans.
        if (!TextUtils.isEmpty(userId))
            map.put("user_id",userId);

        presenter.getFansList(map);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshlayout) {
        // Offset for the next page is the current row count, e.g. 10.
        pageStart = fans.size();
        loadFans();
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        pageStart = 0;
        // Load-more is re-enabled after the request is sent; a short first page will turn it off
        // again in showFansList.
        loadFans();
        refreshLayout.setEnableLoadMore(true);
    }
}
