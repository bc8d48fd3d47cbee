package com.torvenix.pellanix.mvp.ui.view.item.homepage;

import android.content.Context;
import android.widget.LinearLayout;

import com.dueeeke.videoplayer.player.VideoViewManager;

/** A rank row of the home page, whose preview video plays in the shared player; release() stops it. */
public class BmHomeRankItem extends LinearLayout {

    public BmHomeRankItem(Context context) {
        super(context);
    }

    public void release() {
        VideoViewManager.instance().release();
    }
}
