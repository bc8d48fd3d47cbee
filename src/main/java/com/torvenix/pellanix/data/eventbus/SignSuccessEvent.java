package com.torvenix.pellanix.data.eventbus;

/** Posted once the user has signed in for the day. */
public class SignSuccessEvent {
}
