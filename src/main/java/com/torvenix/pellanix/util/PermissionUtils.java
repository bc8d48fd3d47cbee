package com.torvenix.pellanix.util;

import java.text.Normalizer;

/**
 * Checks on the text a user types before it is sent.
 */
public class PermissionUtils {

    private PermissionUtils() {
    }

    /** Full-width and compatibility forms to their plain forms. */
    public static String normalizeText(String text) {
        return text == null ? "" : Normalizer.normalize(text, Normalizer.Form.NFKC);
    }

    /** Drops control characters (keeps line breaks and tabs). */
    public static String filterText(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (!Character.isISOControl(c) || c == '\n' || c == '\t') {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /** True for a text made only of digits (spaces aside); false for empty text. */
    public static boolean isNumeric(String text) {
        String s = text == null ? "" : text.replace(" ", "").trim();
        return !s.isEmpty() && s.matches("[0-9]+");
    }
}
