package com.torvenix.pellanix.data.comment;

import java.util.List;

/** The comment a report is about: its author and what it says. */
public class ReportDetailsInfo {
    private String avatar;
    private String nickname;
    private String content;
    private List<CommentFileListInfo> commentFiles;

    public String getAvatar() {
        return avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public String getContent() {
        return content;
    }

    public List<CommentFileListInfo> getCommentFiles() {
        return commentFiles;
    }
}
