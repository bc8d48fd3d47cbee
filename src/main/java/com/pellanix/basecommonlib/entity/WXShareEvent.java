package com.pellanix.basecommonlib.entity;

/**
 * Event posted by the WeChat entry screen when a share to WeChat succeeded.
 */
public class WXShareEvent {
}
