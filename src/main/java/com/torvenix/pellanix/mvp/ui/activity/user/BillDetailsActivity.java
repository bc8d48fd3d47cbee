/*
 * Sets up the action bar with a back button that closes the screen, then copies seven string
 * extras into their text views.
 */
package com.torvenix.pellanix.mvp.ui.activity.user;

import android.widget.TextView;

import com.pellanix.virtual.R;
import com.torvenix.pellanix.mvp.ui.activity.base.BamenActivity;
import com.torvenix.pellanix.widget.BamenActionBar;

/**
 * A bill's details, from the extras the bills list hands on.
 */
public class BillDetailsActivity extends BamenActivity {

    @Override
    public int getLayoutId() {
        return R.layout.bm_activity_bill_details;
    }

    @Override
    public void initView() {
        BamenActionBar actionBar = findViewById(R.id.id_bab_activity_actionBar);
        actionBar.setMiddleTitle(R.string.bill_details_title, "");
        actionBar.setBackBtnResource(com.torvenix.forum.R.drawable.back_black);
        actionBar.getBackBtn().setOnClickListener(v -> finish());
        // The keys are all lower case and must match the names the bills list uses when it builds
        // the intent.
        show(R.id.bill_details_name, "transname");
        show(R.id.bill_details_time, "createtime");
        show(R.id.bill_details_order, "orderno");
        show(R.id.bill_details_amount, "transamountstr");
        show(R.id.bill_details_coins, "bmbamountstr");
        show(R.id.bill_details_cards, "bmbcardamountstr");
        show(R.id.bill_details_vouchers, "voucheramountstr");
    }

    /**
     * A missing extra, or one not stored as a String, is read as null and shown as empty text.
     */
    private void show(int id, String extra) {
        String value = getIntent().getStringExtra(extra);
        ((TextView) findViewById(id)).setText(value == null ? "" : value);
    }
}
