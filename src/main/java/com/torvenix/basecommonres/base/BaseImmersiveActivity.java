package com.torvenix.basecommonres.base;

import com.pellanix.basecommonlib.utils.StatusBarUtils;

/**
 * Screen drawn under a transparent status bar with dark icons; its layout leaves room for the
 * status bar where it needs to.
 */
public abstract class BaseImmersiveActivity extends BmBaseActivity {

    @Override
    protected void setStatusBar() {
        StatusBarUtils.setTransparent(this);
        StatusBarUtils.setDarkMode(this, true);
    }
}
