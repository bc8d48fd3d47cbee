// Stand-in for the Hermes IPC library (not served by Maven Central): runs in-process, connects at once and hands out the local singletons.
package joke.library.hermes;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Everything lives in this process: a connection is up as soon as it is asked for, and an
 * instance asked for is the class's own singleton (its static no-argument getInstance()). An
 * interface has no local implementation, so asking for one gives null.
 */
public class Hermes {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final Set<Class<? extends HermesService>> CONNECTED = new HashSet<>();
    private static final Map<Class<?>, Object> INSTANCES = new HashMap<>();
    private static HermesListener listener;

    public static synchronized boolean isConnected() {
        return !CONNECTED.isEmpty();
    }

    public static synchronized boolean isConnected(Class<? extends HermesService> service) {
        return CONNECTED.contains(service);
    }

    /**
     * Marks the service connected at once. The listener set at delivery time hears
     * onHermesConnected on the main thread afterwards, so a listener set right after this call
     * still hears it.
     */
    public static void connectApp(Intent intent, Context context, final Class<? extends HermesService> service) {
        synchronized (Hermes.class) {
            CONNECTED.add(service);
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                HermesListener current;
                synchronized (Hermes.class) {
                    if (!CONNECTED.contains(service)) {
                        return;
                    }
                    current = listener;
                }
                if (current != null) {
                    current.onHermesConnected(service);
                }
            }
        });
    }

    public static synchronized void setHermesListener(HermesListener hermesListener) {
        listener = hermesListener;
    }

    public static synchronized void disconnect(Context context, Class<? extends HermesService> service) {
        CONNECTED.remove(service);
    }

    /** The local singleton of the class, or null while nothing is connected or none exists. */
    public static <T> T getInstance(Class<T> clazz) {
        if (!isConnected()) {
            return null;
        }
        return localInstance(clazz);
    }

    /** The local singleton of the class, or null while that service is not connected or none exists. */
    public static <T> T getInstanceInService(Class<? extends HermesService> service, Class<T> clazz) {
        if (!isConnected(service)) {
            return null;
        }
        return localInstance(clazz);
    }

    private static synchronized <T> T localInstance(Class<T> clazz) {
        Object cached = INSTANCES.get(clazz);
        if (cached == null) {
            if (clazz.isInterface()) {
                return null;
            }
            try {
                Method getInstance = clazz.getMethod("getInstance");
                if (!Modifier.isStatic(getInstance.getModifiers())) {
                    return null;
                }
                cached = getInstance.invoke(null);
            } catch (Exception e) {
                return null;
            }
            if (cached == null) {
                return null;
            }
            INSTANCES.put(clazz, cached);
        }
        return clazz.cast(cached);
    }
}
