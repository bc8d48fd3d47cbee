/*
 * Reads giftBagId from the intent and requests the bag's details through RechargeGiftPresenterImpl
 * with the public parameters. showGiftDetails then fills in the name, content and remark. Errors
 * appear as a toast, and only when a message is given. The remaining RechargeGiftView callbacks
 * are empty on this screen.
 */
package com.torvenix.pellanix.mvp.ui.activity;

import android.text.TextUtils;
import android.widget.TextView;

import com.pellanix.basecommonlib.utils.ToastUtils;
import com.pellanix.virtual.R;
import com.torvenix.pellanix.mvp.ui.activity.base.BamenActivity;
import com.torvenix.pellanix.data.appdetails.GameGiftEntity;
import com.torvenix.pellanix.data.appdetails.GiftDetailsBean;
import com.torvenix.pellanix.data.appdetails.RechargeGiftDetailsEntity;
import com.torvenix.pellanix.data.appdetails.RechargeGiftListBean;
import com.torvenix.pellanix.data.model.appinfo.AppGiftCdk;
import com.torvenix.pellanix.mvp.contract.RechargeGiftContract;
import com.torvenix.pellanix.mvp.presenter.RechargeGiftPresenterImpl;
import com.torvenix.pellanix.util.RequestParamsUtils;

import java.util.List;
import java.util.Map;

/**
 * A gift bag's details (extra giftBagId, of the app appId): its name, what it holds and how to
 * use it.
 */
public class GiftDetailActivity extends BamenActivity implements RechargeGiftContract.RechargeGiftView {

    @Override
    public int getLayoutId() {
        return R.layout.activity_gift_detail;
    }

    @Override
    public void initView() {
        findViewById(R.id.gift_detail_back).setOnClickListener(v -> finish());
        Map<String, Object> params = RequestParamsUtils.getPublicParams(this);
        // A missing extra puts null under giftBagId, and the request is sent anyway.
        params.put("giftBagId", getIntent().getStringExtra("giftBagId"));
        new RechargeGiftPresenterImpl(this, this).getGiftDetails(params);
    }

    /**
     * Each text view is looked up on every call; name, content and remark map one to one to the
     * layout's three views.
     */
    @Override
    public void showGiftDetails(GiftDetailsBean giftInfo) {
        ((TextView) findViewById(R.id.gift_detail_name)).setText(giftInfo.getName());
        ((TextView) findViewById(R.id.gift_detail_content)).setText(giftInfo.getContent());
        ((TextView) findViewById(R.id.gift_detail_remark)).setText(giftInfo.getRemark());
    }

    @Override
    public void showError(String response) {
        // A null or empty message is ignored, so the screen stays as it is.
        if (!TextUtils.isEmpty(response)) {
            ToastUtils.showMessage(this, response);
        }
    }

    /**
     * Not used by the detail screen, like the other empty callbacks below.
     */
    @Override
    public void showRechargeGiftList(List<RechargeGiftListBean> list) {
    }

    @Override
    public void showGameGift(GameGiftEntity giftInfo) {
    }

    @Override
    public void showGiftCdk(AppGiftCdk appGift) {
    }

    @Override
    public void onReceiveRechargeGift(RechargeGiftDetailsEntity giftInfo) {
    }
}
