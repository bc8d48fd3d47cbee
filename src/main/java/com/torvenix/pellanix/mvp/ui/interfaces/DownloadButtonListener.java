package com.torvenix.pellanix.mvp.ui.interfaces;

import android.view.View;

/**
 * Click listener of an app's download button or item. A screen overrides onButtonClick (the
 * button) or onViewClick (the item); onViewClick hands on to onButtonClick.
 */
public abstract class DownloadButtonListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        onViewClick(v);
    }

    public void onViewClick(View v) {
        onButtonClick(v);
    }

    public void onButtonClick(View view) {
    }
}
