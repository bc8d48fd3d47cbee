package com.torvenix.pellanix.mvp.contract;

import com.cyrebex.bean.MJBDataInfo;
import com.torvenix.pellanix.data.model.appinfo.UpdateVersion;
import com.torvenix.pellanix.data.model.home.AdvContentData;

/**
 * The start screen's and the settings' checks: the app's configuration for this channel and
 * version, the app's newest version, and the start advert. The two screens name the answers
 * differently; each answer reaches both names.
 */
public interface VersionContract {

    interface View2 {
        default void onDataInfo(MJBDataInfo data) {
        }

        default void onDataCollected(MJBDataInfo data) {
        }

        default void onUpdateVersion(UpdateVersion updateVersion) {
        }

        default void onVersionChecked(UpdateVersion updateVersion) {
        }

        void onAdvContent(AdvContentData advContent);
    }

    interface Presenter {
        /** The configuration for this channel and version code. */
        void checkVersion(String channel, String versionCode);

        /** Whether a newer version of the app than this one is out. */
        void checkVersion(String packageName, String versionName, int versionCode);

        void loadAdvContent();
    }
}
