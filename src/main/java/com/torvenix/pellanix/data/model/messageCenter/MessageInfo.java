/*
 * Pairs a message id with its read flag (1 read, 0 unread); both fields have setters, so a kept
 * record can be marked read in place, and the id is a nullable Long.
 */
package com.torvenix.pellanix.data.model.messageCenter;

/** A private message kept on the device: read (1) or not (0). */
public class MessageInfo {

    private Long id;
    private int readStatus;

    public MessageInfo(Long id, int readStatus) {
        this.id = id;
        this.readStatus = readStatus;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getReadStatus() {
        return readStatus;
    }

    public void setReadStatus(int readStatus) {
        this.readStatus = readStatus;
    }
}
