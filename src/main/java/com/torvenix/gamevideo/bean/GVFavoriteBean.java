package com.torvenix.gamevideo.bean;

/** A video the user liked, as the liked list gives it: the released video's fields and its author. */
public class GVFavoriteBean extends GVReleasedBean {
}
