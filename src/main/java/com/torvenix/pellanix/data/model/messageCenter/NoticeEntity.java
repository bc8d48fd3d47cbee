package com.torvenix.pellanix.data.model.messageCenter;

import java.io.Serializable;

/** A notice opened from a push: its title and text. */
public class NoticeEntity implements Serializable {
    private String title;
    private String content;

    /** The message's id in the message centre's list. */
    private long id;

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
