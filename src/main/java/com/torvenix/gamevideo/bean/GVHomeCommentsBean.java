package com.torvenix.gamevideo.bean;

import java.util.List;

/**
 * A video's comment page: the comment count, the tags, the hot comments (first page only),
 * a page of the other comments, and whether more follow.
 */
public class GVHomeCommentsBean {
    private int video_comment_num;
    private List<GVCommentTag> tags;
    private List<GVHotOrdComments> hot_comments;
    private List<GVHotOrdComments> ordinary_comments;
    private boolean is_more;

    public int getVideo_comment_num() {
        return video_comment_num;
    }

    public List<GVCommentTag> getTags() {
        return tags;
    }

    public void setTags(List<GVCommentTag> tags) {
        this.tags = tags;
    }

    public List<GVHotOrdComments> getHot_comments() {
        return hot_comments;
    }

    public List<GVHotOrdComments> getOrdinary_comments() {
        return ordinary_comments;
    }

    public boolean isIs_more() {
        return is_more;
    }
}
