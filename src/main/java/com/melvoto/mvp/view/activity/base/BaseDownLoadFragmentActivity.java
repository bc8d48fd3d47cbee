package com.melvoto.mvp.view.activity.base;

import com.torvenix.pellanix.mvp.ui.activity.base.BaseObserverFragmentActivity;

/**
 * Base of the trading screens that show a game's download button: download progress and state
 * changes reach onDownloadUpdate.
 */
public abstract class BaseDownLoadFragmentActivity extends BaseObserverFragmentActivity {

    @Override
    public int updateProgress(Object appInfo) {
        return onDownloadUpdate(appInfo);
    }

    @Override
    public void onAppUpdated(Object appInfo) {
        onDownloadUpdate(appInfo);
    }

    /** An app's download changed; the result is not used. */
    public int onDownloadUpdate(Object appInfo) {
        return 0;
    }
}
