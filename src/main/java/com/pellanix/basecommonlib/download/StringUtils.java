package com.pellanix.basecommonlib.download;

import android.text.TextUtils;

import java.util.StringTokenizer;
import java.util.regex.Pattern;

/**
 * Checks and clean-up of text typed by the user.
 */
public class StringUtils {

    /** 6 to 16 letters, digits or underscores, starting with a letter. */
    private static final Pattern USERNAME = Pattern.compile("^[A-Za-z][A-Za-z0-9_]{5,15}$");
    /** 6 to 16 visible ASCII characters, without spaces. */
    private static final Pattern PASSWORD = Pattern.compile("^[\\x21-\\x7E]{6,16}$");
    private static final Pattern CHINESE = Pattern.compile("[\\u4e00-\\u9fa5]");
    private static final Pattern LETTER = Pattern.compile("[A-Za-z]");

    private StringUtils() {
    }

    /** The phone number with its middle four digits hidden, e.g. "138****0000". */
    public static String hideTel(String tel) {
        if (TextUtils.isEmpty(tel) || tel.length() < 7) {
            return tel == null ? "" : tel;
        }
        return tel.substring(0, 3) + "****" + tel.substring(7);
    }

    public static boolean checkUsername(String username) {
        return username != null && USERNAME.matcher(username).matches();
    }

    public static boolean checkPassword(String password) {
        return password != null && PASSWORD.matcher(password).matches();
    }

    /** Removes blank lines and the blanks at both ends of every line. */
    public static String replaceLineBlanks(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (String line : text.split("\n")) {
            String t = line.trim();
            if (t.isEmpty()) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append('\n');
            }
            sb.append(t);
        }
        return sb.toString();
    }

    /** Joins the words of the text with single spaces, dropping tabs and repeated blanks. */
    public static String stringTokenizer(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        String[] lines = text.split("\n", -1);
        for (int i = 0; i < lines.length; i++) {
            StringTokenizer st = new StringTokenizer(lines[i], " \t\r\f");
            StringBuilder line = new StringBuilder();
            while (st.hasMoreTokens()) {
                if (line.length() > 0) {
                    line.append(' ');
                }
                line.append(st.nextToken());
            }
            if (i > 0) {
                sb.append('\n');
            }
            sb.append(line);
        }
        return sb.toString();
    }

    /** True when the text contains at least one Chinese character. */
    public static boolean isChinese(String text) {
        return text != null && CHINESE.matcher(text).find();
    }

    /** True when the text contains at least one Latin letter (digits and symbols do not count). */
    public static boolean judgeContainsStr(String text) {
        return text != null && LETTER.matcher(text).find();
    }
}
