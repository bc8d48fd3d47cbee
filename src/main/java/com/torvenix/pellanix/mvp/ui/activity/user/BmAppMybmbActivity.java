/*
 * Shows the coin balance and two links, one to recharge and one to the coin flow. The balance is
 * fetched in onResume rather than initView, so it is requested on the first show and again
 * whenever either linked screen is left.
 */
package com.torvenix.pellanix.mvp.ui.activity.user;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.TextView;

import com.pellanix.basecommonlib.utils.SignUtils;
import com.pellanix.basecommonlib.utils.UserManager;
import com.pellanix.virtual.R;
import com.torvenix.pellanix.mvp.model.WalletClient;
import com.torvenix.pellanix.mvp.presenter.MyPresenter;
import com.torvenix.pellanix.mvp.ui.activity.base.BamenActivity;

import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 我的八门币: the user's coin balance, with the way to recharge and to the coin flow. The balance
 * is asked for again each time the screen comes back (after a recharge).
 */
public class BmAppMybmbActivity extends BamenActivity {

    private TextView balance;

    @Override
    public int getLayoutId() {
        return R.layout.bm_activity_my_bmb;
    }

    @Override
    public void initView() {
        balance = findViewById(R.id.tv_my_bmb_balance);
        findViewById(R.id.tv_my_bmb_recharge).setOnClickListener(v -> startActivity(new Intent(this, BmRechargeActivity.class)));
        findViewById(R.id.tv_my_bmb_flow).setOnClickListener(v -> startActivity(new Intent(this, RevenueExpenditureActivity.class)));
    }

    @Override
    protected void onResume() {
        super.onResume();
        Map<String, Object> params = SignUtils.getPublicParams(this);
        // The wallet call identifies the user by id in the public parameters.
        params.put("userId", UserManager.getInstance().userId);
        WalletClient.create(MyPresenter.MyApi.class).peas(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(reply -> {
                    // Only a status 1 reply with content, on a screen that is not finishing,
                    // updates the balance; other replies and errors leave the last value in place.
                    // An empty amount shows as "0".
                    if (reply.getStatus() == 1 && reply.getContent() != null && !isFinishing()) {
                        String amount = reply.getContent().getBmbAmountStr();
                        balance.setText(TextUtils.isEmpty(amount) ? "0" : amount);
                    }
                }, error -> {
                });
    }
}
