package com.pellanix.basecommonlib.widget.viewbigimage;

/**
 * The big-image viewer that the app-detail and comment screens open; same extras as
 * ViewBigImageActivity.
 */
public class BmBigImageActivity extends ViewBigImageActivity {
}
