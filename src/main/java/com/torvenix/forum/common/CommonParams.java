package com.torvenix.forum.common;

/**
 * The forum's request parameters under the name some callers import; the same class as
 * {@link com.torvenix.forum.utils.CommonParams}.
 */
public class CommonParams extends com.torvenix.forum.utils.CommonParams {
}
