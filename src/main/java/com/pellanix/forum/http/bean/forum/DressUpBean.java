package com.pellanix.forum.http.bean.forum;

import java.util.ArrayList;

/** The user's head frames or titles: those owned and those not owned yet. */
public class DressUpBean {
    public int state;
    public String msg;
    public Data data;

    public static class Data {
        public ArrayList<DressUpInfo> haveHeadFrame;
        public ArrayList<DressUpInfo> notHeadFrame;
        public ArrayList<DressUpInfo> haveTitle;
        public ArrayList<DressUpInfo> notTitle;
    }
}
