package com.torvenix.pellanix.mvp.ui.dialog;

import android.content.Context;
import android.support.v7.app.AlertDialog;

import com.pellanix.virtual.R;
import com.torvenix.pellanix.data.cashflow.VipUnreadSumBean;

/** Shows the VIP rebate the user hasn't seen yet; shown once a run (hasShown). */
public class VipUnreadDialog extends AlertDialog {
    public static boolean hasShown;

    public VipUnreadDialog(Context context, VipUnreadSumBean bean) {
        super(context);
        setTitle(R.string.shell_vip_rebate_title);
        setMessage(context.getString(R.string.shell_vip_rebate_message, bean.getAmount()));
        setButton(BUTTON_POSITIVE, context.getString(R.string.shell_ok), (dialog, which) -> dismiss());
    }
}
