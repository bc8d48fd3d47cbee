/*
 * Binds each default avatar cell by loading the avatar's url as a circular image, with a
 * placeholder drawable.
 */
package com.torvenix.pellanix.mvp.ui.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pellanix.basecommonlib.imageloader.ImageLoader;
import com.pellanix.virtual.R;
import com.torvenix.pellanix.data.model.userinfo.DefaultHeadInfo;

import java.util.List;

/** The grid of default avatars to choose from. */
public class HeadIconAdapter extends BaseQuickAdapter<DefaultHeadInfo, BaseViewHolder> {

    public HeadIconAdapter(List<DefaultHeadInfo> data) {
        super(R.layout.item_head_icon, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DefaultHeadInfo item) {
        ImageView icon = helper.getView(R.id.id_iv_item_headIcon_icon);
        // The url is also stored as the icon's content description, so the chosen avatar's url can
        // be read back from the view itself.
        icon.setContentDescription(item.getUrl());
        ImageLoader.loadCircleImage(mContext, item.getUrl(), icon, R.drawable.user_account_avatar_placeholder);
    }
}
