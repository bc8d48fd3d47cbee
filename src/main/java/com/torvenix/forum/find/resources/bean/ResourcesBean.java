/*
 * Maps the resources reply: a wrapper with one list of selected posts, where each post carries its
 * own picture and video entries. Counts are ints and the post id is a long, while the board id and
 * the image sizes are Strings. upvote_num and upvote_state are the only server fields with
 * setters. playing and videoStartTime are transient playback fields that stay false and 0 until
 * set.
 */
package com.torvenix.forum.find.resources.bean;

import java.util.List;

/**
 * The find tab's resources: the selected posts.
 */
public class ResourcesBean {

    /**
     * May be null when the reply omits it; the presenter treats null and empty alike.
     */
    private List<SelectedPostListBean> selected_post_list;

    public List<SelectedPostListBean> getSelected_post_list() {
        return selected_post_list;
    }

    /**
     * A selected post: author (nick, avatar), its board (name, icon), title, text, pictures or
     * video, time, views, likes (upvote_state "1" liked by the viewer), comments, beans rewarded.
     */
    public static class SelectedPostListBean {
        /**
         * A long, unlike b_forum_id, which is a String.
         */
        private long id;
        private String user_nick;
        private String new_head_url;
        private String b_forum_name;
        private String b_forum_head_img_url;
        private String post_name;
        private String post_content_introduction;
        private String create_time;
        private int browse_num;
        private int upvote_num;
        /**
         * Compared as a String, where "1" means liked. Setting either upvote_state or upvote_num
         * does not change the other, so a like toggle must update both.
         */
        private String upvote_state;
        private int comment_num;
        private int bamen_dou_num;
        /**
         * Either list may be null or empty, so check both before reading an index.
         */
        private List<ImageBean> list_b_img;
        private List<VideoBean> list_b_video;
        private String b_forum_id;
        private String share_url;
        /**
         * Transient: skipped by Java serialization, and both default to false and 0 until set.
         */
        private transient boolean playing;
        private transient long videoStartTime;

        public String getB_forum_id() {
            return b_forum_id;
        }

        public String getShare_url() {
            return share_url;
        }

        public boolean isPlaying() {
            return playing;
        }

        public void setPlaying(boolean playing) {
            this.playing = playing;
        }

        public long getVideoStartTime() {
            return videoStartTime;
        }

        public void setVideoStartTime(long videoStartTime) {
            this.videoStartTime = videoStartTime;
        }

        public long getId() {
            return id;
        }

        public String getUser_nick() {
            return user_nick;
        }

        public String getNew_head_url() {
            return new_head_url;
        }

        public String getB_forum_name() {
            return b_forum_name;
        }

        public String getB_forum_head_img_url() {
            return b_forum_head_img_url;
        }

        public String getPost_name() {
            return post_name;
        }

        public String getPost_content_introduction() {
            return post_content_introduction;
        }

        public String getCreate_time() {
            return create_time;
        }

        public int getBrowse_num() {
            return browse_num;
        }

        public int getUpvote_num() {
            return upvote_num;
        }

        /**
         * Changes only the local count; nothing is sent to the server.
         */
        public void setUpvote_num(int upvote_num) {
            this.upvote_num = upvote_num;
        }

        public String getUpvote_state() {
            return upvote_state;
        }

        public void setUpvote_state(String upvote_state) {
            this.upvote_state = upvote_state;
        }

        public int getComment_num() {
            return comment_num;
        }

        public int getBamen_dou_num() {
            return bamen_dou_num;
        }

        public List<ImageBean> getList_b_img() {
            return list_b_img;
        }

        public List<VideoBean> getList_b_video() {
            return list_b_video;
        }
    }

    /**
     * Sizes are Strings, so parse width and height before using them as numbers.
     */
    public static class ImageBean {
        private String b_img_url;
        private String width;
        private String height;

        public String getB_img_url() {
            return b_img_url;
        }

        public String getWidth() {
            return width;
        }

        public String getHeight() {
            return height;
        }
    }

    /**
     * Holds one video's link and its image's link and size, all as Strings.
     */
    public static class VideoBean {
        private String b_video_url;
        private String b_img_url;
        private String b_img_width;
        private String b_img_height;

        public String getB_video_url() {
            return b_video_url;
        }

        public String getB_img_url() {
            return b_img_url;
        }

        public String getB_img_width() {
            return b_img_width;
        }

        public String getB_img_height() {
            return b_img_height;
        }
    }
}
