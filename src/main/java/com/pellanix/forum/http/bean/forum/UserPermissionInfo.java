package com.pellanix.forum.http.bean.forum;

import com.torvenix.forum.find.ui.baen.ForumPermissionBean;

/** The signed-in user's forum permissions (state, and msg: permission name to value), as the find tab loads them. */
public class UserPermissionInfo extends ForumPermissionBean {

    public static UserPermissionInfo of(ForumPermissionBean bean) {
        UserPermissionInfo info = new UserPermissionInfo();
        info.state = bean.state;
        info.msg = bean.msg;
        return info;
    }
}
