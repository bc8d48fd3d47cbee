/*
 * Lists installed apps that have updates and picks each row's action button from the download
 * state. A finished download shows a launch or install button depending on the app status, a
 * running or cancelled one shows an in-progress label, and every other state shows an update
 * button with an optional ignore control. Version and size text is coloured either through inline
 * HTML or through buildVersionText, and tapping the icon opens a detail page chosen from the app's
 * ids.
 */
package com.torvenix.pellanix.mvp.ui.adapter;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;

import com.pellanix.basecommonlib.image.ImageLoader;
import com.pellanix.virtual.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torvenix.pellanix.util.JumpUtils;
import com.torvenix.chongya.e.DownloadConstants.DownloadStatus;
import com.torvenix.downframework.data.entity.AppInfo;
import com.torvenix.downframework.utils.DownloadPaths;
import com.torvenix.gamevideo.utils.JumpRecorder;

import java.util.List;

/**
 * Raw BaseQuickAdapter; every item is cast to AppInfo in convert.
 */
public class DownloadUpdateAdapter extends BaseQuickAdapter {

    public DownloadUpdateAdapter(List data) {
        super(R.layout.item_download_update, data);
    }

    @Override
    @SuppressLint("ResourceAsColor")
    protected void convert(BaseViewHolder helper, Object item) {
        bindItem(helper, (AppInfo) item);
    }


    /**
     * 根据应用状态显示启动、安装、更新中或更新按钮
     */
    @SuppressLint("ResourceAsColor")
    protected void bindItem(BaseViewHolder helper, AppInfo appInfo) {
        Spanned desc;
        helper.setText(R.id.item_download_list_title, appInfo.getAppname());
        String size;
        // Every branch sets the action label, background, note and the visibility of the extra
        // control, because rows are reused.
        switch (appInfo.getState()) {
            case DownloadStatus.SUCCESS:
                // App status 2 gets the launch button; any other status with a finished download
                // gets the install button.
                if (appInfo.getAppstatus() == 2)  //启动
                {
                    String gameDownloaded = "";
                    gameDownloaded = (!TextUtils.isEmpty(appInfo.getVersion()) && !"null".equals(appInfo.getVersion()))
                            ? appInfo.getVersion() : "";

                    size = DownloadPaths.formatSize(appInfo.getGameSize());
                    // The version is drawn in dark grey and the size in light grey; an empty size
                    // or "0M" is left out of the note.
                    String downloaded = "<font color='#323232'>" + gameDownloaded + " </font>" +
                            "<font color='#9E9E9E'>" +
                            (TextUtils.isEmpty(size) || TextUtils.equals("0M", size) ? "" : size) +
                            "</font>";


                    //启动
                    helper.setText(R.id.item_download_list_action, "启动")
                            .setBackgroundRes(R.id.item_download_list_action, com.torvenix.forum.R.drawable.bm_selector_button_newgreen)
                            .addOnClickListener(R.id.item_download_list_action)
                            .setText(R.id.item_download_list_note, Html.fromHtml(downloaded))
                            .setTextColor(R.id.item_download_list_action, mContext.getResources().getColor(com.torvenix.forum.R.color.white))
                            .setGone(R.id.item_download_opration, false);
                } else     //安装
                {
                    // Uses the same version clean-up as the launch branch, but builds the note
                    // with spans instead of HTML.
                    size = DownloadPaths.formatSize(appInfo.getGameSize());
                    String gameDownloaded = "";
                    gameDownloaded = (!TextUtils.isEmpty(appInfo.getVersion()) && !"null".equals(appInfo.getVersion()))
                            ? appInfo.getVersion() : "";
                    desc = buildVersionText(gameDownloaded, size);

                    helper.setText(R.id.item_download_list_action, "安装")
                            .setBackgroundRes(R.id.item_download_list_action, com.torvenix.forum.R.drawable.bm_selector_button_newblue)
                            .addOnClickListener(R.id.item_download_list_action)
                            .setText(R.id.item_download_list_note, desc)
                            .setTextColor(R.id.item_download_list_action, mContext.getResources().getColor(com.torvenix.forum.R.color.white))
                            .setGone(R.id.item_download_opration, false);
                }
                break;

            // Loading and cancelled downloads share the in-progress label, and no click listener
            // is added to the button here.
            case DownloadStatus.LOADING:
            case DownloadStatus.CANCEL:
                helper.setText(R.id.item_download_list_action, "更新中")
                        .setText(R.id.item_download_list_note, "更新中,可到下载任务中查看")
                        .setBackgroundRes(R.id.item_download_list_action, R.drawable.bm_shape_downloading)
                        .setTextColor(R.id.item_download_list_action, mContext.getResources().getColor(com.torvenix.forum.R.color.color_00B6ED))
                        .setGone(R.id.item_download_opration, false);
                break;
            // Any other state offers an update; the extra control is hidden when the app is marked
            // to ignore updates.
            default:
                size = DownloadPaths.formatSize(appInfo.getGameSize());
                String version = (!TextUtils.isEmpty(appInfo.getVersion()) && !"null".equals(appInfo.getVersion()))
                        ? appInfo.getVersion() : "";
                desc = buildVersionText(version, size);
                helper.setText(R.id.item_download_list_note, desc);
                // A mod list id of 3 replaces the version note with a red signature error message;
                // any other id keeps the version text.
                helper.setText(R.id.item_download_list_action, "更新")
                        .addOnClickListener(R.id.item_download_list_action)
                        .addOnClickListener(R.id.item_download_opration)
                        .setText(R.id.item_download_list_note,
                        appInfo.getModListId() == 3L ?
                        //签名错误提示
                        Html.fromHtml("<font color='#E63946'>签名错误！请更新游戏进行修复</font>") : desc)
                        .setBackgroundRes(R.id.item_download_list_action, com.torvenix.forum.R.drawable.bm_selector_button_newblue)
                        .setTextColor(R.id.item_download_list_action, mContext.getResources().getColor(com.torvenix.forum.R.color.white))
                        .setGone(R.id.item_download_opration, appInfo.isIgnoreUpdate());
                break;
        }

        // Loaded after the switch so the icon is set for every state.
        ImageLoader.loadIcon(mContext, appInfo.getIcon(), (ImageView) helper.getView(R.id.item_download_list_icon));
        // Setting a listener on each bind replaces the one left by the row's previous item.
        helper.getView(R.id.item_download_list_icon).setOnClickListener(view -> onIconClick(appInfo, view));
    }

    /**
     * 点击游戏图标
     */
    private void onIconClick(AppInfo model, View view) {
        // The source recorded for this package name is passed along, or an empty string if none
        // was recorded.
        String source = JumpRecorder.getString(model.getApppackagename(), "");
        // A non-zero mod detail id takes priority; otherwise the app id is sent, in both cases as
        // a one-element string array.
        if (model.getModDetailsId() != 0) {
            JumpUtils.jump(mContext, source, new String[]{String.valueOf(model.getModDetailsId())});
        } else {
            JumpUtils.jump(mContext, source, new String[]{String.valueOf(model.getAppid())});
        }
    }

    /**
     * Splits an "old->new" version and returns spans that colour the old part, the new part and
     * the size; text without "->" or an empty version returns an empty string.
     */
    private SpannableString buildVersionText(String version, String size) {
        if (TextUtils.isEmpty(version)) return new SpannableString("");
        SpannableString str = null;
        String[] subVersion = version.split("->");
        if (subVersion.length >= 2) {
            if (!TextUtils.isEmpty(size) && !TextUtils.equals("0M", size)) {
                // Example: version "1.0->1.2" with size "20M" gives "1.0 -> 1.2 20M"; the size
                // span runs from 3+4+3=10 to 3+5+3+3=14, covering the space and "20M".
                str = new SpannableString(subVersion[0] + " -> " + subVersion[1] + " " + size);
                //大小字体颜色
                str.setSpan(new ForegroundColorSpan(Color.parseColor("#9E9E9E")), subVersion[0].length() + 4 + subVersion[1].length(), subVersion[0].length() + 5 + subVersion[1].length() + size.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                str = new SpannableString(subVersion[0] + " -> " + subVersion[1]);
            }
            //版本号颜色
            str.setSpan(new ForegroundColorSpan(Color.parseColor("#323232")), 0, subVersion[0].length() + 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Starts right after "old -> " (old length plus four characters) and covers only the
            // new version number.
            str.setSpan(new ForegroundColorSpan(Color.parseColor("#00b6ec")), subVersion[0].length() + 4, subVersion[0].length() + 4 + subVersion[1].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // Reached when the split gave fewer than two parts, so no text was built.
        if (str == null) return new SpannableString("");
        return str;
    }


}
