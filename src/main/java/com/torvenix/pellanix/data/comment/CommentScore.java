package com.torvenix.pellanix.data.comment;

/**
 * An app's score: the average, the share of each star count and how many comments scored it.
 */
public class CommentScore {
    private String averageScore;
    private String oneStarRatio;
    private String twoStarRatio;
    private String threeStarRatio;
    private String fourStarRatio;
    private String fiveStarRatio;
    private int commentCount;

    public String getAverageScore() {
        return averageScore;
    }

    public String getOneStarRatio() {
        return oneStarRatio;
    }

    public String getTwoStarRatio() {
        return twoStarRatio;
    }

    public String getThreeStarRatio() {
        return threeStarRatio;
    }

    public String getFourStarRatio() {
        return fourStarRatio;
    }

    public String getFiveStarRatio() {
        return fiveStarRatio;
    }

    public int getCommentCount() {
        return commentCount;
    }
}
