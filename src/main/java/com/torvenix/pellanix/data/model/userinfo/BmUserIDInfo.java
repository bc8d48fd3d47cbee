package com.torvenix.pellanix.data.model.userinfo;

/** The real name and ID card number the server holds for the user. */
public class BmUserIDInfo {
    private String realName;
    private String idCardNumber;

    public String getRealName() {
        return realName;
    }

    public String getIdCardNumber() {
        return idCardNumber;
    }
}
