/*
 * Builds a bottom popup from gv_share_dialog and routes its four platform buttons and its cancel
 * button to one click handler. The constructors fix the share link. The id-based ones build it
 * from the BAMEN_H5_DOMAIN resource and the video id, while the bean-based one takes the link,
 * title and text from the bean. A click dismisses the popup, picks the platform from the button id
 * and shares a web link through ShareAction. Only a successful share reports the stored position
 * to the callback.
 */
package com.torvenix.gamevideo.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.torvenix.chongya.e.c.ResultCallback;
import com.torvenix.gamevideo.R;
import com.torvenix.gamevideo.bean.VideoShareBean;
import com.torvenix.resource.ResourceConfig;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

/**
 * The share panel at the bottom of the screen: one button per platform and a cancel button. A
 * video is shared by its id (its page on the H5 domain), or a post or video by a VideoShareBean.
 * After a share succeeds, the callback gets the list position of the shared item.
 */
public class ShareDialog implements View.OnClickListener {
    private final Context context;
    private final PopupWindow popupWindow;
    private String shareUrl;
    private String title;
    private String content;
    private int position;
    private ResultCallback<Integer> callback;

    public ShareDialog(Context context, int videoId, int position) {
        this.context = context;
        this.position = position;
        // For example, video id 42 gives the domain value followed by video?video_id=42; title and
        // content stay null in this form.
        this.shareUrl = ResourceConfig.getString("BAMEN_H5_DOMAIN") + "video?video_id=" + videoId;
        this.popupWindow = createWindow();
    }

    /** The form the video pages use; their share needs nothing more than the video's id. */
    public ShareDialog(Context context, int videoId, int position, String type, boolean fromDetail) {
        this(context, videoId, position);
    }

    /**
     * Position is not set here and keeps its default of 0, which is what the callback then
     * receives.
     */
    public ShareDialog(Context context, boolean isVideo, VideoShareBean bean, boolean fromDetail) {
        this.context = context;
        this.shareUrl = bean.getShare_url();
        this.title = bean.getTitle();
        this.content = bean.getContent();
        this.popupWindow = createWindow();
    }

    private PopupWindow createWindow() {
        View view = LayoutInflater.from(context).inflate(R.layout.gv_share_dialog, null);
        view.findViewById(R.id.gv_share_wechat).setOnClickListener(this);
        view.findViewById(R.id.gv_share_moments).setOnClickListener(this);
        view.findViewById(R.id.gv_share_qq).setOnClickListener(this);
        view.findViewById(R.id.gv_share_qzone).setOnClickListener(this);
        view.findViewById(R.id.gv_share_cancel).setOnClickListener(this);
        PopupWindow window = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        window.setOutsideTouchable(true);
        return window;
    }

    /**
     * Takes an untyped callback; both setters write the same field, so the later call wins.
     */
    public void setResultCallback(ResultCallback callback) {
        this.callback = callback;
    }

    public void setCallback(ResultCallback<Integer> callback) {
        this.callback = callback;
    }

    public void show(View anchor) {
        popupWindow.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }

    public void showAtView(View anchor) {
        show(anchor);
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The popup closes on every click, cancel included, before any check.
        popupWindow.dismiss();
        // Nothing is shared for cancel, an empty link or a context that is not an Activity, since
        // ShareAction is built on an Activity.
        if (id == R.id.gv_share_cancel || TextUtils.isEmpty(shareUrl) || !(context instanceof Activity)) {
            return;
        }
        // Any id other than WeChat, Moments or QQ maps to QZONE, which covers the Qzone button.
        SHARE_MEDIA platform = id == R.id.gv_share_wechat ? SHARE_MEDIA.WEIXIN
                : id == R.id.gv_share_moments ? SHARE_MEDIA.WEIXIN_CIRCLE
                : id == R.id.gv_share_qq ? SHARE_MEDIA.QQ : SHARE_MEDIA.QZONE;
        UMWeb web = new UMWeb(shareUrl);
        web.setTitle(title);
        web.setDescription(content);
        new ShareAction((Activity) context).withMedia(web).setPlatform(platform).setCallback(new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA media) {
            }

            @Override
            public void onResult(SHARE_MEDIA media) {
                // Only a successful share reports the position; start, error and cancel do
                // nothing.
                if (callback != null) {
                    callback.onResult(position);
                }
            }

            @Override
            public void onError(SHARE_MEDIA media, Throwable t) {
            }

            @Override
            public void onCancel(SHARE_MEDIA media) {
            }
        }).share();
    }
}
