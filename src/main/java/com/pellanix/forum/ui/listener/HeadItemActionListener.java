package com.pellanix.forum.ui.listener;

/** A dress-up tab that the "not owned" grids belong to. */
public interface HeadItemActionListener {
}
