package com.torvenix.pellanix.data.appdetails;

/**
 * A game's gift bags (a view of the gift contract that the recharge gift list does not show).
 */
public class GameGiftEntity {
}
