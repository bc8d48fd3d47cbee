// Stand-in for LoadSir (not served by Maven Central): wraps a view in a frame that switches between it and load-state views.
package com.kingja.loadsir.core;

import com.kingja.loadsir.callback.Callback;

import java.util.ArrayList;
import java.util.List;

public class LoadSir {

    private static volatile LoadSir defaultLoadSir;

    final List<Callback> callbacks;
    final Class<? extends Callback> defaultCallback;

    private LoadSir(Builder builder) {
        this.callbacks = new ArrayList<>(builder.callbacks);
        this.defaultCallback = builder.defaultCallback;
    }

    public static LoadSir getDefault() {
        if (defaultLoadSir == null) {
            synchronized (LoadSir.class) {
                if (defaultLoadSir == null) {
                    defaultLoadSir = new Builder().build();
                }
            }
        }
        return defaultLoadSir;
    }

    /**
     * Wraps target (a View, or an Activity's content view) in a new frame put where the target
     * was. Clicks on a state view call onReloadListener (which may be null).
     */
    public LoadService register(Object target, Callback.OnReloadListener onReloadListener) {
        return new LoadService(target, onReloadListener, this);
    }

    public static class Builder {

        private final List<Callback> callbacks = new ArrayList<>();
        private Class<? extends Callback> defaultCallback;

        public Builder addCallback(Callback callback) {
            callbacks.add(callback);
            return this;
        }

        /** The state shown as soon as a view is registered; without one the view itself shows. */
        public Builder setDefaultCallback(Class<? extends Callback> callback) {
            this.defaultCallback = callback;
            return this;
        }

        public LoadSir build() {
            return new LoadSir(this);
        }
    }
}
