/*
 * Lists strings in a popup, marking the first entry with the main color and its hint, and forwards
 * taps on each row's container as a child click.
 */
package com.torvenix.gamevideo.mvp.view.adapter;

import android.support.annotation.Nullable;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torvenix.gamevideo.R;

import java.util.List;

public class ReleasePopAdapter extends BaseQuickAdapter<String ,BaseViewHolder> {

    public ReleasePopAdapter(@Nullable List<String> data) {
        super(R.layout.gv_release_pop, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        bindPopItem(helper,item);
    }

    protected void bindPopItem(BaseViewHolder holder, String item){
        TextView nameView = (TextView)holder.getView(R.id.gv_tvName);
        // The position comes from indexOf, so any later entry equal to the first string is also
        // styled as the first. setGone with true shows the hint view and false removes it.
        if(mData.indexOf(item) == 0){
            nameView.setTextColor(mContext.getResources().getColor(R.color.main_color));
            holder.setGone(R.id.gv_tvHint,true);
        }else{
            nameView.setTextColor(mContext.getResources().getColor(R.color.gamevideo_txt_505050));
            holder.setGone(R.id.gv_tvHint,false);
        }
        holder.addOnClickListener(R.id.gv_popup_prent);
        nameView.setText(item);
    }


}
