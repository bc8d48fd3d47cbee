/*
 * Plain Serializable holder for one board, in which every field, counts included, is a String.
 */
package com.pellanix.forum.http.bean.forum;

/** One forum board. */
public class BForumInfo implements java.io.Serializable {
    public String id;
    public String forum_name;
    public String forum_introduction;
    public String head_img_url;
    public String forum_all_speak_num;
    public String post_num;
}
