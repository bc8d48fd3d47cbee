package com.cyrebex.bean;

import java.io.Serializable;

/** The data-collection answer that also carries a version's update details to the update dialog. */
public class MJBDataInfo implements Serializable {
}
