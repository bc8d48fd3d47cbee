package com.pellanix.basecommonlib.widget.assninegridview;

import android.content.Context;

import java.util.List;

/**
 * The images of an AssNineGridView and what a tap on one of them does (nothing by default).
 */
public class AssNineGridViewAdapter {

    protected Context context;
    private final List<AssImageInfo> imageInfo;

    public AssNineGridViewAdapter(Context context, List<AssImageInfo> imageInfo) {
        this.context = context;
        this.imageInfo = imageInfo;
    }

    public List<AssImageInfo> getImageInfo() {
        return imageInfo;
    }

    public void onImageItemClick(Context context, AssNineGridView nineGridView, int index, List<AssImageInfo> imageInfo) {
    }
}
