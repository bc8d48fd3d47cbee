package com.fennonor.ipc;

/** The outcome of removing an app from the 64-bit helper's sandbox. */
public class InstallResult {
    public String packageName;
    public boolean isSuccess;
}
