/*
 * Shows the user's short-video revenue: a total and a paged list of entries, each with a time and
 * an amount. initViews creates the presenter, registers LoadSir over loadParent and asks for the
 * first page, while initData builds the adapter and its load-more listener. The presenter answers
 * through showProfitData, which reads pageIndex, the number of rows already shown, to choose
 * between replacing the list with the total and appending a page, and then turns load more on or
 * off by the page's size.
 */
package com.torvenix.gamevideo.mvp.view.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellanix.basecommonlib.utils.BmNetWorkUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jakewharton.rxbinding2.view.RxView;
import com.torvenix.basecommonres.view.EmptyCallback;
import com.torvenix.basecommonres.view.ErrorCallback;
import com.torvenix.basecommonres.view.LoadingCallback;
import com.torvenix.basecommonres.view.TimeoutCallback;
import com.torvenix.gamevideo.R;
import com.torvenix.gamevideo.bean.GVShortVideoReturnBean;
import com.torvenix.gamevideo.bean.GVShortVideoReturnItem;
import com.torvenix.gamevideo.mvp.presenter.ShortVideoReturnPresenter;
import com.torvenix.gamevideo.mvp.contract.GVShortVideoReturnContract;
import com.torvenix.gamevideo.mvp.view.activity.base.BaseGameVideoActivity;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class GVShortVideoReturnActivity extends BaseGameVideoActivity implements GVShortVideoReturnContract.View2 {
    private LinearLayout loadParent;
    private ImageView backButton;
    private TextView totalRevenueText;
    private RecyclerView recyclerView;
    private BaseQuickAdapter<GVShortVideoReturnItem, BaseViewHolder> profitAdapter;
    private List<GVShortVideoReturnItem> profitItems;
    private LoadService loadService;

    private GVShortVideoReturnContract.Presenter presenter;
    /**
     * An offset, sent as a string: 0 for the first page, then the adapter's row count.
     */
    private int pageIndex = 0;


    @Override
    protected int getLayoutId() {
        return R.layout.gv_activity_short_video;
    }

    @Override
    protected void initViews() {
        backButton = (ImageView)findViewById(R.id.img_gameVideo_back);
        totalRevenueText = (TextView)findViewById(R.id.tv_total_revenue);
        recyclerView = (RecyclerView)findViewById(R.id.recyclerView);
        loadParent = (LinearLayout)findViewById(R.id.load_parent);
        presenter = new ShortVideoReturnPresenter(this);

        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(this);
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mLinearLayoutManager);

        // 返回
        RxView.clicks(backButton)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        finish();
                    }
                });
        // A tap on a shown error, timeout or empty view shows the loading view and asks again with
        // the current pageIndex.
        loadService = LoadSir.getDefault().register(loadParent, new com.kingja.loadsir.callback.Callback.OnReloadListener() {
            @Override public void onReload(View v) {
                loadService.showCallback(LoadingCallback.class);
                loadProfitData();
            }
        });

        //加载数据
        loadProfitData();
    }

    /**
     * 异步加载数据
     */
    private void loadProfitData() {
        presenter.getProfitList(this, String.valueOf(pageIndex));
    }



    @Override
    protected void initData() {
        profitItems = new ArrayList<>();
        // The adapter works on profitItems; each row shows the entry's time text and amount.
        profitAdapter = new BaseQuickAdapter<GVShortVideoReturnItem, BaseViewHolder>(R.layout.video_profit_item, profitItems) {
            @Override
            protected void convert(BaseViewHolder viewHolder, GVShortVideoReturnItem item) {
                bindProfitItem(viewHolder, item);
            }

            protected void bindProfitItem(BaseViewHolder viewHolder, GVShortVideoReturnItem item) {
                viewHolder.setText(R.id.tv_profit_time, item.getCreate_time_str());
                // The amount is turned into text first, because an int passed to setText would be
                // taken as a string resource id.
                viewHolder.setText(R.id.tv_profit_money, String.valueOf(item.getDou_num()));
            }
        };
        recyclerView.setAdapter(profitAdapter);
        //设置加载更多监听
        profitAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Asks for the rows after those already shown; after 10 rows the next offset is
                // "10".
                pageIndex = profitAdapter.getData().size();
                loadProfitData();
            }
        }, recyclerView);
    }


    /*****************************接口回调********************************/
    @Override
    public void showProfitData(GVShortVideoReturnBean bean) {
        // Ends the load-more spinner before any branch runs.
        profitAdapter.loadMoreComplete();
        if (bean == null) {
            // A null answer on the first page shows the error view when the network is up and the
            // timeout view when it is down; on a later page the list stays as it is.
            if (pageIndex == 0) {
                if (BmNetWorkUtils.isNetworkAvailable()) {
                    loadService.showCallback(ErrorCallback.class);
                } else {
                    loadService.showCallback(TimeoutCallback.class);
                }
            }
        } else {
            // A first page without entries shows the empty view, and the total is not set.
            if (pageIndex == 0 && (bean.getList() == null || bean.getList().size() == 0)) {
                loadService.showCallback(EmptyCallback.class);
            } else {
                loadService.showSuccess();
                if (pageIndex == 0) {
                    // Only the first page sets the total and replaces all rows; later pages are
                    // appended.
                    totalRevenueText.setText(bean.getAll_dou_num());
                    profitAdapter.setNewData(bean.getList());
                } else {
                    profitAdapter.addData(bean.getList());
                }
            }
        }
        //设置是否显示加载更多
        if (bean != null && bean.getList() != null && bean.getList().size() >= 10) {
            profitAdapter.setEnableLoadMore(true);
        } else {
            profitAdapter.setEnableLoadMore(false);
        }
    }

}
