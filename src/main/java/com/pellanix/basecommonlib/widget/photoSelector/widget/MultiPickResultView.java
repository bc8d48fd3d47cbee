/*
 * Shows a list of local photo paths in a four-column grid of square cells, and lets the user add
 * to it through a picker and remove from it with a delete button on each photo. init supplies the
 * activity, the mode, the paths and the maximum. The activity must be set before the add cell can
 * start the picker, and the host must pass its onActivityResult here so the picked paths are
 * merged in. The view owns the photos list, which the inner adapter reads directly for its count,
 * cell types and images, so every change to it is followed by notifyDataSetChanged. Changes made
 * by the user are reported through the PhotoCallback.
 */
package com.pellanix.basecommonlib.widget.photoSelector.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.pellanix.basecommonlib.widget.viewbigimage.BmBigImageActivity;
import com.pellanix.basecommonlib.widget.viewbigimage.ViewBigImageActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of picked photos (local paths), four per row. With ACTION_SELECT an add cell opens the
 * picker while fewer than the maximum are picked, and each photo has a delete button; with
 * ACTION_ONLY_SHOW the photos are only shown. A tap on a photo opens it in the big-image
 * viewer. The host activity forwards onActivityResult so picked photos are appended.
 */
public class MultiPickResultView extends FrameLayout {

    public static final int ACTION_SELECT = 1;
    public static final int ACTION_ONLY_SHOW = 2;
    /**
     * Number of grid columns; since each cell is square, this also makes each cell a quarter of
     * the width, less its margins, in both directions.
     */
    private static final int COLUMNS = 4;

    /**
     * The single list the adapter reads; it is never replaced, only cleared and refilled, so the
     * adapter always sees the current contents.
     */
    private final ArrayList<String> photos = new ArrayList<>();
    private final PhotoAdapter photoAdapter = new PhotoAdapter();
    private Activity activity;
    private int action = ACTION_SELECT;
    /**
     * Upper bound on the photo count; at this size the add cell disappears and further picked
     * paths are dropped.
     */
    private int maxCount = 9;
    private PhotoSelector.PhotoCallback photoCallback;

    public MultiPickResultView(Context context) {
        this(context, null);
    }

    public MultiPickResultView(Context context, AttributeSet attrs) {
        super(context, attrs);
        RecyclerView recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new GridLayoutManager(context, COLUMNS));
        recyclerView.setAdapter(photoAdapter);
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Must run before the user taps the add cell, otherwise activity is null and openPicker does
     * nothing; the given list is copied into photos, not kept.
     */
    public void init(Activity activity, int action, ArrayList<String> photos, int maxCount) {
        this.activity = activity;
        this.action = action;
        this.maxCount = maxCount;
        setPhotos(photos);
    }

    public void setPhotoCallBack(PhotoSelector.PhotoCallback photoCallback) {
        this.photoCallback = photoCallback;
    }

    /** Shows a copy of paths (null shows none). */
    public void setPhotos(List<String> paths) {
        photos.clear();
        if (paths != null) {
            photos.addAll(paths);
        }
        photoAdapter.notifyDataSetChanged();
    }

    public void showPhotos(List<String> paths) {
        setPhotos(paths);
    }

    /** A copy of the current photo paths. */
    public ArrayList<String> getPhotos() {
        return new ArrayList<>(photos);
    }

    public PhotoAdapter getPhotoAdapter() {
        return photoAdapter;
    }

    /**
     * Merges a picker result, ignored unless it has the picker's request code, RESULT_OK and
     * non-null data. Paths are appended in order, skipping ones already shown, until maxCount is
     * reached; e.g. with maxCount 9, seven photos and four new paths, only the first two new paths
     * are added. The callback then gets a copy of the whole list, even if nothing was added.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != com.pellanix.basecommonlib.widget.photoSelector.PhotoSelector.REQUEST_CODE
                || resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        for (String path : com.pellanix.basecommonlib.widget.photoSelector.PhotoSelector.obtainPaths(getContext(), data)) {
            if (photos.size() >= maxCount) {
                break;
            }
            if (!photos.contains(path)) {
                photos.add(path);
            }
        }
        photoAdapter.notifyDataSetChanged();
        if (photoCallback != null) {
            photoCallback.onPhotosChanged(new ArrayList<>(photos));
        }
    }

    /**
     * The add cell shows only in select mode and below the limit; in that case getItemCount is the
     * photo count plus one.
     */
    private boolean showsAddCell() {
        return action == ACTION_SELECT && photos.size() < maxCount;
    }

    /**
     * Passes a copy of the current paths to the picker; without an activity from init nothing
     * opens.
     */
    private void openPicker() {
        if (activity != null) {
            com.pellanix.basecommonlib.widget.photoSelector.PhotoSelector.start(activity, new ArrayList<>(photos));
        }
    }

    /**
     * Opens the viewer at position with a copy of all paths; the viewer clamps the position into
     * range.
     */
    private void openPreview(int position) {
        Intent intent = new Intent(getContext(), BmBigImageActivity.class);
        intent.putExtra(ViewBigImageActivity.EXTRA_MODE, ViewBigImageActivity.MODE_URLS);
        intent.putExtra(ViewBigImageActivity.EXTRA_POSITION, position);
        intent.putStringArrayListExtra(ViewBigImageActivity.EXTRA_IMAGES, new ArrayList<>(photos));
        getContext().startActivity(intent);
    }

    /**
     * The range check also drops the -1 that getAdapterPosition returns for a cell that is no
     * longer bound. The callback receives the index the photo had before it was removed.
     */
    private void deletePhoto(int position) {
        if (position < 0 || position >= photos.size()) {
            return;
        }
        photos.remove(position);
        photoAdapter.notifyDataSetChanged();
        if (photoCallback != null) {
            photoCallback.onPhotoDeleted(position);
        }
    }

    /** The grid's adapter: a cell per photo, then the add cell when it shows. */
    public class PhotoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private static final int TYPE_PHOTO = 0;
        private static final int TYPE_ADD = 1;

        /** Redraws the grid from the current photos. */
        public void refresh() {
            notifyDataSetChanged();
        }

        /** Removes every photo. */
        public void clear() {
            photos.clear();
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            // Photos come first and the add cell is last; e.g. three photos with maxCount 9 in
            // select mode give four items, positions 0-2 photos and 3 the add cell.
            return photos.size() + (showsAddCell() ? 1 : 0);
        }

        @Override
        public int getItemViewType(int position) {
            return position < photos.size() ? TYPE_PHOTO : TYPE_ADD;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            final Context context = parent.getContext();
            FrameLayout cell = new FrameLayout(context) {
                @Override
                protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                    // Passing the width spec as the height spec makes every cell square, as tall
                    // as its column is wide.
                    super.onMeasure(widthMeasureSpec, widthMeasureSpec);
                }
            };
            // 4dp converted to pixels with the screen density.
            int margin = (int) (4 * context.getResources().getDisplayMetrics().density);
            RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(margin, margin, margin, margin);
            cell.setLayoutParams(params);
            ImageView image = new ImageView(context);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            cell.addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            // Child 0 is always the image, and in select mode photo cells also get the delete
            // button as child 1; onBindViewHolder relies on that order.
            if (viewType == TYPE_ADD) {
                image.setScaleType(ImageView.ScaleType.CENTER);
                image.setBackgroundColor(0xFFF4F4F4);
                image.setImageResource(android.R.drawable.ic_input_add);
            } else if (action == ACTION_SELECT) {
                ImageView delete = new ImageView(context);
                delete.setImageResource(android.R.drawable.ic_delete);
                cell.addView(delete, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                        Gravity.TOP | Gravity.END));
            }
            return new RecyclerView.ViewHolder(cell) {
            };
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            FrameLayout cell = (FrameLayout) holder.itemView;
            // An add cell needs only the click that opens the picker.
            if (getItemViewType(position) == TYPE_ADD) {
                cell.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openPicker();
                    }
                });
                return;
            }
            ImageView image = (ImageView) cell.getChildAt(0);
            // Glide loads the path into the cell, showing a light grey placeholder until the image
            // arrives.
            Glide.with(image).load(photos.get(position))
                    .apply(new RequestOptions().placeholder(new ColorDrawable(0xFFF4F4F4)))
                    .into(image);
            cell.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the click happens rather than captured at bind
                    // time, so it stays correct after earlier items are removed.
                    openPreview(holder.getAdapterPosition());
                }
            });
            // Only photo cells created in select mode have the delete button.
            if (cell.getChildCount() > 1) {
                cell.getChildAt(1).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deletePhoto(holder.getAdapterPosition());
                    }
                });
            }
        }
    }
}
