package com.pellanix.forum.ui.view.listener;

import java.util.Map;

/** Receives a post row's upvote (or its withdrawal) to send to the forum server. */
public interface OnItemClickListener {
    void onUpvote(Map<String, String> params);
}
