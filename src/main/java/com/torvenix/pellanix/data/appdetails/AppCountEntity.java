package com.torvenix.pellanix.data.appdetails;

import java.io.Serializable;

/**
 * Counters of a store app.
 */
public class AppCountEntity implements Serializable {
    private int downloadNum;

    public int getDownloadNum() {
        return downloadNum;
    }
}
