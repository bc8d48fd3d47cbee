package com.solrotro.virtualbox_core.bean;

/** The outcome of adding an app to, or removing it from, the sandbox. */
public class InstallResult2 {

    public boolean success;
    public String packageName;
    public String msg;

    public InstallResult2(boolean success, String packageName, String msg) {
        this.success = success;
        this.packageName = packageName;
        this.msg = msg;
    }
}
