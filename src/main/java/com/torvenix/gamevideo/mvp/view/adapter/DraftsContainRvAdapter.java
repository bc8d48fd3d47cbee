/*
 * Binds each saved draft VideoUploadBean into a gv_item_draft row through BaseQuickAdapter's
 * convert callback, showing its description, game name, saved time and cover image.
 */
package com.torvenix.gamevideo.mvp.view.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pellanix.basecommonlib.image.ImageLoader;
import com.torvenix.gamevideo.R;
import com.torvenix.gamevideo.bean.VideoUploadBean;

import java.util.List;

/**
 * The user's drafts: cover, description, game and when saved.
 */
public class DraftsContainRvAdapter extends BaseQuickAdapter<VideoUploadBean, BaseViewHolder> {

    public DraftsContainRvAdapter(@Nullable List<VideoUploadBean> data) {
        super(R.layout.gv_item_draft, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, VideoUploadBean item) {
        // A null or empty description shows the gv_draft_no_desc string instead, so the row is not
        // left blank.
        helper.setText(R.id.tv_gv_draft_desc, TextUtils.isEmpty(item.getDescription())
                ? mContext.getString(R.string.gv_draft_no_desc) : item.getDescription());
        helper.setText(R.id.tv_gv_draft_game, item.getGameName());
        helper.setText(R.id.tv_gv_draft_time, item.getUploadTime());
        // The release background drawable is the placeholder while the cover at the draft's image
        // path loads.
        ImageLoader.loadImageWithPlaceholder(mContext, item.getImagePath(), (ImageView) helper.getView(R.id.img_gv_draft_cover),
                R.drawable.gamevideo_relese_imgbg);
    }
}
