/*
 * Same page-tracking base as ModifierActivity, but built on BamenActivity. Subclasses supply
 * getPageName, which onResume and onPause pass to TCAgent to start and end the page. getDeferred
 * returns VUiKit's deferred manager, and getActivity and getContext return the activity itself.
 */
package com.fennonor.home;

import android.app.Activity;
import android.content.Context;

import com.bamen.interfaces.VUiKit;
import com.torvenix.pellanix.mvp.ui.activity.base.BamenActivity;
import com.tendcloud.tenddata.TCAgent;

public abstract class VActivity extends BamenActivity {

    abstract public String getPageName( );

    protected org.jdeferred.android.AndroidDeferredManager getDeferred() {
        return VUiKit.defer();
    }
    @Override
    protected void onResume() {
        super.onResume();
        TCAgent.onPageStart(this, getPageName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        TCAgent.onPageEnd(this, getPageName());
    }

    public Activity getActivity(){return this;}

    public  Context getContext() {
        return this;
    }
}
