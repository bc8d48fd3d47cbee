package com.pellanix.basecommonlib.widget.photoSelector.event;

/**
 * EventBus event: the picked photo at position was deleted.
 */
public class PhotoDeleteEvent {

    public final int position;

    public PhotoDeleteEvent(int position) {
        this.position = position;
    }
}
