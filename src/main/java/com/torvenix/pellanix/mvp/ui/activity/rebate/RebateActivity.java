/*
 * Lists the apps the current user may apply to for a rebate, and sends an application when a row's
 * button is clicked. onCreate sets the title and the layout and attaches an adapter that starts
 * with no data. It then requests getRebateApps with the signed user params. Status 1 fills the
 * list; any other status toasts the server's message. apply sends the chosen app's id and toasts
 * the server's reply message. Network errors in either request are ignored, so nothing changes on
 * screen.
 */
package com.torvenix.pellanix.mvp.ui.activity.rebate;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.pellanix.basecommonlib.utils.SignUtils;
import com.pellanix.basecommonlib.utils.ToastUtils;
import com.pellanix.basecommonlib.utils.UserManager;
import com.pellanix.virtual.R;
import com.torvenix.pellanix.data.model.rebate.RebateApplyBean;
import com.torvenix.pellanix.mvp.model.WalletClient;
import com.torvenix.pellanix.mvp.ui.adapter.RebateApplyAdapter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Applying for a game's rebate: the apps the signed-in user may apply for, each with its apply
 * button; the server's answer to an application is shown to the user. A refused request (not
 * signed in) shows the server's message.
 */
public class RebateActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.web_title_rebate);
        // Reuses the gift-records layout, whose RecyclerView id is looked up on the next lines.
        setContentView(R.layout.bm_fragment_gift_records);
        RecyclerView list = findViewById(R.id.bm_fragment_gift_records_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts with no data; the list is filled by setNewData once status 1 arrives.
        RebateApplyAdapter adapter = new RebateApplyAdapter(this, R.layout.bm_item_rebate_apply_record, null);
        // Fires only for child views that RebateApplyAdapter registers for clicks. The position is
        // resolved to that row's item at click time.
        adapter.setOnItemChildClickListener((quickAdapter, view, position) -> apply(adapter.getItem(position)));
        list.setAdapter(adapter);
        WalletClient.getInstance()
                .getRebateApps(SignUtils.buildParams(this, UserManager.getUser()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(apps -> {
                    if (apps.getStatus() == 1) {
                        adapter.setNewData(apps.getContent());
                    } else {
                        ToastUtils.show(this, apps.getMsg());
                    }
                }, error -> {
                });
    }

    private void apply(RebateApplyBean.ContentBean item) {
        // For an app with id 42, the extra signed parameter is "appId=42".
        WalletClient.getInstance()
                .applyRebate(SignUtils.signParams(this, UserManager.getUser(), "appId=" + item.getApp().getId()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(answer -> ToastUtils.show(this, answer.getMsg()), error -> {
                });
    }
}
