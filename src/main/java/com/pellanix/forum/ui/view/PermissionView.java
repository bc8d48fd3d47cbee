package com.pellanix.forum.ui.view;

/** The load states of a forum list. */
public interface PermissionView {
    default void onLoadStart(String message) {
    }

    default void onLoadError(String message) {
    }

    default void onLoadFinish(String message) {
    }

    default void onLoadFinish() {
    }
}
