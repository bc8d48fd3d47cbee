package com.torvenix.pellanix.data.model.messageCenter;

/** The signed-in user's count of unread messages. */
public class UnReadMessageCountEntity {
    private int status;
    private String msg;
    private int content;

    public boolean isRequestSuccess() {
        return status == 1;
    }

    public int getContent() {
        return content;
    }
}
