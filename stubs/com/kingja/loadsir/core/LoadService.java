// Stand-in for LoadSir (not served by Maven Central): switches a registered view's frame between the view and its load states.
package com.kingja.loadsir.core;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.kingja.loadsir.callback.Callback;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

public class LoadService {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<Class<? extends Callback>, Callback> callbacks = new HashMap<>();
    private final Map<Class<? extends Callback>, View> callbackViews = new HashMap<>();
    private final Callback.OnReloadListener onReloadListener;
    private final FrameLayout loadLayout;
    private final View successView;

    LoadService(Object target, Callback.OnReloadListener onReloadListener, LoadSir loadSir) {
        this.onReloadListener = onReloadListener;
        if (target instanceof Activity) {
            ViewGroup content = ((Activity) target).findViewById(android.R.id.content);
            successView = content.getChildAt(0);
        } else if (target instanceof View) {
            successView = (View) target;
        } else {
            throw new IllegalArgumentException("LoadSir can only register a View or an Activity, not " + target);
        }
        // Each registration holds the very Callback objects added to the builder, shared with
        // every other view registered from this LoadSir; LoadSir itself gives each registered view
        // its own copy of them.
        for (Callback callback : loadSir.callbacks) {
            callbacks.put(callback.getClass(), callback);
        }
        Context context = successView.getContext();
        loadLayout = new FrameLayout(context);
        ViewGroup parent = (ViewGroup) successView.getParent();
        ViewGroup.LayoutParams params = successView.getLayoutParams();
        if (parent != null) {
            int index = parent.indexOfChild(successView);
            parent.removeViewAt(index);
            if (params != null) {
                parent.addView(loadLayout, index, params);
            } else {
                parent.addView(loadLayout, index);
            }
        } else if (params != null) {
            loadLayout.setLayoutParams(params);
        }
        loadLayout.addView(successView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (loadSir.defaultCallback != null) {
            showCallback(loadSir.defaultCallback);
        }
    }

    /** Shows the registered view again and hides every state view. */
    public void showSuccess() {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                for (View view : callbackViews.values()) {
                    view.setVisibility(View.GONE);
                }
                successView.setVisibility(View.VISIBLE);
            }
        });
    }

    /** Hides the registered view and shows the view of the given state, building it the first time. */
    public void showCallback(final Class<? extends Callback> callback) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                View shown = viewOf(callback);
                for (View view : callbackViews.values()) {
                    view.setVisibility(view == shown ? View.VISIBLE : View.GONE);
                }
                successView.setVisibility(View.GONE);
            }
        });
    }

    /** Hands the given state's view (built now if needed) to transport, to change its content. */
    public LoadService setCallBack(final Class<? extends Callback> callback, final Transport transport) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                transport.order(loadLayout.getContext(), viewOf(callback));
            }
        });
        return this;
    }

    private View viewOf(Class<? extends Callback> type) {
        View view = callbackViews.get(type);
        if (view != null) {
            return view;
        }
        // LoadSir throws IllegalArgumentException when asked for a state that was never added to
        // the builder; this stub does not throw.
        Callback callback = callbacks.get(type);
        if (callback == null) {
            // A state that was not added to the builder is made from its no-argument constructor.
            callback = newInstance(type);
            callbacks.put(type, callback);
        }
        view = callback.createView(loadLayout, onReloadListener);
        view.setVisibility(View.GONE);
        loadLayout.addView(view, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        callbackViews.put(type, view);
        return view;
    }

    private static Callback newInstance(Class<? extends Callback> type) {
        try {
            Constructor<? extends Callback> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (Exception e) {
            throw new IllegalArgumentException("Cannot create the LoadSir callback " + type.getName(), e);
        }
    }

    private void runOnMain(Runnable action) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            action.run();
        } else {
            mainHandler.post(action);
        }
    }
}
