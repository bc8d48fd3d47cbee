/*
 * Binds each download task row: the app name, a status note chosen from the download state, the
 * progress bar, the icon, and the action button, which reads the whole AppInfo to draw its own
 * state. The action and delete buttons are registered as child clicks, so the screen's child-click
 * listener tells them apart by view id.
 */
package com.torvenix.pellanix.mvp.ui.adapter;

import android.widget.ImageView;
import android.widget.ProgressBar;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pellanix.basecommonlib.image.ImageLoader;
import com.pellanix.virtual.R;
import com.torvenix.basecommonres.view.BmProgressButton;
import com.torvenix.chongya.e.DownloadConstants.DownloadStatus;
import com.torvenix.downframework.data.entity.AppInfo;
import com.torvenix.downframework.utils.DownloadPaths;

import java.util.List;

/**
 * Rows of the download list: each app with its progress, its state on the action button
 * (pause, continue, retry, install, start) and a delete button.
 */
public class DownloadTaskAdapter extends BaseQuickAdapter<AppInfo, BaseViewHolder> {

    public DownloadTaskAdapter(List<AppInfo> data) {
        super(R.layout.item_download_task, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AppInfo app) {
        String note;
        switch (app.getState()) {
            case DownloadStatus.LOADING:
            case DownloadStatus.CANCEL:
                // Loading and cancelled tasks show bytes done over total size, each formatted by
                // DownloadPaths.formatSize, so a stopped download still shows how far it got.
                note = DownloadPaths.formatSize(app.getLoadNum()) + "/" + DownloadPaths.formatSize(app.getGameSize());
                break;
            case DownloadStatus.FAILURE:
                note = "下载失败";
                break;
            case DownloadStatus.SUCCESS:
                note = "下载完成";
                break;
            default:
                // Any state not listed above falls back to the waiting-to-download note.
                note = "等待下载";
                break;
        }
        helper.setText(R.id.item_download_list_title, app.getAppname())
                .setText(R.id.item_download_list_note, note)
                .addOnClickListener(R.id.item_download_list_action)
                .addOnClickListener(R.id.item_download_list_delete);
        ((ProgressBar) helper.getView(R.id.item_download_list_progress)).setProgress(app.getProgress());
        ((BmProgressButton) helper.getView(R.id.item_download_list_action)).updateStatus(app);
        ImageLoader.loadIcon(mContext, app.getIcon(), (ImageView) helper.getView(R.id.item_download_list_icon));
    }
}
