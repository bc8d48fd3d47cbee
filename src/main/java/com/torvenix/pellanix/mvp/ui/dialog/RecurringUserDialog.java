package com.torvenix.pellanix.mvp.ui.dialog;

import android.content.Context;
import android.support.v7.app.AlertDialog;

import com.pellanix.virtual.R;
import com.torvenix.pellanix.data.model.userinfo.BmRecurringUserEntity;

/** Welcomes back a returning user with the rewards offered to them. */
public class RecurringUserDialog extends AlertDialog {

    public RecurringUserDialog(Context context, BmRecurringUserEntity entity) {
        super(context);
        StringBuilder rewards = new StringBuilder();
        for (BmRecurringUserEntity.Reward reward : entity.getReward()) {
            rewards.append(reward.getName()).append('\n');
        }
        setTitle(R.string.shell_recurring_title);
        setMessage(rewards.toString().trim());
        setButton(BUTTON_POSITIVE, context.getString(R.string.shell_ok), (dialog, which) -> dismiss());
    }
}
