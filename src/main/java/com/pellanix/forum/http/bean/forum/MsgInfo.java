package com.pellanix.forum.http.bean.forum;

/** The forum server's answer to an action: state 1 is success, msg tells what happened. */
public class MsgInfo {
    public int state;
    public int speech_state;
    public String msg;
}
