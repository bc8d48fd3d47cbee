// Stand-in for the Matisse image picker library (repackaged in the app under this package): hands
// the choice on to the system picker.
package com.pellanix.forum.matisse.internal.entity;

/** Where a photo taken from the picker is stored: public or not, and the file provider's authority. */
public class CaptureStrategy {
    public final boolean isPublic;
    public final String authority;

    public CaptureStrategy(boolean isPublic, String authority) {
        this.isPublic = isPublic;
        this.authority = authority;
    }
}
