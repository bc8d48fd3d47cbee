package com.pellanix.forum.ui.contract.view;

/** The screen whose collected-post rows have a menu, handed to its list's adapter. */
public interface TopicItemMenuListener {
}
