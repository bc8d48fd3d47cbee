/*
 * Builds a focusable, wrap-content popup with share and report entries for one item, whose id and
 * state are fixed at construction. Share closes the menu and hands off to the share listener, if
 * one is set; report closes it and starts the report screen with the item's id under "video_id"
 * and its state under "state", whatever kind of item it is.
 */
package com.torvenix.forum.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.torvenix.forum.R;
import com.torvenix.gamevideo.mvp.view.activity.VideoReportingActivity;

/**
 * The "more" menu of a video (state "1") or post (state "2") in a list: share, handed to the
 * share listener, and report, which opens the report screen for the item.
 */
public class PostMoreMenu extends PopupWindow {

    public interface ShareListener {
        void showShareOperation();
    }

    private ShareListener shareListener;

    /**
     * Both click handlers capture context, so the menu holds that context for as long as the menu
     * itself lives.
     */
    public PostMoreMenu(Context context, String targetId, String state) {
        super(LayoutInflater.from(context).inflate(R.layout.findu_post_more_menu, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        setBackgroundDrawable(new ColorDrawable(0));
        getContentView().findViewById(R.id.tv_post_more_share).setOnClickListener(v -> {
            dismiss();
            if (shareListener != null) {
                shareListener.showShareOperation();
            }
        });
        getContentView().findViewById(R.id.tv_post_more_report).setOnClickListener(v -> {
            dismiss();
            Intent intent = new Intent(context, VideoReportingActivity.class);
            intent.putExtra("video_id", targetId);
            intent.putExtra("state", state);
            context.startActivity(intent);
        });
    }

    public void show(View anchor) {
        showAsDropDown(anchor);
    }

    /**
     * This and setOnShareListener write the same field, so the later call of either one wins.
     */
    public void setShareListener(ShareListener shareListener) {
        this.shareListener = shareListener;
    }

    public void setOnShareListener(ShareListener shareListener) {
        this.shareListener = shareListener;
    }
}
