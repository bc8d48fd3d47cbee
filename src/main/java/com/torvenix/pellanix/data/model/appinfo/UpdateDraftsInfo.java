package com.torvenix.pellanix.data.model.appinfo;

/** Event: the share drafts changed. */
public class UpdateDraftsInfo {
}
