package com.pellanix.basecommonlib.entity;

/**
 * Event posted when the user's profile changed and the screens showing it should refresh.
 */
public class UpdateInfo {
}
