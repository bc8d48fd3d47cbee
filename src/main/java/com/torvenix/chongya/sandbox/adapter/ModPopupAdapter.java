/*
 * Shows each ModMorePopBean as one mod_popup_item row with its icon and name, leaving inflation,
 * clicks and counting to the base adapter.
 */
package com.torvenix.chongya.sandbox.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvenix.chongya.forum.adapter.commadapter.MultiItemTypeAdapter;
import com.torvenix.chongya.sandbox.R;
import com.torvenix.chongya.sandbox.bean.ModMorePopBean;

import java.util.List;

/** The entries of a mod app's "more" menu. */
public class ModPopupAdapter extends MultiItemTypeAdapter<ModMorePopBean> {

    public ModPopupAdapter(Context context, List<ModMorePopBean> datas) {
        super(context, datas);
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.mod_popup_item;
    }

    @Override
    protected void convert(View itemView, ModMorePopBean item, int position) {
        ImageView icon = itemView.findViewById(R.id.popup_item_icon);
        // 0 is not a valid resource id, so an entry without an icon leaves the ImageView as it is.
        if (item.getIconRes() != 0) {
            icon.setImageResource(item.getIconRes());
        }
        ((TextView) itemView.findViewById(R.id.popup_item_name)).setText(item.getName());
    }
}
