package com.torvenix.pellanix.data.model.userinfo;

/** A sign-in's answer: the session token and the user's details. */
public class BmUserInfo {
    private BmUserToken userToken;
    private BmNewUserInfo userDetail;

    public BmUserToken getUserToken() {
        return userToken;
    }

    public BmNewUserInfo getUserDetail() {
        return userDetail;
    }
}
