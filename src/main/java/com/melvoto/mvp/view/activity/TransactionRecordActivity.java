/*
 * Lists the user's trade records one status at a time, paged through BaseQuickAdapter's load-more.
 * A tab tap or an EditPriceBus event resets to page 1 and calls request, and load-more raises the
 * page and calls it too. request records the status and page it asked for and ignores any reply
 * that no longer matches them, so a late reply from an old tab or page cannot mix into the list.
 */
package com.melvoto.mvp.view.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melvoto.R;
import com.melvoto.R2;
import com.melvoto.http.HttpClient;
import com.melvoto.mvp.adapter.AtHomeAdapter;
import com.melvoto.mvp.bean.AtHomeBean;
import com.melvoto.mvp.bean.EditPriceBus;
import com.melvoto.mvp.view.activity.base.AtBaseActivity;
import com.pellanix.basecommonlib.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 交易记录: the user's trades by status (1 bought, 2 on sale, 3 in audit, 4 sold, 5 off the
 * shelf), 10 a page; a row opens its details (TransactionDetailsActivity) for that status.
 */
public class TransactionRecordActivity extends AtBaseActivity {

    private static final int PAGE_SIZE = 10;

    @BindView(R2.id.id_ib_view_actionBar_back)
    ImageButton back;
    @BindView(R2.id.tab_bought)
    TextView tabBought;
    @BindView(R2.id.tab_sale)
    TextView tabSale;
    @BindView(R2.id.tab_audit)
    TextView tabAudit;
    @BindView(R2.id.tab_sold)
    TextView tabSold;
    @BindView(R2.id.tab_off_shelf)
    TextView tabOffShelf;
    @BindView(R2.id.recyclerView)
    RecyclerView recyclerView;

    private AtHomeAdapter adapter;
    /**
     * Status of the selected tab, also sent to the details screen. Tab index i maps to status i +
     * 1.
     */
    private int status = 1;
    /**
     * Raised before a load-more request and lowered again if that request fails.
     */
    private int pageNum = 1;

    @Override
    public int getLayoutId() {
        return R.layout.transaction_record_activity;
    }

    @Override
    public void initData() {
        EventBus.getDefault().register(this);
        back.setOnClickListener(v -> finish());
        adapter = new AtHomeAdapter(new ArrayList<>());
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this::onItemClick);
        // Passing recyclerView lets the adapter call loadMore when the list is scrolled to its
        // end.
        adapter.setOnLoadMoreListener(this::loadMore, recyclerView);
        TextView[] tabs = {tabBought, tabSale, tabAudit, tabSold, tabOffShelf};
        for (int i = 0; i < tabs.length; i++) {
            final int tabStatus = i + 1;
            tabs[i].setOnClickListener(v -> selectStatus(tabs, tabStatus));
        }
        // Selects the first tab and issues the first request; nothing loads before this call.
        selectStatus(tabs, 1);
    }

    private void selectStatus(TextView[] tabs, int newStatus) {
        status = newStatus;
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setSelected(i + 1 == newStatus);
        }
        pageNum = 1;
        // Old rows are cleared at once, so the previous tab's records are not shown while the new
        // ones load.
        adapter.setNewData(new ArrayList<>());
        request();
    }

    private void loadMore() {
        pageNum++;
        request();
    }

    @SuppressLint("CheckResult")
    private void request() {
        Map<String, Object> params = new HashMap<>();
        params.put("status", status);
        params.put("pageNum", pageNum);
        params.put("pageSize", PAGE_SIZE);
        final int requested = status;
        final int page = pageNum;
        HttpClient.getInstance().getRecords(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    // Drops a stale reply. For example, a page 3 request still running when a tab
                    // tap resets pageNum to 1 is ignored here.
                    if (requested != status || page != pageNum) return;
                    if (result.getStatus() != 1 || result.getContent() == null) {
                        // Undoing the increment makes the next load-more ask for the same page
                        // again, so a failed page 3 leaves pageNum at 2.
                        if (page > 1) pageNum--;
                        ToastUtils.show(this, result.getMsg());
                        adapter.loadMoreFail();
                        return;
                    }
                    // Page 1 replaces the list, so a reload after onRecordChanged does not
                    // duplicate rows.
                    if (pageNum == 1) {
                        adapter.setNewData(result.getContent());
                    } else {
                        adapter.addData(result.getContent());
                    }
                    // A short page ends paging: 7 rows stop it. Exactly 10 rows leave load-more
                    // on, and the next page may then come back empty.
                    if (result.getContent().size() < PAGE_SIZE) {
                        adapter.loadMoreEnd(true);
                    } else {
                        adapter.loadMoreComplete();
                    }
                }, error -> {
                    // Rolled back only when this reply still matches the screen, so a stale
                    // failure leaves a newer page number alone.
                    if (requested == status && page == pageNum && page > 1) pageNum--;
                    ToastUtils.show(this, "连接出错，请稍后重试");
                    adapter.loadMoreFail();
                });
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        AtHomeBean bean = this.adapter.getData().get(position);
        Intent intent = new Intent(this, TransactionDetailsActivity.class);
        intent.putExtra("id", String.valueOf(bean.getId()));
        intent.putExtra("orderNo", bean.getOrderNo());
        // The status sent is the selected tab's, not one read from the row.
        intent.putExtra("status", String.valueOf(status));
        if (bean.isClosed()) {
            intent.putExtra("inAudit", "1");
        }
        startActivity(intent);
    }

    /** A record changed (cancelled, price edited, bought): the shown status reloads. */
    @Subscribe
    public void onRecordChanged(EditPriceBus bus) {
        // Reloads from page 1 without clearing first; the reply then replaces the rows through
        // setNewData.
        pageNum = 1;
        request();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
