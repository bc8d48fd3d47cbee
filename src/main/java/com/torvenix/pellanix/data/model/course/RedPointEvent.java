package com.torvenix.pellanix.data.model.course;

/**
 * Posted when the "my" tab's red points change: whether there is something unread, and the unread
 * message count (-1 when only a menu badge changed; the main screens keep their count then).
 */
public class RedPointEvent {
    public boolean hasRedPoint;
    public int msgNum;

    public RedPointEvent(boolean hasRedPoint, int msgNum) {
        this.hasRedPoint = hasRedPoint;
        this.msgNum = msgNum;
    }
}
