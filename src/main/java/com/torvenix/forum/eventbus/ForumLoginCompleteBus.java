package com.torvenix.forum.eventbus;

/** Sticky event for the forum screens: a sign-in has (or has not) completed. */
public class ForumLoginCompleteBus {
    public boolean complete;

    public ForumLoginCompleteBus(boolean complete) {
        this.complete = complete;
    }
}
