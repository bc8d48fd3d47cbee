package com.torvenix.pellanix.data.comment;

import java.io.Serializable;

/** A reply shown under a comment in a list: its author, the user answered, text, and whether it is the staff's. */
public class ReplyListInfo implements Serializable {
    private int id;
    private int userId;
    private String userName;
    private int targetUserId;
    private String targetUserName;
    private String content;
    private int officeReply;

    public int getId() {
        return id;
    }

    public int getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public int getTargetUserId() {
        return targetUserId;
    }

    public String getTargetUserName() {
        return targetUserName;
    }

    public String getContent() {
        return content;
    }

    public int getOfficeReply() {
        return officeReply;
    }
}
