package com.torvenix.pellanix.util;

import java.text.Normalizer;

/** Checks of what the user types for an account, and the encoding of free text sent to the server. */
public class PermissionUtils {

    /** 6 to 16 letters, digits or underscores, starting with a letter. */
    public static boolean isValidUsername(String username) {
        return username != null && username.matches("[A-Za-z][A-Za-z0-9_]{5,15}");
    }

    /** 6 to 16 visible characters without spaces. */
    public static boolean isValidPassword(String password) {
        return password != null && password.matches("[\\x21-\\x7e]{6,16}");
    }

    /** The text as it is sent: the request's form encoding escapes it. */
    public static String encode(String text) {
        return text;
    }

    /** Full-width and compatibility forms to their plain forms. */
    public static String normalizeText(String text) {
        return text == null ? "" : Normalizer.normalize(text, Normalizer.Form.NFKC);
    }

    /** Typed text in its normal form, as it is checked and sent. */
    public static String filterInput(String text) {
        return normalizeText(text);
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
