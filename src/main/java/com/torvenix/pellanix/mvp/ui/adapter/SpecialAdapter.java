/*
 * Shows information items with a title, description, update time and a row of pattern images,
 * using a custom holder that caches its four views. Each bind is handed to bindInformation. The
 * update time arrives as a string of epoch seconds, and formatDate turns it into text.
 */
package com.torvenix.pellanix.mvp.ui.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.pellanix.basecommonlib.widget.PatternListView;
import com.pellanix.virtual.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torvenix.pellanix.data.information.InformationBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class SpecialAdapter extends BaseQuickAdapter<InformationBean, SpecialAdapter.SpecialViewHolder> {


    private Context context;
    private static final String DATE_PATTERN = "yyyy-MM-dd HH:mm:ss";


    /**
     * Looks up each view once when the holder is built, so every later bind reuses the cached
     * references.
     */
    class SpecialViewHolder extends BaseViewHolder {

        TextView titleView;
        com.pellanix.forum.widget.TextView contentView;
        PatternListView patternList;
        TextView timeView;

        public SpecialViewHolder(View view) {
            super(view);

            titleView = view.findViewById(R.id.tv_special_title);
            contentView = view.findViewById(R.id.tv_special_content);
            patternList = view.findViewById(R.id.tv_special_image);
            timeView = view.findViewById(R.id.tv_special_time);

        }
    }

    public SpecialAdapter(Context context, @Nullable List<InformationBean> data) {
        super(R.layout.adapter_special, data);
        this.context = context;
    }

    @Override
    protected void convert(SpecialViewHolder helper, InformationBean item) {
        SpecialViewHolder viewHolder = helper;
        bindInformation(viewHolder, item);
    }

    protected void bindInformation(SpecialViewHolder viewHolder, InformationBean item) {

        viewHolder.titleView.setText(item.getTitle());
        viewHolder.contentView.setText(item.getDescription());
        viewHolder.timeView.setText(formatDate(item.getUpdatetime(), DATE_PATTERN));
        viewHolder.patternList.setImages(context,item.getPatterns());
    }

    /**
     * Returns an empty string for null, empty or the literal text null. Otherwise it appends three
     * zeros to turn seconds into milliseconds, so 1600000000 becomes 1600000000000, and formats
     * the result in the device's default time zone. Non-numeric input makes Long.valueOf throw
     * NumberFormatException.
     */
    private static String formatDate(String dateTime, String format) {

        if(null == dateTime
                || dateTime.isEmpty()
                || dateTime.equals("null")) {
            return "";
        }

        // A missing or empty pattern falls back to DATE_PATTERN.
        if(null == format || format.isEmpty()) {
            format = DATE_PATTERN;
        }

        final SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(new Date(Long.valueOf(dateTime + "000")));
    }
}
