/*
 * Sorts sandbox app entries by their getLetters() key, with "@" always first, "#" always last, and
 * other keys in plain string order.
 */
package com.torvenix.chongya.sandbox.utils;

import com.solrotro.virtualbox_core.bean.SandboxAppInfo;

import java.util.Comparator;

public class PinyinComparator implements Comparator<SandboxAppInfo> {

    @Override
    public int compare(SandboxAppInfo b1, SandboxAppInfo b2) {
        //往前靠的参数要小于往后靠的参数
        if (b1.getLetters().equals(b2.getLetters())) {
            return 0;
        } else if (b1.getLetters().equals("@") || b2.getLetters().equals("#")) {
            return -1;
        } else if (b1.getLetters().equals("#") || b2.getLetters().equals("@")) {
            return 1;
        } else {
            return b1.getLetters().compareTo(b2.getLetters());
        }
    }
}
