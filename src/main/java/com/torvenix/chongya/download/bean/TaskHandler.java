package com.torvenix.chongya.download.bean;

/**
 * What a DownloadTask is run by; the task only holds it (getTaskHandler/setTaskHandler).
 */
public interface TaskHandler {
}
