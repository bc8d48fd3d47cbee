package com.torvenix.gamevideo.utils;

/**
 * Helper of the game pick screen; it holds no state of its own.
 */
public class GameVideoSearchHelper {
}
