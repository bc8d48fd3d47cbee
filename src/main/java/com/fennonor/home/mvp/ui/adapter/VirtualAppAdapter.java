package com.fennonor.home.mvp.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bamen.bean.AppData;
import com.fennonor.base.adapter.ClickableAdapter;
import com.fennonor.callback.ResultCallback;
import com.pellanix.virtual.R;

import java.util.List;

/**
 * The sandbox home's tiles: icon, name and install text. In delete mode each deletable tile shows a
 * delete button, which reports the tile's adapter position to the callback.
 */
public class VirtualAppAdapter extends ClickableAdapter<AppData> {

    private final int spanCount;
    private final ResultCallback deleteCallback;
    private boolean deleteMode;

    public VirtualAppAdapter(Context context, int layoutId, List<AppData> data, int spanCount, ResultCallback deleteCallback) {
        super(context, layoutId, data);
        this.spanCount = spanCount;
        this.deleteCallback = deleteCallback;
    }

    public void setDeleteMode(boolean deleteMode) {
        this.deleteMode = deleteMode;
    }

    @Override
    protected void convert(Holder holder, AppData item, int position) {
        ((ImageView) holder.get(R.id.item_app_icon)).setImageDrawable(item.getIcon());
        ((TextView) holder.get(R.id.item_app_name)).setText(item.getName(context));
        TextView installText = holder.get(R.id.tv_label);
        installText.setText(item.getInstallText());
        installText.setVisibility(TextUtils.isEmpty(item.getInstallText()) ? View.GONE : View.VISIBLE);
        View.OnClickListener installListener = item.getInstallListener();
        // A tile without an install action of its own takes a tap on its label as a tap on the tile.
        installText.setOnClickListener(installListener != null ? installListener : v -> holder.itemView.performClick());
        holder.get(R.id.tv_start_up_game).setVisibility(View.GONE);
        View delete = holder.get(R.id.iv_more);
        delete.setVisibility(deleteMode && item.canDelete() ? View.VISIBLE : View.GONE);
        delete.setOnClickListener(v -> deleteCallback.onResult(holder.getAdapterPosition()));
    }
}
