package com.pellanix.forum.event;

/** The user's dress-up changed elsewhere (type 1: reload the lists). */
public class HeadUpdateEvent {
    private final int type;

    public HeadUpdateEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
