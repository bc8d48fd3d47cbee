/*
 * Shows a comment's attached images as rounded thumbnails, and a tap opens BmBigImageActivity on
 * the tapped image. The constructor collects every URL from the initial list into imageUrls once,
 * and each tap hands that whole list to the viewer together with the tapped row's adapter
 * position.
 */
package com.torvenix.pellanix.mvp.ui.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.pellanix.basecommonlib.imageloader.ImageLoader;
import com.pellanix.basecommonlib.widget.viewbigimage.BmBigImageActivity;
import com.pellanix.virtual.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torvenix.pellanix.data.comment.CommentFileListInfo;

import java.util.ArrayList;
import java.util.List;

public class CommentReportAdapter extends BaseQuickAdapter<CommentFileListInfo, BaseViewHolder> {
    /**
     * Filled only in the constructor, so its order matches the adapter positions of the initial
     * data.
     */
    private ArrayList<String> imageUrls = new ArrayList<>();
    @Override
    protected void convert(@NonNull BaseViewHolder helper, CommentFileListInfo item) {
        convertItem(helper, item);
    }


    public CommentReportAdapter(@Nullable List<CommentFileListInfo> data) {
        super(R.layout.item_comment_report, data);
        if (data != null&&data.size()>0){
            for (CommentFileListInfo info:data
                 ) {
                imageUrls.add(info.getUrl());
            }
        }
    }

    protected void convertItem(@NonNull BaseViewHolder helper, CommentFileListInfo item) {
        // Corner radius 4, with color_f4f4f4 as the placeholder.
        ImageLoader.loadRoundedImage(mContext,item.getUrl(),(ImageView) helper.getView(R.id.id_comment_img),4,com.torvenix.forum.R.color.color_f4f4f4);
        helper.getView(R.id.id_comment_img).setOnClickListener(view ->
                openBigImage(helper,view));
    }

    private void openBigImage(BaseViewHolder helper,View view) {
        Bundle bundle = new Bundle();
        bundle.putInt("selet", 2);
        // The adapter position is used as the index of the tapped image in imageUrls.
        bundle.putInt("code", helper.getAdapterPosition());
        bundle.putStringArrayList("imageuri", imageUrls);
        Intent intent = new Intent(mContext, BmBigImageActivity.class);
        intent.putExtras(bundle);
        mContext.startActivity(intent);
    }
}
