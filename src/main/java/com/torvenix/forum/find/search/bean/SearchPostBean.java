/*
 * Maps one search hit from the service: the author's display fields with an optional head frame
 * and title images, the post's text and counts, and its picture and video entries. Only
 * upvote_num, upvote_state, playing and videoStartTime have setters. The two transient fields hold
 * playback state for the row's video and default to false and 0. Counts are ints, the id is a long
 * and image sizes are Strings.
 */
package com.torvenix.forum.find.search.bean;

import java.util.List;

/**
 * A post found by a search: author (nick, avatar, frame, titles), title, text, pictures or video,
 * time, views, likes (upvote_state "1" liked by the searcher), comments and beans rewarded.
 */
public class SearchPostBean {

    /**
     * A long id; convert it with String.valueOf when putting it in a String params map.
     */
    private long id;
    private String user_nick;
    private String new_head_url;
    /**
     * An object, not a String, and it may be null, so check it before calling getUrl.
     */
    private HeadFrame user_head_frame;
    /**
     * Each entry holds only a url; the list may be null or empty.
     */
    private List<ListTitleImgBean> list_title_img;
    private String post_name;
    private String post_content_introduction;
    private String create_time;
    private int browse_num;
    private int upvote_num;
    /**
     * setUpvote_state does not touch upvote_num, so a like toggle has to set both.
     */
    private String upvote_state;
    private int comment_num;
    private int bamen_dou_num;
    /**
     * Either list may be null or empty; check it before reading index 0.
     */
    private List<ImageBean> list_b_img;
    private List<VideoBean> list_b_video;

    public long getId() {
        return id;
    }

    public String getUser_nick() {
        return user_nick;
    }

    public String getNew_head_url() {
        return new_head_url;
    }

    public HeadFrame getUser_head_frame() {
        return user_head_frame;
    }

    public List<ListTitleImgBean> getList_title_img() {
        return list_title_img;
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

    /**
     * Has only a getter, like the other server fields.
     */
    private String share_url;

    public String getShare_url() {
        return share_url;
    }

    /**
     * Transient: skipped by Java serialization, and both keep their defaults until set.
     */
    private transient boolean playing;
    private transient long videoStartTime;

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

    /**
     * Wraps a single url. HeadFrame and ListTitleImgBean have the same shape but are separate
     * types.
     */
    public static class HeadFrame {
        private String url;

        public String getUrl() {
            return url;
        }
    }

    public static class ListTitleImgBean {
        private String url;

        public String getUrl() {
            return url;
        }
    }

    /**
     * Same shape as ResourcesBean.ImageBean but a separate type, so one cannot be passed where the
     * other is expected.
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
     * Matches ResourcesBean.VideoBean field for field; the sizes are Strings and need parsing
     * before use.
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
