/*
 * Sets up the action bar and two text views, then asks RealNamePresenter for the user's ID record,
 * using the public parameters plus the current token. The reply arrives in onUserInfoLoaded, which
 * fills in the name and the ID number after hideMiddle has masked it. The other
 * RealNameContract.View callbacks are left empty, since this screen only displays.
 */
package com.torvenix.pellanix.mvp.ui.activity;

import android.widget.TextView;

import com.pellanix.basecommonlib.utils.ObjectUtils;
import com.pellanix.basecommonlib.utils.UserManager;
import com.pellanix.virtual.R;
import com.torvenix.pellanix.data.events.DataObjectEvent;
import com.torvenix.pellanix.data.model.userinfo.BmUserIDInfo;
import com.torvenix.pellanix.mvp.contract.RealNameContract;
import com.torvenix.pellanix.mvp.presenter.RealNamePresenter;
import com.torvenix.pellanix.mvp.ui.activity.base.BamenActivity;
import com.torvenix.pellanix.util.RequestParamsUtils;
import com.torvenix.pellanix.widget.BamenActionBar;

import java.util.Map;

/** Shows the real name and the (partly hidden) ID number of a user who passed the real-name check. */
public class AuthenticationMsgActivity extends BamenActivity implements RealNameContract.View {
    private TextView nameTv;
    private TextView cardTv;

    @Override
    public int getLayoutId() {
        return R.layout.activity_authentication_msg;
    }

    @Override
    public void initView() {
        BamenActionBar actionBar = findViewById(R.id.id_bab_activity_authenticationMsg_actionBar);
        actionBar.setActionBarBackgroundColor("#ffffff");
        actionBar.setBackBtnResource(com.torvenix.forum.R.drawable.back_black);
        actionBar.setMiddleTitle(R.string.real_name_title, "#000000");
        actionBar.getBackBtn().setOnClickListener(v -> finish());
        nameTv = findViewById(R.id.id_tv_activity_authenticationMsg_name);
        cardTv = findViewById(R.id.id_tv_activity_authenticationMsg_cardId);
        // The token comes from the stored user info, and the request is sent as soon as the views
        // exist.
        Map<String, Object> params = RequestParamsUtils.getPublicParams(this);
        params.put("token", UserManager.getUserInfo().token);
        new RealNamePresenter(this, this).getUserIdInfo(params);
    }

    @Override
    public void onUserInfoLoaded(BmUserIDInfo info) {
        // An empty info leaves both text views as the layout set them.
        if (!ObjectUtils.isEmpty(info)) {
            nameTv.setText(info.getRealName());
            cardTv.setText(hideMiddle(info.getIdCardNumber()));
        }
    }

    /** The first and last four characters shown, the rest as '*'. */
    private static String hideMiddle(String id) {
        // A null ID, or one of eight characters or fewer, is returned unmasked, since keeping four
        // at each end would leave nothing to hide.
        if (id == null || id.length() <= 8) {
            return id;
        }
        StringBuilder masked = new StringBuilder(id.substring(0, 4));
        // One '*' per hidden character keeps the length: an 18-character ID keeps characters 0–3
        // and 14–17 and shows ten stars between them.
        for (int i = 4; i < id.length() - 4; i++) {
            masked.append('*');
        }
        return masked.append(id.substring(id.length() - 4)).toString();
    }

    /**
     * Not used on this screen.
     */
    @Override
    public void onSendCodeResult(DataObjectEvent event) {
    }

    @Override
    public void onAuthResult(boolean success) {
    }
}
