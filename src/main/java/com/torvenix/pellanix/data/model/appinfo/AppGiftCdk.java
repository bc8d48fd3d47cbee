package com.torvenix.pellanix.data.model.appinfo;

/**
 * A received gift code (a view of the gift contract that the recharge gift list does not show).
 */
public class AppGiftCdk {
}
