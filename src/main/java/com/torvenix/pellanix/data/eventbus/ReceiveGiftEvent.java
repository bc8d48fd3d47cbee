package com.torvenix.pellanix.data.eventbus;

/**
 * A gift bag of a type (2: recharge gift) was received or not.
 */
public class ReceiveGiftEvent {
    private final int type;
    private final boolean received;

    public ReceiveGiftEvent(int type, boolean received) {
        this.type = type;
        this.received = received;
    }

    public int getType() {
        return type;
    }

    public boolean isReceived() {
        return received;
    }
}
