package com.torvenix.pellanix.data.cashflow;

/** A payment channel, an answer the VIP centre's view can take (it reads none of it). */
public class ChannelBean {
}
