/*
 * Sends two independent wallet requests on create: one for coins, vouchers and rebate cards, and
 * one for the bean total. Each reply fills only its own rows, so their order does not matter. The
 * user id goes in the parameter map for the first request and as a separate argument for the
 * second.
 */
package com.torvenix.pellanix.mvp.ui.activity.task;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.pellanix.basecommonlib.utils.SignUtils;
import com.pellanix.basecommonlib.utils.UserManager;
import com.pellanix.virtual.R;
import com.torvenix.pellanix.mvp.model.WalletClient;
import com.torvenix.pellanix.mvp.presenter.MyPresenter;

import java.util.Map;

/**
 * The user's assets: coins, vouchers and rebate cards as the wallet answers them for the "my" tab,
 * and beans. A refused request (not signed in) shows the server's message.
 */
public class MyAssetsActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.web_title_assets);
        setContentView(R.layout.bm_activity_my_assets);
        MyPresenter.MyApi api = WalletClient.create(MyPresenter.MyApi.class);
        Map<String, Object> params = SignUtils.getPublicParams(this);
        params.put("userId", UserManager.getInstance().userId);
        MyPresenter.request(this, api.peas(params), peas -> {
            show(R.id.tv_assets_coins, R.string.assets_coins, peas.getBmbAmountStr());
            show(R.id.tv_assets_vouchers, R.string.assets_vouchers, peas.getVoucherNum());
            show(R.id.tv_assets_rebate_cards, R.string.assets_rebate_cards, peas.getBmbCardNum());
        });
        MyPresenter.request(this, api.beanTotal(UserManager.getInstance().userId, SignUtils.getPublicParams(this)),
                beans -> show(R.id.tv_assets_beans, R.string.assets_beans, beans));
    }

    /**
     * Formats the value into the string resource and sets it on the view; a null or empty value
     * shows as "0".
     */
    private void show(int view, int format, String value) {
        ((TextView) findViewById(view)).setText(getString(format, value == null || value.isEmpty() ? "0" : value));
    }
}
