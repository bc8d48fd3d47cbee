package com.torvenix.gamevideo.bean;

/**
 * A comment the user wrote, with the video it is on.
 */
public class GVCommentBean {
    private int id;
    private String video_id;
    private String video_title;
    private String content;
    private String create_time;

    public int getId() {
        return id;
    }

    public String getVideo_id() {
        return video_id;
    }

    public String getVideo_title() {
        return video_title;
    }

    public String getContent() {
        return content;
    }

    public String getCreate_time() {
        return create_time;
    }
}
