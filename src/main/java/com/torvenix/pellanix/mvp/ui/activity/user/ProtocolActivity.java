/*
 * Screen that shows an agreement page in a Tencent X5 WebView under a white action bar with a
 * black back arrow. The int extra "Agreement" picks what is shown. Value 0 shows the built-in
 * protocol from the app's assets under a fixed title. Value 1 shows whatever title and URL the
 * caller passes. Pressing back finishes the screen.
 */
package com.torvenix.pellanix.mvp.ui.activity.user;

import android.view.View;

import butterknife.BindView;

import com.pellanix.virtual.R;
import com.torvenix.pellanix.mvp.ui.activity.base.BamenActivity;
import com.torvenix.pellanix.widget.BamenActionBar;
import com.tencent.smtt.sdk.WebView;

public class ProtocolActivity extends BamenActivity {
    @BindView(R.id.id_bab_activity_protocol_actionBar)
    BamenActionBar actionBar;
    @BindView(R.id.id_wv_activity_protocol_container)
    WebView protocolContainerWv;
    private int agreementType;

    @Override
    public void initView() {
        // A missing extra defaults to 0, so a plain launch shows the built-in protocol.
        agreementType = getIntent().getIntExtra("Agreement", 0);
        actionBar.setActionBarBackgroundColor("#ffffff");
        actionBar.setBackBtnResource(com.torvenix.forum.R.drawable.back_black);

        // Values other than 0 and 1 match no case, so the title stays unset and nothing is loaded.
        switch (agreementType) {
            case 0://默认
                actionBar.setMiddleTitle(R.string.protocols, "#000000");
                protocolContainerWv.loadUrl("file:///android_asset/protocol.html");
                break;
            case 1://按传入的标题和地址加载

                // Both strings come straight from the launching intent without checks, so the
                // caller must put "AgreementTitle" and "AgreementUrl" when sending type 1.
                String agreementTitle = getIntent().getStringExtra("AgreementTitle");
                String agreementUrl = getIntent().getStringExtra("AgreementUrl");
                actionBar.setMiddleTitle(agreementTitle, "#000000");
                protocolContainerWv.loadUrl(agreementUrl);
                break;
        }

        // This runs after the switch for every type, so the back button always closes the page.
        bindBackButton();
    }

    private void bindBackButton() {
        actionBar.getBackBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_protocol;
    }
}
