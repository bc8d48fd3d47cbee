package com.torvenix.pellanix.mvp.ui.dialog;

import android.content.Context;

import com.torvenix.pellanix.data.cashflow.VipUnreadSumBean;

/** The VIP rebate dialog under the other main screen's name; the user info is asked for once a run (userInfoRequested). */
public class VipRebateDialog extends VipUnreadDialog {
    public static boolean userInfoRequested;

    public VipRebateDialog(Context context, VipUnreadSumBean bean) {
        super(context, bean);
    }
}
