/*
 * Abstract base for plain Activity screens that reports page views to TCAgent. onResume starts and
 * onPause ends a page named by the subclass's getPageName. getDeferred hands out VUiKit's deferred
 * manager, and getActivity and getContext return the activity itself.
 */
package com.fennonor.home;

import android.app.Activity;
import android.content.Context;

import com.bamen.interfaces.VUiKit;
import com.tendcloud.tenddata.TCAgent;

public abstract class ModifierActivity extends Activity {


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
