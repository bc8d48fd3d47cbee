/*
 * Shows one state of the user's coupons. Subclasses change only state(), so the three tabs share
 * this view setup and result handling. The coupon presenter is asked once, when the view is
 * created, and answers through onCouponsLoaded, which fills the list and sets the empty label's
 * text and visibility.
 */
package com.torvenix.pellanix.mvp.ui.fragment.user;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pellanix.basecommonlib.utils.UserManager;
import com.pellanix.virtual.R;
import com.torvenix.pellanix.data.cashflow.CashCouponBean;
import com.torvenix.pellanix.mvp.contract.CouponContract;
import com.torvenix.pellanix.mvp.presenter.CouponPresenter;
import com.torvenix.pellanix.mvp.ui.adapter.CashCouponAdapter;
import com.torvenix.pellanix.util.RequestParamsUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The coupon package's tab of usable coupons; the used and expired tabs are the same list of another state. */
public class BmCanUsedFragment extends Fragment implements CouponContract.ListView {

    /**
     * Protected so the subclass tabs can reach the same adapter.
     */
    protected CashCouponAdapter adapter;
    /**
     * Shown over an empty list, with text for either a failed load or no coupons.
     */
    private TextView emptyView;

    /** The coupons' state on the server: 1 usable, 2 used, 3 expired. */
    protected int state() {
        return 1;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bm_fragment_coupon_list, container, false);
        RecyclerView list = view.findViewById(R.id.rv_coupon_list);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new CashCouponAdapter(new ArrayList<>(), 1);
        list.setAdapter(adapter);
        emptyView = view.findViewById(R.id.tv_coupon_empty);
        // The request carries the user's id, and the presenter gets the state to ask for, so each
        // tab loads only its own coupons.
        Map<String, Object> params = RequestParamsUtils.getBaseParams(getContext());
        params.put("userId", UserManager.getInstance().userId);
        new CouponPresenter(this).loadCouponList(state(), params);
        return view;
    }

    @Override
    public void onCouponsLoaded(List<CashCouponBean> coupons) {
        // The answer can arrive after the view is destroyed; then nothing is touched.
        if (getView() == null) {
            return;
        }
        // A null list counts as a failed load. The list is emptied, the label reads
        // coupon_load_failed and is shown. An empty list shows coupon_empty, and any coupons hide
        // the label.
        adapter.setNewData(coupons == null ? new ArrayList<>() : coupons);
        emptyView.setText(coupons == null ? R.string.coupon_load_failed : R.string.coupon_empty);
        emptyView.setVisibility(coupons == null || coupons.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
