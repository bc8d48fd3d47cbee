package com.pellanix.forum.ui.mvp.view;

/** The screen listing the user's posts, handed to its list's adapter. */
public interface PostActions {
}
