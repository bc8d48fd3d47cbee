/*
 * A board's post category as the server sends it: its id and its shown name.
 */
package com.torvenix.forum.bean;

import java.io.Serializable;

/** A post classify of a board. */
public class ClassListInfo implements Serializable {
    private String class_id;
    private String class_name;

    public String getClass_id() {
        return class_id;
    }

    public String getClass_name() {
        return class_name;
    }
}
