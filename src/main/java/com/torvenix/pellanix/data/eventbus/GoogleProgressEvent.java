package com.torvenix.pellanix.data.eventbus;

/** Progress of installing the Google app bundle: which part (type) and its percent. */
public class GoogleProgressEvent {
    private final int type;
    private final int progress;

    public GoogleProgressEvent(int type, int progress) {
        this.type = type;
        this.progress = progress;
    }

    public int getType() {
        return type;
    }

    public int getProgress() {
        return progress;
    }
}
