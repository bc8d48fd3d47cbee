package com.pellanix.basecommonlib.widget.photoSelector.widget;

import java.util.ArrayList;

/**
 * Callbacks of the photo selector views (see MultiPickResultView).
 */
public final class PhotoSelector {

    private PhotoSelector() {
    }

    public interface PhotoCallback {
        /** The user removed the photo at position. */
        void onPhotoDeleted(int position);

        /** Photos were added; paths is the whole current list. */
        void onPhotosChanged(ArrayList<String> paths);
    }
}
