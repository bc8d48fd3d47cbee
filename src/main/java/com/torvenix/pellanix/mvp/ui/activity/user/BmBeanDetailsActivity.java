/*
 * Reads the "flowing" extra as a FlowingInfo and copies its name, amount and time into three text
 * views. The action bar's back button closes the screen.
 */
package com.torvenix.pellanix.mvp.ui.activity.user;

import android.widget.TextView;

import com.pellanix.virtual.R;
import com.torvenix.pellanix.data.cashflow.FlowingInfo;
import com.torvenix.pellanix.mvp.ui.activity.base.BamenActivity;
import com.torvenix.pellanix.widget.BamenActionBar;

/**
 * One coin flow entry's details, from the "flowing" extra.
 */
public class BmBeanDetailsActivity extends BamenActivity {

    @Override
    public int getLayoutId() {
        return R.layout.bm_activity_bean_details;
    }

    @Override
    public void initView() {
        BamenActionBar actionBar = findViewById(R.id.id_bab_activity_actionBar);
        actionBar.setMiddleTitle(R.string.expenditure_details_title, "");
        actionBar.setBackBtnResource(com.torvenix.forum.R.drawable.back_black);
        actionBar.getBackBtn().setOnClickListener(v -> finish());
        // The extra must be a serialized FlowingInfo; when it is absent the cast yields null and
        // the three views keep their layout text.
        FlowingInfo flowing = (FlowingInfo) getIntent().getSerializableExtra("flowing");
        if (flowing != null) {
            ((TextView) findViewById(R.id.bean_details_name)).setText(flowing.getTransName());
            ((TextView) findViewById(R.id.bean_details_amount)).setText(flowing.getTransAmountStr());
            ((TextView) findViewById(R.id.bean_details_time)).setText(flowing.getCreateTime());
        }
    }
}
