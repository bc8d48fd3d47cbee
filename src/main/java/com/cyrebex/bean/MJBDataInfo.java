/*
 * Serializable, so the configuration can be passed whole to the update dialog. It has no setters
 * or constructor, so its fields get values only when an instance is built from serialized data,
 * and the getters expose them read-only.
 */
package com.cyrebex.bean;

import java.io.Serializable;

/** The data-collection answer that also carries a version's update details to the update dialog. */
public class MJBDataInfo implements Serializable {
    /**
     * Every field is a String, switches and the force-update flag included, so callers compare or
     * parse text rather than read booleans.
     */
    private String all_display_switch;
    private String force_update;
    private String official_website;
    private String prompting_language;
    private String prompting_language_switch;
    private String download_button_switch;
    private String download_url;
    private String full_open;

    public String getAll_display_switch() {
        return all_display_switch;
    }

    public String getForce_update() {
        return force_update;
    }

    public String getOfficial_website() {
        return official_website;
    }

    public String getPrompting_language() {
        return prompting_language;
    }

    public String getPrompting_language_switch() {
        return prompting_language_switch;
    }

    public String getDownload_button_switch() {
        return download_button_switch;
    }

    public String getDownload_url() {
        return download_url;
    }

    public String getFull_open() {
        return full_open;
    }
}
