/*
 * Builds an alert whose body is a vertical list of the entity's rewards, bound by
 * RecurringUserAdapter, under a title with an OK button that dismisses.
 */
package com.torvenix.pellanix.mvp.ui.dialog;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.pellanix.virtual.R;
import com.torvenix.pellanix.data.model.userinfo.BmRecurringUserEntity;
import com.torvenix.pellanix.mvp.ui.adapter.RecurringUserAdapter;

/** Welcomes back a returning user with the rewards offered to them, each with its icon and count. */
public class RecurringUserDialog extends AlertDialog {

    public RecurringUserDialog(Context context, BmRecurringUserEntity entity) {
        super(context);
        RecyclerView rewards = new RecyclerView(context);
        rewards.setLayoutManager(new LinearLayoutManager(context));
        // The reward list goes straight to the adapter; the dialog keeps no other reference to the
        // entity.
        rewards.setAdapter(new RecurringUserAdapter(entity.getReward()));
        setTitle(R.string.shell_recurring_title);
        setView(rewards);
        setButton(BUTTON_POSITIVE, context.getString(R.string.shell_ok), (dialog, which) -> dismiss());
    }
}
