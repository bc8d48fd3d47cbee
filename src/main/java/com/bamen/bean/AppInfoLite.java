package com.bamen.bean;

/** An app picked to add to the sandbox: its package, APK path, name and whether it opens fast. */
public class AppInfoLite {
    public String packageName;
    public String path;
    public String label;
    public boolean fastOpen;

    public AppInfoLite(String packageName, String path, String label, boolean fastOpen) {
        this.packageName = packageName;
        this.path = path;
        this.label = label;
        this.fastOpen = fastOpen;
    }
}
