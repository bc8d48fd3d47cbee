/*
 * Binds each recommended entry's app name to mod_name, and loads its icon into mod_icon with
 * Glide. Entries without an app are skipped.
 */
package com.fennonor.home.mvp.ui.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fennonor.base.adapter.ClickableAdapter;
import com.fennonor.home.mvp.model.entity.AdvAndModEntity;
import com.pellanix.virtual.R;

import java.util.List;

/** The sandbox home's row of recommended MODs: each app's icon and name. */
public class ModRecommendAdapter extends ClickableAdapter<AdvAndModEntity> {

    public ModRecommendAdapter(Context context, int layoutId, List<AdvAndModEntity> data) {
        super(context, layoutId, data);
    }

    @Override
    protected void convert(Holder holder, AdvAndModEntity item, int position) {
        // An entry with no app returns before any view is set, so the holder's views are left as
        // they were.
        if (item.getApp() == null) {
            return;
        }
        ((TextView) holder.get(R.id.mod_name)).setText(item.getApp().getName());
        Glide.with(context).load(item.getApp().getIcon()).into((ImageView) holder.get(R.id.mod_icon));
    }
}
