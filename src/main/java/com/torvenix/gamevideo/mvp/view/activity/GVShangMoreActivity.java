/*
 * Shows reward records for one target in pages of ten, with loading only at the bottom since pull
 * to refresh is turned off. The foreign id, reward type and reward user id come from the launching
 * intent's extras and go unchanged to the presenter on each request, with the number of rows
 * already shown as the offset. The presenter answers through showData, which appends a page and
 * turns loading off after a short one; a null answer shows a timeout or empty view while no rows
 * are shown, and a toast once some are.
 */
package com.torvenix.gamevideo.mvp.view.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.pellanix.basecommonlib.utils.BmNetWorkUtils;
import com.pellanix.basecommonlib.utils.ToastUtils;
import com.torvenix.gamevideo.R;
import com.torvenix.gamevideo.bean.GVShangMoreBean;
import com.torvenix.gamevideo.mvp.adapter.GVShangMoreAdapter;
import com.torvenix.gamevideo.mvp.presenter.ShangMorePresenter;
import com.torvenix.gamevideo.mvp.contract.ShangMoreContract;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class GVShangMoreActivity extends AppCompatActivity implements ShangMoreContract.View2{

    SmartRefreshLayout refreshLayout;
    RecyclerView recyclerView;
    FrameLayout recordContainer;

    View timeoutView;
    View emptyView;

    Toolbar     toolbar;

    private GVShangMoreAdapter adapter;
    ShangMoreContract.Presenter presenter;

    String rewardType;
    String foreignId;
    String rewardUserId;
    /**
     * The requested page size and the limit below which showData treats a page as the last one.
     */
    int pageSize = 10;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);//沉浸式状态栏

        }



        setContentView(R.layout.activity_gvshang_more);
        // The launching intent must carry extras; without them bundle is null and reading from it
        // throws.
        Bundle bundle = getIntent().getExtras();
        foreignId = bundle.getString("foreign_id");
        rewardType = bundle.getString("reward_type");
        rewardUserId = bundle.getString("reward_user_id");

        timeoutView = findViewById(R.id.gv_shang_more_timeout);
        emptyView = findViewById(R.id.gv_shang_more_empty);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.gv_shang_more_refresh);
        // Only loading more at the bottom is enabled; there is no pull to refresh.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener(){

            @Override public void onLoadMore(RefreshLayout refreshlayout) {
                loadData();
            }
        });
        recyclerView = (RecyclerView) findViewById(R.id.gv_shangmore_rv);
        recordContainer = (FrameLayout) findViewById(R.id.gv_shangmore_record);

        toolbar = (Toolbar) findViewById(R.id.common_toolbar);
        toolbar.setTitle("");
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);

        adapter = new GVShangMoreAdapter(this, new ArrayList<>());
        recyclerView.setAdapter(adapter);

        // Created once the adapter exists, because loadData reads the adapter's row count.
        presenter = new ShangMorePresenter(this,this);
        // The first request uses offset 0, since the adapter is still empty.
        loadData();
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // The home button shown by setDisplayHomeAsUpEnabled closes the screen.
        if(id == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void loadData() {
        // The offset is the rows already shown; after two full pages of 10 the next request starts
        // at 20.
        presenter.getRewardList(foreignId,
                rewardType,
                rewardUserId,
                adapter.getData().size(),
                pageSize);
    }

    @Override
    public void showData(List<GVShangMoreBean> list) {
        // Stops the load-more animation for every kind of answer.
        refreshLayout.finishLoadMore();
        // A null answer while offline shows the timeout view when no rows are shown yet and only a
        // toast when some are, so loaded rows stay visible.
        if (list == null && !BmNetWorkUtils.isNetworkAvailable()) {
            if (adapter.getData().size() <= 0 && adapter.getData().size() <= 0) {
                timeoutView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
            } else {
                ToastUtils.show(this, getString(R.string.network_err));
            }
        } else if (list == null) {
            if (adapter.getData().size() <= 0 && adapter.getData().size() <= 0) {
                timeoutView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            } else {
                ToastUtils.show(this, getString(R.string.no_data));
            }

        } else {
            // A page of 7 turns loading off; a page of exactly 10 keeps it on even when no more
            // rows exist, so one further request can come back short or empty.
            if (list.size() < pageSize) {
                refreshLayout.setEnableLoadMore(false);
            }
            adapter.addData(list);
        }
    }

}
