package com.torvenix.forum.common;

import com.chad.library.adapter.base.BaseViewHolder;

/**
 * The row video state listener under the name some callers import; the same class as
 * {@link com.torvenix.forum.utils.VideoStateListener}.
 */
public class VideoStateListener extends com.torvenix.forum.utils.VideoStateListener {

    public VideoStateListener(BaseViewHolder holder) {
        super(holder);
    }
}
