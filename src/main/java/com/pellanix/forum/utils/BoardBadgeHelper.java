package com.pellanix.forum.utils;

import android.content.Context;
import android.widget.LinearLayout;

import com.pellanix.forum.http.bean.forum.ReplyComment;

/** Shows a reply author's title badges in a row. */
public class BoardBadgeHelper extends AvatarFrameHelper {

    public BoardBadgeHelper(Context context, ReplyComment reply, LinearLayout container) {
        super(context, reply, container);
    }
}
