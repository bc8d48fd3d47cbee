/*
 * Declares what a download view must do: show progress, an app's status, a button listener and
 * progress bar visibility.
 */
package com.torvenix.chongya.e.c;

import android.view.View;

import com.torvenix.downframework.data.entity.AppInfo;

/**
 * Download view interface
 */
public interface DownloadView {

    void updateProgress(int progress);

    void setOnButtonListener(View.OnClickListener onButtonListener);

    void updateStatus(AppInfo appInfo);

    void setProgressBarVisibility(int visibility);

}
