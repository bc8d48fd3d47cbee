package com.fennonor.aidl;

/** The 64-bit helper app could not add the app. */
public class App64AddFail {
    private final String packageName;

    public App64AddFail(String packageName) {
        this.packageName = packageName;
    }

    public String getPackageName() {
        return packageName;
    }
}
