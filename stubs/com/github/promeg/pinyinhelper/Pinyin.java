// Stand-in for TinyPinyin (not served by Maven Central): spells Chinese characters in upper-case pinyin with ICU's Han-Latin transliteration.
package com.github.promeg.pinyinhelper;

import android.icu.text.Transliterator;

public class Pinyin {

    private static Transliterator hanToLatin;

    /**
     * Each character of str in turn, joined by separator: a Chinese character becomes its pinyin
     * in upper case without tone marks (e.g. "中" gives "ZHONG"), any other character stays as
     * it is. "QQ音乐" with "/" gives "Q/Q/YIN/LE". Null gives null.
     */
    public static String toPinyin(String str, String separator) {
        if (str == null) {
            return null;
        }
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < str.length(); ) {
            int codePoint = str.codePointAt(i);
            String ch = new String(Character.toChars(codePoint));
            if (i > 0 && separator != null) {
                result.append(separator);
            }
            if (Character.UnicodeScript.of(codePoint) == Character.UnicodeScript.HAN) {
                result.append(spell(ch));
            } else {
                result.append(ch);
            }
            i += Character.charCount(codePoint);
        }
        return result.toString();
    }

    private static synchronized String spell(String han) {
        if (hanToLatin == null) {
            hanToLatin = Transliterator.getInstance("Han-Latin; Latin-ASCII; Upper");
        }
        return hanToLatin.transliterate(han).trim();
    }
}
