/*
 * Lists a game's accounts on sale and pages through them with the adapter's load-more. pageNum
 * holds the page last asked for. The first request goes out from onCreateView, each load-more
 * raises pageNum before asking, and showTransactionList undoes the raise when the presenter hands
 * back null. Tapping a row opens the goods screen with the goods id and the is_clinch flag.
 */
package com.torvenix.pellanix.mvp.ui.fragment.appdetail;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melvoto.mvp.adapter.AtHomeAdapter;
import com.melvoto.mvp.bean.AtHomeBean;
import com.melvoto.mvp.contract.TransactionContract;
import com.melvoto.mvp.presenter.TransactionPresenter;
import com.melvoto.mvp.view.activity.CommodityDetailsActivity;

import java.util.ArrayList;
import java.util.List;

/** The trade tab of an app's detail screen: the game's accounts on sale, page by page; a row opens its goods. */
public class DetailTransactionFragment extends Fragment implements TransactionContract.TransactionView {

    private int gameId;
    private int pageNum = 1;
    private AtHomeAdapter adapter;
    private TransactionPresenter presenter;

    public static DetailTransactionFragment newInstance(int gameId) {
        DetailTransactionFragment fragment = new DetailTransactionFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("gameId", gameId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Without arguments, the game id is 0.
        gameId = getArguments() == null ? 0 : getArguments().getInt("gameId");
        RecyclerView recyclerView = new RecyclerView(inflater.getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        adapter = new AtHomeAdapter(new ArrayList<>());
        recyclerView.setAdapter(adapter);
        adapter.setOnLoadMoreListener(() -> {
            // pageNum is raised before the request, so showTransactionList can tell the first page
            // from later ones.
            pageNum++;
            presenter.loadTransactions("sale", pageNum, gameId, "", "");
        }, recyclerView);
        adapter.setOnItemClickListener((a, view, position) -> {
            AtHomeBean bean = adapter.getData().get(position);
            Intent intent = new Intent(getActivity(), CommodityDetailsActivity.class);
            intent.putExtra("shopId", String.valueOf(bean.getGoodsId()));
            // A non-empty clinch time sends is_clinch as true.
            intent.putExtra("is_clinch", !TextUtils.isEmpty(bean.getClinchTime()));
            startActivity(intent);
        });
        presenter = new TransactionPresenter(getActivity(), this);
        presenter.loadTransactions("sale", pageNum, gameId, "", "");
        return recyclerView;
    }

    @Override
    public void showTransactionList(List<AtHomeBean> list) {
        if (adapter == null) {
            return;
        }
        if (list == null) {
            // A null list counts as a failed load. The page number goes back so the next scroll
            // asks for the same page again; for example, a failed page 3 leaves pageNum at 2.
            pageNum--;
            adapter.loadMoreFail();
        } else if (pageNum == 1) {
            adapter.setNewData(list);
            // A first page with fewer than 10 rows ends paging at once; a later page ends it only
            // when it comes back empty.
            if (list.size() < 10) {
                adapter.loadMoreEnd();
            }
        } else if (list.isEmpty()) {
            adapter.loadMoreEnd();
        } else {
            adapter.addData(list);
            adapter.loadMoreComplete();
        }
    }

    @Override
    public void updateRecoveryVisibility(boolean showRecovery, int status) {
    }
}
