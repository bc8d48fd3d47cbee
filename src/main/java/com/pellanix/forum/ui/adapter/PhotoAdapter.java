/*
 * Shows a caller-supplied list of AuditImage items as 90dp square, center-cropped thumbnails.
 * addImage appends to that list, and a tap removes the tapped image from it. Once the list becomes
 * empty, the callback's onReplyReset is called.
 */
package com.pellanix.forum.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pellanix.basecommonlib.image.ImageLoader;
import com.pellanix.forum.db.table.AuditImage;
import com.pellanix.forum.ui.view.ReplyDialogCallback;

import java.util.List;

/** The pictures added to a reply, as thumbnails; a tap on one takes it out. */
public class PhotoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    private final ReplyDialogCallback callback;
    private final List<AuditImage> images;

    public PhotoAdapter(Context context, ReplyDialogCallback callback, List<AuditImage> images) {
        this.context = context;
        this.callback = callback;
        // The reference is stored as given, so addImage and taps change the caller's list in
        // place.
        this.images = images;
    }

    public void addImage(AuditImage image) {
        images.add(image);
        notifyItemInserted(images.size() - 1);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView view = new ImageView(context);
        // Converts 90dp to pixels; at a density of 2.0 each thumbnail is 180 by 180 pixels.
        int size = (int) (90 * context.getResources().getDisplayMetrics().density);
        view.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ImageLoader.load(context, images.get(position).getI_img_url(), (ImageView) holder.itemView);
        holder.itemView.setOnClickListener(v -> {
            // The position is read at tap time because earlier removals shift the items. A -1 (no
            // position) or an index past the end is ignored.
            int at = holder.getAdapterPosition();
            if (at >= 0 && at < images.size()) {
                images.remove(at);
                notifyItemRemoved(at);
                if (images.isEmpty()) {
                    callback.onReplyReset();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return images.size();
    }
}
