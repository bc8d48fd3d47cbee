package com.pellanix.basecommonlib.xml;

/**
 * Remembers accounts on the device, in the same file as {@link UserXmlUtils}.
 */
public class AccountXmlUtils {

    private AccountXmlUtils() {
    }

    public static void saveAccount(String username, String password, String extra) {
        UserXmlUtils.saveUser(username, password, extra);
    }
}
