/*
 * Sorts apps so that the "#" section comes after every other section. Within that rule, apps are
 * ordered by section string and then by name.
 */
package com.fennonor.widgets;

import com.fennonor.bean.AppItem;

import java.util.Comparator;

/** Orders apps by their section letter, "#" last, then by name. */
public class AppNameComparator implements Comparator<AppItem> {

    @Override
    public int compare(AppItem a, AppItem b) {
        boolean aOther = "#".equals(a.getSection());
        boolean bOther = "#".equals(b.getSection());
        if (aOther != bOther) {
            return aOther ? 1 : -1;
        }
        int bySection = a.getSection().compareTo(b.getSection());
        // String.valueOf turns a null name into "null", so it sorts as that text instead of
        // throwing.
        return bySection != 0 ? bySection : String.valueOf(a.getName()).compareTo(String.valueOf(b.getName()));
    }
}
