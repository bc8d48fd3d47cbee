/*
 * Turns a tap on a comment image into an Intent for BmBigImageActivity that carries the URLs of
 * every AssImageInfo, the tapped index and the URL mode, then starts it from the given context.
 */
package com.pellanix.basecommonlib.widget.assninegridview;

import android.content.Context;
import android.content.Intent;

import com.pellanix.basecommonlib.widget.viewbigimage.BmBigImageActivity;
import com.pellanix.basecommonlib.widget.viewbigimage.ViewBigImageActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Comment images: a tap opens the big-image viewer on all of them, at the tapped one.
 */
public class CommentImageAdapter extends AssNineGridViewAdapter {

    public CommentImageAdapter(Context context, List<AssImageInfo> imageInfo) {
        super(context, imageInfo);
    }

    @Override
    public void onImageItemClick(Context context, AssNineGridView nineGridView, int index, List<AssImageInfo> imageInfo) {
        // URLs keep list order, so index points at the tapped image within urls; the whole list is
        // sent, including images beyond the nine shown.
        ArrayList<String> urls = new ArrayList<>();
        for (AssImageInfo info : imageInfo) {
            urls.add(info.getThumbnailUrl());
        }
        Intent intent = new Intent(context, BmBigImageActivity.class);
        intent.putExtra(ViewBigImageActivity.EXTRA_MODE, ViewBigImageActivity.MODE_URLS);
        intent.putExtra(ViewBigImageActivity.EXTRA_POSITION, index);
        intent.putStringArrayListExtra(ViewBigImageActivity.EXTRA_IMAGES, urls);
        // Starting an activity from a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
