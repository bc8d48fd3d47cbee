package com.torvenix.pellanix.data.model.appinfo;

/** The answer of a request that only succeeds or fails, with the server's message. */
public class CommonSuccessBean {

    private boolean reqResult;
    private String msg;

    public CommonSuccessBean() {
    }

    public CommonSuccessBean(boolean reqResult, String msg) {
        this.reqResult = reqResult;
        this.msg = msg;
    }

    public boolean isReqResult() {
        return reqResult;
    }

    public String getMsg() {
        return msg;
    }
}
