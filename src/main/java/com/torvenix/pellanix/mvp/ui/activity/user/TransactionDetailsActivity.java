/*
 * Shows a recharge result: an action bar whose back arrow finishes the page, and the "money" extra
 * formatted into the amount string.
 */
package com.torvenix.pellanix.mvp.ui.activity.user;

import android.widget.TextView;

import com.pellanix.virtual.R;
import com.torvenix.pellanix.mvp.ui.activity.base.BamenActivity;
import com.torvenix.pellanix.widget.BamenActionBar;

/**
 * The recharge result: the amount recharged ("money", in yuan).
 */
public class TransactionDetailsActivity extends BamenActivity {

    @Override
    public int getLayoutId() {
        return R.layout.bm_activity_recharge_result;
    }

    @Override
    public void initView() {
        BamenActionBar actionBar = findViewById(R.id.id_bab_activity_actionBar);
        actionBar.setMiddleTitle(R.string.recharge_result_title, "");
        actionBar.setBackBtnResource(com.torvenix.forum.R.drawable.back_black);
        // Back only finishes this page, since PaymentPageActivity has already finished itself
        // after opening it.
        actionBar.getBackBtn().setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.recharge_result_amount))
                .setText(getString(R.string.recharge_result_amount, getIntent().getStringExtra("money")));
    }
}
