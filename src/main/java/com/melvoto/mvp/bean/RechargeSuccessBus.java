package com.melvoto.mvp.bean;

/**
 * A payment went through: balances reload.
 */
public class RechargeSuccessBus {
}
