package com.torvenix.pellanix.mvp.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import com.torvenix.basecommonres.view.BmProgressButton;
import com.torvenix.chongya.e.c.DownloadView;

/**
 * The download button at the bottom of an app's detail screen: its text follows the download
 * state and it fills with the progress (see BmProgressButton). "blue" type shows white text on
 * blue.
 */
public class BmDetailProgressButton extends BmProgressButton implements DownloadView {

    private int progressBarVisibility = View.GONE;

    public BmDetailProgressButton(Context context) {
        super(context);
    }

    public BmDetailProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setType(String type) {
        if ("blue".equals(type)) {
            setBackgroundColor(0xFF0089FF);
            setTextColor(Color.WHITE);
        }
    }

    @Override
    public void setOnButtonListener(View.OnClickListener onButtonListener) {
        setOnClickListener(onButtonListener);
    }

    public void setProgress(int progress) {
        updateProgress(progress);
    }

    @Override
    public void setProgressBarVisibility(int visibility) {
        progressBarVisibility = visibility;
    }

}
