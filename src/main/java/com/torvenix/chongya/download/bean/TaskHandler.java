package com.torvenix.chongya.download.bean;

/**
 * What handles a download task while it runs (set on the task by the download framework).
 */
public interface TaskHandler {
}
