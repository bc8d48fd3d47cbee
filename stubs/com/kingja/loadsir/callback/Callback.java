// Stand-in for LoadSir (not served by Maven Central): one load state (loading, empty, error...) shown in place of a registered view.
package com.kingja.loadsir.callback;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class Callback {

    /** The layout id of this state's view, inflated into the load layout the first time it is shown. */
    protected abstract int onCreateView();

    /**
     * Called when this state's view is clicked. Returning true handles the click here, so the
     * service's OnReloadListener is not called.
     */
    protected boolean onReloadEvent(Context context, View view) {
        return false;
    }

    /**
     * For LoadService: inflates this state's view for parent (not attached). A click on it goes to
     * onReloadEvent, and to listener (if any) when onReloadEvent does not handle it.
     */
    public final View createView(ViewGroup parent, final OnReloadListener listener) {
        final Context context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(onCreateView(), parent, false);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!onReloadEvent(context, v) && listener != null) {
                    listener.onReload(v);
                }
            }
        });
        return view;
    }

    public interface OnReloadListener {
        void onReload(View v);
    }
}
