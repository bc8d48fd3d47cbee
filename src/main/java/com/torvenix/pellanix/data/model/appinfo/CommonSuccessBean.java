package com.torvenix.pellanix.data.model.appinfo;

/** The answer of a request that only succeeds or fails. */
public class CommonSuccessBean {
}
