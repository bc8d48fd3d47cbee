/*
 * Asks ActivityManager for running processes or services and answers by matching their names.
 * getCurrentGameIndex counts short ":p"-suffixed processes of a package. The other two methods
 * test for an exact process name or service class name.
 */
package com.torvenix.chongya.sandbox.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.util.List;

public class TaskUtils {
    /**
     * Counts processes whose name starts with packageName + ":p" and is at most two characters
     * longer than that prefix. For package "a.b", the names "a.b:p", "a.b:p0" and "a.b:p12" count,
     * while "a.b:p123" and "a.b" do not. Returns 0 when there is no ActivityManager or the list is
     * empty.
     */
    public static int getCurrentGameIndex(Context context, String packageName) {
        int gameIndex = 0;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = null;
        if (am != null) {
            runningAppProcesses = am.getRunningAppProcesses();
        }

        if (null != runningAppProcesses && runningAppProcesses.size() > 0) {
            for (ActivityManager.RunningAppProcessInfo info : runningAppProcesses) {
                String processName = info.processName;
                if (TextUtils.isEmpty(processName)) {
                    continue;
                }

                // Names shorter than the prefix are kept whole and so cannot equal it.
                if (processName.length() >= packageName.length() + 2) {
                    processName = info.processName.substring(0, packageName.length() + 2);
                }
                if (processName.equals(packageName + ":p")) {
                    // The length cap also excludes ":pushservice", which is ten characters over
                    // the limit.
                    if (info.processName.length() <= packageName.length() + 4
                            && !info.processName.equals(packageName + ":pushservice")) {
                        gameIndex++;
                    }
                }
            }
        }


        return gameIndex;
    }

    /**
     * 检测是否存在进程
     * @param context
     * @param processName 指定进程名称
     * @return 是否存在进程
     */
    public static boolean isRunningTaskExist(Context context, String processName) {
        // Names are compared whole, so "pkg:p1" does not match a request for "pkg".
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processList = am.getRunningAppProcesses();
        // Logs 0 when the platform returns no list.
        Log.w("Worse.Tan", "processList--" + (processList == null ? 0 : processList.size()));
        if (null != processList && processList.size() > 0) {
            for (ActivityManager.RunningAppProcessInfo info : processList) {
                Log.w("lxy", "info-" + info.processName + "----" + processName);
                if (info.processName.equals(processName)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 判断服务是否开启
     */
    public static boolean isServicesExisted(Context context, String ServiceName) {
        ActivityManager manager =
                (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> services =
                manager.getRunningServices(Integer.MAX_VALUE);
        for (int i = 0; i < services.size(); i++) {
            if (services.get(i).service.getClassName().equals(ServiceName)) {
                return true;
            }

        }
        return false;
    }
}
