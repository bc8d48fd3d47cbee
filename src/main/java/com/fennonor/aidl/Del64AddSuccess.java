package com.fennonor.aidl;

/** The 64-bit helper app removed the app. */
public class Del64AddSuccess {
    private final String packageName;

    public Del64AddSuccess(String packageName) {
        this.packageName = packageName;
    }

    public String getPackageName() {
        return packageName;
    }
}
