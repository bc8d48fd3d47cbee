/*
 * Builds an alert with a title, a message and two buttons: the positive one starts the coupon
 * package activity from the given context, the negative one dismisses.
 */
package com.torvenix.pellanix.mvp.ui.dialog;

import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AlertDialog;

import com.pellanix.virtual.R;
import com.torvenix.pellanix.mvp.ui.activity.user.CouponPackageActivity;

/** Tells a new user that the welcome vouchers can be received; "view" opens the coupon package. */
public class NewUserVoucherDialog extends AlertDialog {

    public NewUserVoucherDialog(Context context) {
        super(context);
        setTitle(R.string.shell_new_user_title);
        setMessage(context.getString(R.string.shell_new_user_message));
        setButton(BUTTON_POSITIVE, context.getString(R.string.shell_view),
                (dialog, which) -> context.startActivity(new Intent(context, CouponPackageActivity.class)));
        setButton(BUTTON_NEGATIVE, context.getString(R.string.shell_exit_cancel), (dialog, which) -> dismiss());
    }
}
