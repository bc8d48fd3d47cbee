// Stand-in for XPopup (not served by Maven Central): told when the image viewer moves to another image.
package com.lxj.xpopup.interfaces;

import com.lxj.xpopup.core.ImageViewerPopupView;

public interface OnSrcViewUpdateListener {

    /** The viewer now shows the image at position; the receiver may give it that image's source view. */
    void onSrcViewUpdate(ImageViewerPopupView popupView, int position);
}
