/*
 * Reply envelope for a user search, with the found users nested under data.list_moderator.
 */
package com.pellanix.forum.http.bean.forum;

import java.util.ArrayList;

/** The users a search found. */
public class SearchUserBean {
    public int state;
    public String msg;
    public Data data;

    public static class Data {
        public ArrayList<SearchUserData> list_moderator;
    }
}
