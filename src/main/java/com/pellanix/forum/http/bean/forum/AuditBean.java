package com.pellanix.forum.http.bean.forum;

import java.util.ArrayList;

/** Items of a board waiting for audit (a page of them), and how many wait in all. */
public class AuditBean {
    public int state;
    public String msg;
    public int size;
    public ArrayList<AuditInfo> data;
}
