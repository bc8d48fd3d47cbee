package com.torvenix.pellanix.data.model.course;

/** Event: close the main screen when exit is set. */
public class ExitEvent {
    public boolean exit;

    public ExitEvent(boolean exit) {
        this.exit = exit;
    }
}
