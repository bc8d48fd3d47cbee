package com.fennonor.ipc;

/** What the host hands the 64-bit helper with an app to start: who starts it and with what token. */
public class ModMessage {
    public String appId;
    public String appName;
    public String userId;
    public String token;
    public String statisticsNo;
}
