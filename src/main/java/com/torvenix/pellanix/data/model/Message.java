package com.torvenix.pellanix.data.model;

/** An app-wide notice carried by EventBus; its status says what changed (-1006: the phone number). */
public class Message {
    private int status;

    public Message(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
