/*
 * Builds a horizontal bar in code from a back image, a centred one-line title with weight 1, and a
 * download text that starts DownloadManagerActivity from the view's context. setHasDownload keeps
 * a flag and colours the download text red while it is true and black otherwise; hasDownload reads
 * the flag back. The download text is added as the last child, and BmHomepageDetailTitleView
 * relies on that when it inserts its search entry just before the last child.
 */
package com.torvenix.pellanix.mvp.ui.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvenix.pellanix.mvp.ui.activity.download.DownloadManagerActivity;

/**
 * Title bar of an app's detail screen: a back button, the title in the middle and a download
 * button (opening the download manager) that is marked while downloads run.
 */
public class GameDetailTitleView extends LinearLayout {

    private final ImageView backBtn;
    private final TextView middleTitle;
    private final TextView downloadBtn;
    private boolean hasDownload;

    public GameDetailTitleView(Context context) {
        this(context, null);
    }

    public GameDetailTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        backBtn = new ImageView(context);
        addView(backBtn, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        middleTitle = new TextView(context);
        middleTitle.setGravity(Gravity.CENTER);
        middleTitle.setSingleLine();
        addView(middleTitle, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        downloadBtn = new TextView(context);
        downloadBtn.setText("下载");
        downloadBtn.setTextColor(Color.BLACK);
        addView(downloadBtn, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // The click is wired once here, so callers only toggle the mark through setHasDownload.
        downloadBtn.setOnClickListener(v -> getContext().startActivity(new Intent(getContext(), DownloadManagerActivity.class)));
    }

    public ImageView getBackBtn() {
        return backBtn;
    }

    public void setBackBtnResource(int resId) {
        // The back image has no drawable until this is called, so until then it shows nothing.
        backBtn.setImageResource(resId);
    }

    public void setMiddleTitle(String title, int colorRes) {
        middleTitle.setText(title);
        // colorRes must be a colour resource id, which ContextCompat resolves; a plain ARGB value
        // or an unknown id throws Resources.NotFoundException.
        middleTitle.setTextColor(ContextCompat.getColor(getContext(), colorRes));
    }

    public TextView getMiddleTitle() {
        return middleTitle;
    }

    /** Marks the download button (red text) while any download runs. */
    public void setHasDownload(boolean hasDownload) {
        // The flag and the colour are changed together, so hasDownload matches what the bar shows.
        this.hasDownload = hasDownload;
        downloadBtn.setTextColor(hasDownload ? Color.RED : Color.BLACK);
    }

    public boolean hasDownload() {
        return hasDownload;
    }
}
