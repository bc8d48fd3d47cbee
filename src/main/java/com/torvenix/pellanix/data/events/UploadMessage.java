/*
 * Immutable event reporting an apk upload's progress: the share's identification, the progress
 * value and the size sent so far. All fields are final and set only by the constructor.
 */
package com.torvenix.pellanix.data.events;

/** Event: progress of an apk upload, named by the share's identification. */
public class UploadMessage {
    private final String identification;
    private final int progress;
    /**
     * A long, so sizes beyond the int range fit.
     */
    private final long currentSize;

    public UploadMessage(String identification, int progress, long currentSize) {
        this.identification = identification;
        this.progress = progress;
        this.currentSize = currentSize;
    }

    public String getIdentification() {
        return identification;
    }

    public int getProgress() {
        return progress;
    }

    public long getCurrentSize() {
        return currentSize;
    }
}
