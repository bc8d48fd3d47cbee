package com.torvenix.pellanix.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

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

    /** UTF-8 URL encoding. */
    public static String encode(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }
}
