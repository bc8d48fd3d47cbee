package com.pellanix.forum.ui.listener;

import com.pellanix.forum.http.bean.forum.TopicInfo;

/** A post list told when one of its videos starts playing. */
public interface RefreshableFragment {
    void onVideoPlay(TopicInfo topic);
}
