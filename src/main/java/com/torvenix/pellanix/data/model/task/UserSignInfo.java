package com.torvenix.pellanix.data.model.task;

/** The user's sign-in state: the points today's sign-in gives (0 once signed) and the streak. */
public class UserSignInfo {

    private int pointAmount;
    private int continueSignDay;

    public int getPointAmount() {
        return pointAmount;
    }

    public int getContinueSignDay() {
        return continueSignDay;
    }
}
