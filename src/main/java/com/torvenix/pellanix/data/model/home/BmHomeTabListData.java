package com.torvenix.pellanix.data.model.home;

/** The home tab list that a search view may be handed; the search screens take nothing from it. */
public class BmHomeTabListData {
}
