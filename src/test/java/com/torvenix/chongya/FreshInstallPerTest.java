package com.torvenix.chongya;

import android.content.pm.PackageInfo;

import com.pellanix.basecommonlib.dialog.DialogManager;
import com.pellanix.basecommonlib.dialog.LoadingDialog;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import butterknife.internal.DebouncingOnClickListener;
import chongya.haiwai.sandbox.BlackBoxCore;

/**
 * Robolectric keeps the app's classes, and their static fields, loaded from one test class to the
 * next, but drops the main looper's pending tasks at each test's end. Before each test this puts
 * back the state that a fresh install of the app starts with:
 * - Butterknife turns bound clicks off after a click until a runnable it posted runs; a test that
 *   ended right after a bound click would leave them off for every later test.
 * - The shared loading dialog and the dialog manager's list keep a dialog that a test left showing,
 *   whose window is gone with that test: dismissed in a later test, it throws.
 * - The sandbox engine's stand-in keeps the apps installed in it for the whole run, where a fresh
 *   install's sandbox holds none.
 */
public class FreshInstallPerTest implements TestEnvironmentLifecyclePlugin {

    @Override
    public void onSetupApplicationState() {
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        ReflectionHelpers.setStaticField(LoadingDialog.class, "current", null);
        ReflectionHelpers.<List<?>>getStaticField(DialogManager.class, "SHOWING").clear();
        for (PackageInfo info : BlackBoxCore.get().getInstalledPackages(0)) {
            BlackBoxCore.get().uninstallPackageAsUser(info.packageName, 0);
        }
    }
}
