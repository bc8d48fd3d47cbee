// Stand-in for the Matisse image picker library (repackaged in the app under this package): hands
// the choice on to the system picker.
package com.pellanix.forum.matisse;

import java.util.EnumSet;
import java.util.Set;

/** The kinds of media the picker offers. */
public enum MimeType {
    JPEG("image/jpeg"),
    PNG("image/png"),
    GIF("image/gif"),
    BMP("image/x-ms-bmp"),
    WEBP("image/webp");

    private final String mimeTypeName;

    MimeType(String mimeTypeName) {
        this.mimeTypeName = mimeTypeName;
    }

    public static Set<MimeType> ofImage() {
        return EnumSet.of(JPEG, PNG, GIF, BMP, WEBP);
    }

    @Override
    public String toString() {
        return mimeTypeName;
    }
}
