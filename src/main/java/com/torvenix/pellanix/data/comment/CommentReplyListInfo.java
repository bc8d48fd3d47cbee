/*
 * Models one reply and also serves as the base that the comment types extend. It is Serializable,
 * as are its three nested types and CommentFileListInfo, so the author info, counts, reward and
 * attached files serialize along with it. The parsed fields have no setters except praise and
 * CommentCount's two counts. Those are therefore the only values that change after parsing.
 */
package com.torvenix.pellanix.data.comment;

import java.io.Serializable;
import java.util.List;

/**
 * One reply under a comment: its author, the user it answers, text, images, floor and praise.
 */
public class CommentReplyListInfo implements Serializable {
    private int id;
    private int parentId;
    private int userId;
    /**
     * The name of the user this reply answers. It is kept apart from userInfo, which describes the
     * author.
     */
    private String replayUserName;
    private UserInfo userInfo;
    private int level;
    private String content;
    /**
     * A number rather than the text times used by other beans, so it needs formatting before it is
     * shown.
     */
    private long createTime;
    /**
     * Stays null when the reply lacks it, so check it before calling its setters.
     */
    private CommentCount commentCount;
    private int tag;
    private CommentReward commentReward;
    /**
     * Separate from commentCount.praiseCount. Neither setter updates the other, so code that
     * changes one and shows both has to update both.
     */
    private int praise;
    private List<CommentFileListInfo> commentFileList;

    public int getId() {
        return id;
    }

    public int getParentId() {
        return parentId;
    }

    public int getUserId() {
        return userId;
    }

    public String getReplayUserName() {
        return replayUserName;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public int getLevel() {
        return level;
    }

    public String getContent() {
        return content;
    }

    public long getCreateTime() {
        return createTime;
    }

    public CommentCount getCommentCount() {
        return commentCount;
    }

    public int getTag() {
        return tag;
    }

    public CommentReward getCommentReward() {
        return commentReward;
    }

    public int getPraise() {
        return praise;
    }

    /**
     * Changes only this object's praise value; commentCount is untouched.
     */
    public void setPraise(int praise) {
        this.praise = praise;
    }

    public List<CommentFileListInfo> getCommentFileList() {
        return commentFileList;
    }

    public static class UserInfo implements Serializable {
        private String userName;
        private String headUrl;

        public String getUserName() {
            return userName;
        }

        public String getHeadUrl() {
            return headUrl;
        }
    }

    public static class CommentCount implements Serializable {
        private int praiseCount;
        private int replyCount;

        public int getReplyCount() {
            return replyCount;
        }

        /**
         * Sets the count directly, so a caller adding a reply reads the old value and writes it
         * back plus one.
         */
        public void setReplyCount(int replyCount) {
            this.replyCount = replyCount;
        }

        public int getPraiseCount() {
            return praiseCount;
        }

        public void setPraiseCount(int praiseCount) {
            this.praiseCount = praiseCount;
        }
    }

    public static class CommentReward implements Serializable {
        /**
         * A whole number; there is no unit or currency field next to it.
         */
        private int amount;

        public int getAmount() {
            return amount;
        }
    }
}
