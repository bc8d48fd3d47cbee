package com.torvenix.pellanix.data.model.task;

import java.io.Serializable;
import java.util.List;

/**
 * A task reward's state (isReceive: 0 not received, 1 received, 2 none) and the values still to
 * claim. Serializable, as it is kept in the cache for the sign-in screen.
 */
public class TaskReceiveInfo implements Serializable {

    private int isReceive;
    private List<Integer> unclaimedValues;

    public int getIsReceive() {
        return isReceive;
    }

    public List<Integer> getUnclaimedValues() {
        return unclaimedValues;
    }
}
