package com.torvenix.forum.bean;

import java.io.Serializable;

/** A notice pinned to the top of a board. */
public class StickyNotesBean implements Serializable {
    public String id;
    public String title;
}
