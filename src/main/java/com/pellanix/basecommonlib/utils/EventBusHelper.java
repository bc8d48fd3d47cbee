/*
 * Wraps registration with the default EventBus and keeps a weak list of open activities, which the
 * lookup and finish methods work on. The first getInstance call registers lifecycle callbacks when
 * the app context is an Application; from then on each created activity is added and each
 * destroyed one removed. register also adds any activity handed to it. Every query first prunes
 * collected or destroyed entries through open() and skips activities that are finishing.
 */
package com.pellanix.basecommonlib.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.pellanix.basecommonlib.AppConstants;

import org.greenrobot.eventbus.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * Registers subscribers with the default EventBus and keeps track of the open activities: those
 * registered here and every activity created after the helper was first used.
 */
public class EventBusHelper {

    private static EventBusHelper instance;

    /**
     * Weak references, so tracking keeps no activity alive; all reads and changes happen while
     * holding the helper's lock.
     */
    private final List<WeakReference<Activity>> activities = new ArrayList<>();

    private EventBusHelper() {
        Context context = AppConstants.getAppContext();
        // Without an Application context no callbacks are registered, and only activities passed
        // to register are tracked.
        if (context instanceof Application) {
            ((Application) context).registerActivityLifecycleCallbacks(new Tracker());
        }
    }

    public static synchronized EventBusHelper getInstance() {
        if (instance == null) {
            instance = new EventBusHelper();
        }
        return instance;
    }

    /** Registers the subscriber once; an activity is also tracked as open. */
    public void register(Object subscriber) {
        if (subscriber == null) {
            return;
        }
        // The check makes repeated register calls harmless, since EventBus throws when a
        // subscriber is registered twice.
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
        if (subscriber instanceof Activity) {
            add((Activity) subscriber);
        }
    }

    public void unregister(Object subscriber) {
        // An unregistered activity stays tracked until it is destroyed or collected.
        if (subscriber != null && EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber);
        }
    }

    /** True when an open activity of that class is tracked. */
    public synchronized boolean hasActivity(Class<?> type) {
        for (Activity a : open()) {
            // Exact class match, so an activity of a subclass of type does not count.
            if (a.getClass() == type) {
                return true;
            }
        }
        return false;
    }

    public boolean isActivityExist(Class<?> type) {
        return hasActivity(type);
    }

    /** Finishes every open activity of that class. */
    public synchronized void finishActivity(Class<?> type) {
        for (Activity a : open()) {
            if (a.getClass() == type) {
                a.finish();
            }
        }
    }

    /** Finishes every open activity except those of the given classes. */
    public synchronized void finishActivities(Class<?>... keep) {
        // Exact class matches as well, so keeping a base class does not spare its subclasses; with
        // no arguments every open activity is finished.
        List<Class<?>> kept = Arrays.asList(keep);
        for (Activity a : open()) {
            if (!kept.contains(a.getClass())) {
                a.finish();
            }
        }
    }

    private synchronized void add(Activity activity) {
        // Duplicates are checked only against open activities, so a finishing activity already
        // listed can be added a second time; remove clears every copy.
        for (Activity a : open()) {
            if (a == activity) {
                return;
            }
        }
        activities.add(new WeakReference<>(activity));
    }

    private synchronized void remove(Activity activity) {
        Iterator<WeakReference<Activity>> it = activities.iterator();
        while (it.hasNext()) {
            Activity a = it.next().get();
            // Collected entries are dropped in the same pass.
            if (a == null || a == activity) {
                it.remove();
            }
        }
    }

    /** The tracked activities that are neither finishing nor collected. */
    private List<Activity> open() {
        List<Activity> list = new ArrayList<>();
        Iterator<WeakReference<Activity>> it = activities.iterator();
        while (it.hasNext()) {
            Activity a = it.next().get();
            // Pruning here keeps the list from growing when no destroy callback arrives, such as
            // when no Tracker was registered.
            if (a == null || a.isDestroyed()) {
                it.remove();
            } else if (!a.isFinishing()) {
                list.add(a);
            }
        }
        return list;
    }

    private class Tracker implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            add(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            remove(activity);
        }
    }
}
