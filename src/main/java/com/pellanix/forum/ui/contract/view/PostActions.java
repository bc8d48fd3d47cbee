package com.pellanix.forum.ui.contract.view;

/** The screen listing the user's collected posts, handed to its list's adapter. */
public interface PostActions {
}
