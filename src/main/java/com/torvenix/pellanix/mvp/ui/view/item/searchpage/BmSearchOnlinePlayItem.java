package com.torvenix.pellanix.mvp.ui.view.item.searchpage;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellanix.basecommonlib.AppConstants;

/** The online play entry over the results of the online searches; a tap opens its address. */
public class BmSearchOnlinePlayItem extends LinearLayout {

    public BmSearchOnlinePlayItem(Context context) {
        super(context);
        setPadding(24, 16, 24, 16);
        TextView entry = new TextView(context);
        entry.setTextColor(Color.BLACK);
        entry.setText("在线玩");
        addView(entry);
        setOnClickListener(v -> getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AppConstants.onlinePlayEntry))));
    }
}
