package com.melvoto.mvp.bean;

/**
 * Goods were bought: the goods screens close.
 */
public class ActivityCloseBus {
}
