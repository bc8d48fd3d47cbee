package com.torvenix.pellanix.data.eventbus;

import java.io.File;

/** The Google app bundle's install ended: the file installed, or null when it failed. */
public class GoogleCompleteEvent {
    private final File downFile;

    public GoogleCompleteEvent(File downFile) {
        this.downFile = downFile;
    }

    public File getDownFile() {
        return downFile;
    }
}
