// Stand-in for XPopup (not served by Maven Central): loads one image of the image viewer popup.
package com.lxj.xpopup.interfaces;

import android.widget.ImageView;

public interface XPopupImageLoader {

    /** Loads uri, the viewer's image at position, into imageView. */
    void loadImage(int position, Object uri, ImageView imageView);
}
