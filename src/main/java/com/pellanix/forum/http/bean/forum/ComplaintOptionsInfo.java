package com.pellanix.forum.http.bean.forum;

/** One reason a post or comment can be reported for. */
public class ComplaintOptionsInfo {
    public int id;
    public String option_content;
    private boolean selected;

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
