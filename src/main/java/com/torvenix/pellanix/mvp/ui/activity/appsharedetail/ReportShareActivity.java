/*
 * Fills the header from the game and sharer extras, then fetches the report reasons for the
 * APP_SHARE module and lists them. Submit reads the checked reason and sends it with the targetId
 * and targetUserId extras through the share service. Both requests run asynchronously through
 * StoreCallback. On failure it shows the server message as a toast and leaves the screen open.
 */
package com.torvenix.pellanix.mvp.ui.activity.appsharedetail;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellanix.basecommonlib.entity.ReportReasonEntity;
import com.pellanix.basecommonlib.image.ImageLoader;
import com.pellanix.basecommonlib.utils.SignUtils;
import com.pellanix.basecommonlib.utils.ToastUtils;
import com.pellanix.virtual.R;
import com.torvenix.pellanix.http.StoreCallback;
import com.torvenix.pellanix.http.StoreDetailService;
import com.torvenix.pellanix.http.StoreShareService;
import com.torvenix.pellanix.mvp.ui.activity.base.BamenActivity;
import com.torvenix.pellanix.mvp.ui.adapter.ReportShareAdapter;
import com.torvenix.pellanix.widget.BamenActionBar;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Reports a shared app: the app and its sharer, the reasons offered (one is checked), then the report. */
public class ReportShareActivity extends BamenActivity {

    /**
     * Holds the reason list and starts empty, so a submit before the reasons load finds nothing
     * checked and shows the pick prompt.
     */
    private ReportShareAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.storeshare_report_activity;
    }

    @Override
    public void initView() {
        BamenActionBar actionBar = findViewById(R.id.id_bab_activity_actionBar);
        actionBar.setMiddleTitle(getString(R.string.storeshare_report), "");
        actionBar.setBackBtnResource(com.torvenix.forum.R.drawable.back_black);
        actionBar.getBackBtn().setOnClickListener(v -> finish());
        ImageLoader.loadImage(this, getIntent().getStringExtra("gameIcon"), (ImageView) findViewById(R.id.iv_report_game_icon));
        ((TextView) findViewById(R.id.tv_report_game_name)).setText(getIntent().getStringExtra("gameName"));
        ((TextView) findViewById(R.id.tv_report_game_size)).setText(getIntent().getStringExtra("gameSize"));
        ((TextView) findViewById(R.id.tv_report_user_name)).setText(getIntent().getStringExtra("nikeName"));
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ReportShareAdapter(new ArrayList<>());
        // Sets the flag on the tapped row and clears it on all others, then redraws the whole
        // list, so at most one reason is marked. Tapping position 2 of 4 leaves the flags false,
        // false, true, false.
        adapter.setOnItemClickListener((a, view, position) -> {
            List<ReportReasonEntity> reasons = adapter.getData();
            for (int i = 0; i < reasons.size(); i++) {
                reasons.get(i).setFlag(i == position);
            }
            adapter.notifyDataSetChanged();
        });
        recyclerView.setAdapter(adapter);
        findViewById(R.id.tv_report_submit).setOnClickListener(v -> submit());
        // The reason list is fetched with the public parameter set plus the module name, while the
        // report itself uses getUserParams.
        Map<String, Object> params = SignUtils.getPublicParams(this);
        params.put("systemModule", "APP_SHARE");
        StoreDetailService.get().reportReasons(params).enqueue(new StoreCallback<List<ReportReasonEntity>>() {
            @Override
            protected void onSuccess(List<ReportReasonEntity> content) {
                // setNewData replaces the list, and any earlier check state goes with it.
                adapter.setNewData(content);
            }

            @Override
            protected void onFailure(String msg) {
                ToastUtils.show(ReportShareActivity.this, msg);
            }
        });
    }

    private void submit() {
        String reason = null;
        // Scans the whole list. If more than one row were flagged, the last one would win, though
        // item taps keep only one flagged.
        for (ReportReasonEntity r : adapter.getData()) {
            if (r.isFlag()) {
                reason = r.getContent();
            }
        }
        // Empty covers both cases: no checked reason (null) and a checked reason whose content is
        // empty.
        if (TextUtils.isEmpty(reason)) {
            ToastUtils.show(this, getString(R.string.storeshare_report_pick));
            return;
        }
        Map<String, Object> params = SignUtils.getUserParams(this);
        // Missing extras fall back to 0 and are sent as 0.
        params.put("targetId", getIntent().getLongExtra("targetId", 0));
        params.put("targetUserId", getIntent().getLongExtra("targetUserId", 0));
        params.put("content", reason);
        StoreShareService.get().report(params).enqueue(new StoreCallback<Object>() {
            @Override
            protected void onSuccess(Object content) {
                ToastUtils.show(ReportShareActivity.this, getString(R.string.storeshare_report_done));
                // Closes only on success. A failure shows the message and keeps the choice, so the
                // user can submit again.
                finish();
            }

            @Override
            protected void onFailure(String msg) {
                ToastUtils.show(ReportShareActivity.this, msg);
            }
        });
    }
}
