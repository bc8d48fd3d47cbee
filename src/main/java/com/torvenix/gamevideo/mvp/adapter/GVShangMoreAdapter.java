/*
 * Binds each tip to one row of gv_shang_more_item: the tipper's nick, the beans with the tip's
 * words, the time text and the head image.
 */
package com.torvenix.gamevideo.mvp.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pellanix.basecommonlib.image.ContextUtils;
import com.torvenix.gamevideo.R;
import com.torvenix.gamevideo.bean.GVShangMoreBean;

import java.util.List;

/**
 * The full list of tips of a video.
 */
public class GVShangMoreAdapter extends BaseQuickAdapter<GVShangMoreBean, BaseViewHolder> {

    private final Context context;

    public GVShangMoreAdapter(Context context, List<GVShangMoreBean> data) {
        super(R.layout.gv_shang_more_item, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, GVShangMoreBean item) {
        helper.setText(R.id.gv_shang_more_nick, item.getNick_name());
        // The beans and words share one text: 10 beans and null words give "+10豆 ", with the
        // trailing space kept.
        helper.setText(R.id.gv_shang_more_dou, "+" + item.getBamen_dou_num() + "豆 " + (item.getReward_words() == null ? "" : item.getReward_words()));
        helper.setText(R.id.gv_shang_more_time, item.getCreate_time_str());
        // The default head drawable is passed for both drawable arguments of the load.
        ContextUtils.loadImage(context, item.getHead_url(), R.drawable.gv_default_head, R.drawable.gv_default_head,
                (ImageView) helper.getView(R.id.gv_shang_more_head));
    }
}
