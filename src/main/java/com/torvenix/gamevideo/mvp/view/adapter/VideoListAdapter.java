/*
 * Shows video thumbnails, loading a file path through Glide when one is set and otherwise showing
 * a bitmap held in the entity or a plain color. Every fourth entry hides its right divider.
 */
package com.torvenix.gamevideo.mvp.view.adapter;

import android.net.Uri;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torvenix.gamevideo.R;
import com.torvenix.gamevideo.bean.BitmapEntity;

import java.io.File;
import java.util.List;

public class VideoListAdapter extends BaseQuickAdapter<BitmapEntity,BaseViewHolder> {


    public VideoListAdapter(@Nullable List<BitmapEntity> data) {
        super(R.layout.item_video_list,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BitmapEntity item) {
        bindThumb(helper,item);
    }


    protected void bindThumb(BaseViewHolder holder, BitmapEntity bitmapEntity){
        // The position is found with indexOf, so indices 3, 7, 11 and so on hide line_right; an
        // entity equal to an earlier one gets that earlier one's index.
        if((mData.indexOf(bitmapEntity) +1) %4 == 0){
            holder.setGone(R.id.line_right,false);
        }else{
            holder.setGone(R.id.line_right,true);
        }
        ImageView thumbView = (ImageView)holder.getView(R.id.video_list_img);
        if (TextUtils.isEmpty(bitmapEntity.getUri_thumb())){
            // Clearing cancels any Glide load still aimed at this recycled view, so it cannot
            // replace the bitmap or color set next.
            Glide.with(mContext).clear(thumbView);
            if (bitmapEntity.getBitmap() == null){
                thumbView.setImageResource(R.color.gv_color_BBDEFB);
            }else {
                thumbView.setImageBitmap(bitmapEntity.getBitmap());
            }
        }else {
            // The placeholder shows until the file decodes; disk caching is off, so each load
            // reads the file again unless the memory cache holds it.
            RequestOptions requestOptions = new RequestOptions()
                    .placeholder(R.color.gv_color_BBDEFB).skipMemoryCache(false)
                    .diskCacheStrategy(DiskCacheStrategy.NONE);
            Glide.with(mContext).load(Uri.fromFile(new File(bitmapEntity.getUri_thumb())))
                    .apply(requestOptions).into(thumbView);
        }
    }



}
