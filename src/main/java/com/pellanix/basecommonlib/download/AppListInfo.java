package com.pellanix.basecommonlib.download;

/**
 * Event telling that the list of apps changed.
 */
public class AppListInfo {
}
