// Stand-in for the game plug-in host interface (not served by Maven Central): lifecycle events a plug-in receives from the host.
package com.gf.fun_interface;

import android.app.Activity;
import android.app.Application;

public interface GameLifecycleCallback {

    void initApplication(Application application);

    void onActivityCreate(Activity activity);

    void onActivityResume(Activity activity);

    void onActivityPause(Activity activity);

    void onActivityStop(Activity activity);

    void onActivityDestroy(Activity activity);
}
