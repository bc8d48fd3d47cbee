package com.torvenix.downframework.data.entity;

/**
 * Posted (sticky) when no download is left, so the download service may stop.
 */
public class CloseServiceNotice {
}
