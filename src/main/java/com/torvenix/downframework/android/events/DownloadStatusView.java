package com.torvenix.downframework.android.events;

import android.content.Context;
import android.util.AttributeSet;

import com.torvenix.basecommonres.view.BmProgressButton;

/**
 * The download button under its older name: the same view as BmProgressButton (updateStatus,
 * updateProgress).
 */
public class DownloadStatusView extends BmProgressButton {

    public DownloadStatusView(Context context) {
        super(context);
    }

    public DownloadStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
