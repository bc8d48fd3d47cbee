package com.torvenix.forum.common;

/** The same class as {@link com.torvenix.forum.utils.ForumConstants}, under the name some callers import. */
public class ForumConstants extends com.torvenix.forum.utils.ForumConstants {
}
