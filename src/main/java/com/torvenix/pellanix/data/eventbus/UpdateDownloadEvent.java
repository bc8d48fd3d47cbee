package com.torvenix.pellanix.data.eventbus;

/** Asks the app detail screen to start its app's download again (e.g. after a permission). */
public class UpdateDownloadEvent {
}
