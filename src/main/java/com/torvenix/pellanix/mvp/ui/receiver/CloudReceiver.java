package com.torvenix.pellanix.mvp.ui.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Told by the launcher that a page's desktop shortcut was pinned; the browser has already said so. */
public class CloudReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
