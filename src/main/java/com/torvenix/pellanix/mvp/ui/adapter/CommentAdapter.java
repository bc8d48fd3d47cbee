/*
 * Shows comment images as rounded thumbnails, and tapping one opens BmBigImageActivity with the
 * full list of image URLs and the tapped position. The URL list is built once in the constructor
 * from the initial data.
 */
package com.torvenix.pellanix.mvp.ui.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.pellanix.basecommonlib.image.ImageLoader;
import com.pellanix.basecommonlib.widget.viewbigimage.BmBigImageActivity;
import com.pellanix.virtual.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torvenix.pellanix.data.comment.CommentFileListInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 评论图片适配器
 */
public class CommentAdapter extends BaseQuickAdapter<CommentFileListInfo, BaseViewHolder> {

    /**
     * Holds the image URLs in data order; it is filled only in the constructor, so later changes
     * to the adapter's data are not seen by the preview.
     */
    private ArrayList<String> strings = new ArrayList<>();

    public CommentAdapter(@Nullable List data) {
        super(R.layout.item_comment_img, data);
        // A null or empty list leaves the URL list empty, and the preview then receives no images.
        if(data!=null&&data.size()>0){
            for(Iterator it = data.iterator(); it.hasNext();) {
                CommentFileListInfo fileListInfo = (CommentFileListInfo) it.next();
                strings.add(fileListInfo.getUrl());

            }
        }

    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, CommentFileListInfo item) {
        bindImage(helper, item);
    }

    protected void bindImage(@NonNull BaseViewHolder helper, CommentFileListInfo item) {
        ImageLoader.displayRounded(mContext, item.getUrl(), ((ImageView) helper.getView(R.id.id_comment_img)),4,com.torvenix.forum.R.color.color_f4f4f4);
        // The listener is set again on every bind, replacing the one from the recycled row, so it
        // always uses this holder's current position.
        helper.getView(R.id.id_comment_img).setOnClickListener(v -> openImagePreview(helper, v));
    }


    /**
     * 打开图片预览
     */
    private void openImagePreview(BaseViewHolder helper, View v) {
        final Bundle bundle = new Bundle();
        bundle.putInt("selet", 2);
        // The adapter position is used as an index into the URL list, which holds the URLs in the
        // same order as the rows.
        bundle.putInt("code", helper.getAdapterPosition());
        bundle.putStringArrayList("imageuri", strings);
        Intent intent = new Intent(mContext, BmBigImageActivity.class);
        intent.putExtras(bundle);
        mContext.startActivity(intent);
    }
}
