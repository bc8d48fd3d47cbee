package com.fennonor.bean;

import android.graphics.drawable.Drawable;

/** An app of the phone shown in the list of apps to add. */
public class AppItem implements Comparable<AppItem> {
    public String packageName;
    public String path;
    public CharSequence name;
    public Drawable icon;
    public boolean fastOpen;
    public boolean selected;
    private String section = "#";

    public CharSequence getName() {
        return name;
    }

    public String getSection() {
        return section;
    }

    public void setSection(String section) {
        this.section = section;
    }

    /** By name. */
    @Override
    public int compareTo(AppItem other) {
        return String.valueOf(name).compareTo(String.valueOf(other.name));
    }
}
