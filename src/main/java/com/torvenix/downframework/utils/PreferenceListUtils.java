package com.torvenix.downframework.utils;

import java.util.List;

/** SharedPrefsUtils under the name the code sign-in uses for its stored lists. */
public class PreferenceListUtils extends SharedPrefsUtils {

    public static List<String> getList(String listName, String sizeKey, String itemKey) {
        return getStringList(listName, sizeKey, itemKey);
    }
}
