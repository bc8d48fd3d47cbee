package com.torvenix.forum.user.bean;

/**
 * A post or video of the user waiting to be published: its board, title, time, review state
 * ("0" waiting, "1" in review, "2" refused, "3" sent back) with the reviewer's note, its target
 * type and the picture or video it carries.
 */
public class ToBePulishedData {

    private String target_id;
    private String target_type;
    private String forum_id;
    private String forum_name;
    private String title;
    private String create_time;
    private String audit_state;
    private String audit_explain;
    private String audit_tips;
    private VideoData video_data;
    private ImgData img_data;

    public String getTarget_id() {
        return target_id;
    }

    public String getTarget_type() {
        return target_type;
    }

    public String getForum_id() {
        return forum_id;
    }

    public String getForum_name() {
        return forum_name;
    }

    public String getTitle() {
        return title;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getAudit_state() {
        return audit_state;
    }

    public String getAudit_explain() {
        return audit_explain;
    }

    public String getAudit_tips() {
        return audit_tips;
    }

    public VideoData getVideo_data() {
        return video_data;
    }

    public ImgData getImg_data() {
        return img_data;
    }

    public static class VideoData {
        private String img_url;
        private String video_url;

        public String getImg_url() {
            return img_url;
        }

        public String getVideo_url() {
            return video_url;
        }
    }

    public static class ImgData {
        private String img_url;

        public String getImg_url() {
            return img_url;
        }
    }
}
