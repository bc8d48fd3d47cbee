/*
 * Maps a board-details reply: a state and msg envelope around one DataEntity. DataEntity nests the
 * board's moderators as ListModeratorEntity items, each with its own avatar frame and title
 * badges.
 */
package com.pellanix.forum.http.bean.forum;

import java.util.List;

/** A board's details: its name, icon, post count, introduction and moderators. */
public class BoardInfosBean {
    public String state;
    public String msg;
    public DataEntity data;

    public static class DataEntity {
        public String id;
        public String forum_name;
        public String head_img_url;
        public String forum_all_speak_num;
        public String forum_introduction;
        public List<ListModeratorEntity> list_moderator;

        public static class ListModeratorEntity {
            /**
             * Unlike most beans here, which keep user ids as strings, this one holds the
             * moderator's id as a long.
             */
            public long bamen_user_id;
            public String user_nick;
            public String new_head_url;
            public String post_num;
            public HeadFrameInfo user_head_frame;
            public List<TitleImgInfo> list_title_img;
        }
    }
}
