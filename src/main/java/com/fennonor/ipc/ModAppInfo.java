package com.fennonor.ipc;

/** An app of the 64-bit helper's sandbox, as it reports it: name, package, icon as a string. */
public class ModAppInfo {
    public String name;
    public String packageName;
    /** The icon, encoded by DrawableUtils.drawableToString. */
    public String drawable;
    public boolean isSuccess;
}
