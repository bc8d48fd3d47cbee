package com.fennonor.aidl;

/** The 64-bit helper app added the app. */
public class App64AddSuccess {
    private final String packageName;

    public App64AddSuccess(String packageName) {
        this.packageName = packageName;
    }

    public String getPackageName() {
        return packageName;
    }
}
