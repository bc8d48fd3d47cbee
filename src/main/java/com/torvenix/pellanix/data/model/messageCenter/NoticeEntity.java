package com.torvenix.pellanix.data.model.messageCenter;

import java.io.Serializable;

/** A notice opened from a push: its title and text. */
public class NoticeEntity implements Serializable {
    private String title;
    private String content;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
