package com.solrotro.virtualbox_core.bean;

import android.graphics.drawable.Drawable;

/**
 * An app that can be added to the sandbox: one installed on the phone or an APK file in storage.
 * letters is the first letter of its name's pinyin, for the sorted list and its side bar.
 */
public class SandboxAppInfo {

    public String packageName;
    public CharSequence name;
    public Drawable icon;
    /** The APK file, for an app found in storage; null for one installed on the phone. */
    public String path;
    public boolean checked;
    private String letters = "#";

    public String getLetters() {
        return letters;
    }

    public void setLetters(String letters) {
        this.letters = letters;
    }
}
