package com.torvenix.pellanix.data.model.course;

/** Event: show the main screen's tab of this index. */
public class Choose {
    private final int index;

    public Choose(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
