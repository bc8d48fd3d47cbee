package com.pellanix.forum.ui.mvp.view;

/** The screen listing posts of a user's topic page, handed to its list's adapter. */
public interface TopicActions {
}
