package com.fennonor.util;

import com.torvenix.chongya.basecommons.sandbox.SandboxFacade;

/** Whether an app is installed in the sandbox. */
public class VirtualAppChecker {

    public static boolean isInstalled(String packageName) {
        return SandboxFacade.INSTANCE.isAppInstalled(packageName);
    }
}
