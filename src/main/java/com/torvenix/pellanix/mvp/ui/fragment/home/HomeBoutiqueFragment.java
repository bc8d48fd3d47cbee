package com.torvenix.pellanix.mvp.ui.fragment.home;

import android.support.v4.app.Fragment;

/**
 * The home tab's boutique page. The home tab stops its auto scroll while the pager is dragged and
 * starts it when the pager settles on it; the page has nothing that scrolls by itself.
 */
public class HomeBoutiqueFragment extends Fragment {

    public void startAutoScroll() {
    }

    public void stopAutoScroll() {
    }
}
