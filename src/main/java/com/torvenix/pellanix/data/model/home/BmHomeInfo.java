package com.torvenix.pellanix.data.model.home;

/**
 * The home page's data kept for the session (UserManager.homeInfo); the store's home screens
 * read it.
 */
public class BmHomeInfo {

    private java.util.List<BmHomeTemplates> templates;

    public java.util.List<BmHomeTemplates> getTemplates() {
        return templates;
    }
}
