package com.torvenix.pellanix.widget.banner;

/** Told the position of the banner image clicked. */
public interface OnBannerClickListener {
    void OnBannerClick(int position);
}
