package com.torvenix.pellanix.mvp.bus;

/** Sticky event: a user has just signed in. */
public class UserLoginBus {
}
