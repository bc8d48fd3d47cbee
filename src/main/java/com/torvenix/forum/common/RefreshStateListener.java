package com.torvenix.forum.common;

/**
 * The refresh state listener under the name some callers import; the same class as
 * {@link com.torvenix.forum.utils.RefreshStateListener}.
 */
public abstract class RefreshStateListener extends com.torvenix.forum.utils.RefreshStateListener {
}
