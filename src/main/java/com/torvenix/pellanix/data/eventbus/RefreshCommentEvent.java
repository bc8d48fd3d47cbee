package com.torvenix.pellanix.data.eventbus;

/**
 * What changed on a comment's detail page: the last reply's text and the user it answered, the
 * comment author's name, how many replies were added and whether the comment was praised.
 */
public class RefreshCommentEvent {
    public String content;
    public String replayUserName;
    public String userName;
    public int addCommentSize;
    public boolean isHostStar;
    /** The comment's row in the list that opened its detail. */
    public int position;
}
