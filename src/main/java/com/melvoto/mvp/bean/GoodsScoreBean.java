/*
 * Carries the star rating summary exactly as Gson parses it. The average stays a server-formatted
 * string, the count and per-star values are ints, and the object is read-only through getters.
 */
package com.melvoto.mvp.bean;

/**
 * The star rating of goods: average, number of raters, and per star a description and a count.
 */
public class GoodsScoreBean {
    /**
     * A string, so it is shown as the server formatted it; no rounding or averaging happens on the
     * client.
     */
    private String showAverageScore;
    /**
     * The number of raters, or 0 when the reply omits it.
     */
    private int commentTotalNum;
    /**
     * The per-star descriptions are null when absent, so a view setting them as text gets none.
     */
    private String oneStarDescription;
    private String twoStarDescription;
    private String threeStarDescription;
    private String fourStarDescription;
    private String fiveStarDescription;
    /**
     * The per-star counts run from one star to five stars. Each one is 0 when the reply omits it.
     */
    private int oneStarNum;
    private int twoStarNum;
    private int threeStarNum;
    private int fourStarNum;
    private int fiveStarNum;

    public String getShowAverageScore() {
        return showAverageScore;
    }

    public int getCommentTotalNum() {
        return commentTotalNum;
    }

    public String getOneStarDescription() {
        return oneStarDescription;
    }

    public String getTwoStarDescription() {
        return twoStarDescription;
    }

    public String getThreeStarDescription() {
        return threeStarDescription;
    }

    public String getFourStarDescription() {
        return fourStarDescription;
    }

    public String getFiveStarDescription() {
        return fiveStarDescription;
    }

    public int getOneStarNum() {
        return oneStarNum;
    }

    public int getTwoStarNum() {
        return twoStarNum;
    }

    public int getThreeStarNum() {
        return threeStarNum;
    }

    public int getFourStarNum() {
        return fourStarNum;
    }

    public int getFiveStarNum() {
        return fiveStarNum;
    }
}
