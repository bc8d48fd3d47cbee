package com.torvenix.forum.find.ui.baen;

/**
 * The signed-in user's forum permissions: state "0" when there are none to read, else msg maps
 * each permission's name to its value.
 */
public class ForumPermissionBean {
    public String state;
    public Object msg;
}
