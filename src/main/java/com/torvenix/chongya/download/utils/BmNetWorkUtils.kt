package com.torvenix.chongya.download.utils

/**
 * Network checks of the download task, on the common library's network state.
 */
class BmNetWorkUtils {
    companion object {
        /** True when the connected network is the mobile one. */
        fun isMobileData(): Boolean = com.pellanix.basecommonlib.utils.BmNetWorkUtils.isMobileConnected()
    }
}
