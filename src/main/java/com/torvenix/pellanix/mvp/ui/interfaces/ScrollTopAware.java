package com.torvenix.pellanix.mvp.ui.interfaces;

/** A page of the home tab that knows whether its list is scrolled to the top. */
public interface ScrollTopAware {
    boolean isScrolledToTop();
}
