package com.torvenix.pellanix.data.eventbus;

/**
 * Posted when a reply or a praise under a comment succeeded, so that comment lists refresh.
 */
public class ReplySuccessEvent {
}
