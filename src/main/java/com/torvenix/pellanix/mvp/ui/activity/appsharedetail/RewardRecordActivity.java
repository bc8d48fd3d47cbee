/*
 * Fetches and lists the tip records for one shared app. initData wires the back button, builds an
 * adapter that starts empty and draws each ShareRewardBean as an avatar, a "nickname：comment" line
 * and a "+amount" label, then requests the records from StoreDetailService. The request sends the
 * public params plus systemModule "APP_SHARE" and the "targetId" extra. A successful reply
 * replaces the adapter's data in one step, and a failure shows the server's message as a short
 * toast.
 */
package com.torvenix.pellanix.mvp.ui.activity.appsharedetail;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pellanix.basecommonlib.download.ShareRewardBean;
import com.pellanix.basecommonlib.imageloader.ImageLoader;
import com.pellanix.virtual.R;
import com.torvenix.pellanix.http.StoreCallback;
import com.torvenix.pellanix.http.StoreDetailService;
import com.torvenix.pellanix.mvp.ui.activity.base.BamenActivity;
import com.torvenix.pellanix.util.RequestParamsUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Every tip a shared app (the "targetId" extra) received: the tipper, the beans, the comment.
 */
public class RewardRecordActivity extends BamenActivity {

    /**
     * Created in initData before the request is sent, so the callback always finds it set.
     */
    private BaseQuickAdapter<ShareRewardBean, BaseViewHolder> adapter;

    @Override
    public int getLayoutId() {
        return R.layout.reward_record_activity;
    }

    @Override
    public void initData() {
        findViewById(R.id.id_actionBar_back).setOnClickListener(v -> finish());
        RecyclerView list = findViewById(R.id.recycler_view);
        list.setLayoutManager(new LinearLayoutManager(this));
        // The initial empty list keeps the screen blank until the reply arrives.
        adapter = new BaseQuickAdapter<ShareRewardBean, BaseViewHolder>(R.layout.dz_item_reward_list, new ArrayList<>()) {
            @Override
            protected void convert(BaseViewHolder helper, ShareRewardBean item) {
                ImageLoader.loadImageWithDefault(mContext, item.getHeadUrl(),
                        (ImageView) helper.getView(R.id.hv_item_reward_headphoto), R.drawable.bm_default_icon);
                // Plain string concatenation, so nickname "Ann" and comment "nice" give
                // "Ann：nice", and a null part prints as "null".
                helper.setText(R.id.tv_item_reward_reply, item.getNickname() + "：" + item.getComment());
                // An amount of 5 is shown as "+5".
                helper.setText(R.id.tv_item_reward_bmbeans, "+" + item.getAmount());
            }
        };
        list.setAdapter(adapter);
        Map<String, Object> params = RequestParamsUtils.getPublicParams(this);
        params.put("systemModule", "APP_SHARE");
        // When the extra is missing, -1 is sent as the target id.
        params.put("targetId", getIntent().getLongExtra("targetId", -1L));
        StoreDetailService.get().rewardRecords(params).enqueue(new StoreCallback<List<ShareRewardBean>>() {
            @Override
            protected void onSuccess(List<ShareRewardBean> content) {
                // setNewData swaps in the whole reply rather than appending, so a repeated load
                // never duplicates rows.
                adapter.setNewData(content);
            }

            @Override
            protected void onFailure(String msg) {
                Toast.makeText(RewardRecordActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
