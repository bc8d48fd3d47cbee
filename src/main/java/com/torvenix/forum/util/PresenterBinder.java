package com.torvenix.forum.util;

/** The same class as {@link com.torvenix.forum.utils.PresenterBinder}, under the name some callers import. */
public class PresenterBinder extends com.torvenix.forum.utils.PresenterBinder {
}
