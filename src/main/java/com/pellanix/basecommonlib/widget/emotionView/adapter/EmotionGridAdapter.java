/*
 * Supplies a GridView with one ImageView per emoji name plus a final delete cell, turning each
 * name into a drawable resource through EmojiUtils.EMOJI_MAP when the cell is bound. The delete
 * cell is recognised only by its position, so getCount and the test in getView must stay in step.
 */
package com.pellanix.basecommonlib.widget.emotionView.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.pellanix.basecommonlib.utils.EmojiUtils;

import java.util.List;

/**
 * One page of the emoji panel: a cell per emoji name, then a delete key as the last cell.
 * getItem gives the emoji name of a cell (null for the delete key).
 */
public class EmotionGridAdapter extends BaseAdapter {

    private final Context context;
    private final List<String> emotionNames;
    private final int itemSize;

    public EmotionGridAdapter(Context context, List<String> emotionNames, int itemSize) {
        this.context = context;
        this.emotionNames = emotionNames;
        this.itemSize = itemSize;
    }

    @Override
    public int getCount() {
        // The extra cell is the delete key, so an empty name list still shows one cell.
        return emotionNames.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        return position < emotionNames.size() ? emotionNames.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused only if it is an ImageView; any other view is replaced.
        ImageView imageView = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
        // Every cell is itemSize pixels square, whatever the grid's column width.
        imageView.setLayoutParams(new AbsListView.LayoutParams(itemSize, itemSize));
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // With three names, the count is 4 and position 3 is the delete key.
        if (position == getCount() - 1) {
            imageView.setImageResource(android.R.drawable.ic_input_delete);
        } else {
            Integer drawable = EmojiUtils.EMOJI_MAP.get(emotionNames.get(position));
            if (drawable != null) {
                imageView.setImageResource(drawable);
            } else {
                // A name missing from the map shows an empty cell; clearing the image matters
                // because a recycled view may still hold an earlier emoji.
                imageView.setImageDrawable(null);
            }
        }
        return imageView;
    }
}
