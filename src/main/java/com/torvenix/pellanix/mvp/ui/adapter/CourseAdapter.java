/*
 * Shows a list of course items, each with title, description, thumbnail and an update time. The
 * base adapter creates each holder through createBaseViewHolder, which caches the four views once,
 * and convert casts every item to InformationBean before bindItem fills them. The time arrives as
 * seconds in a string and is turned into a date text before display.
 */
package com.torvenix.pellanix.mvp.ui.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvoto.utils.DrawableUtils;
import com.pellanix.virtual.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torvenix.pellanix.data.information.InformationBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Raw BaseQuickAdapter, so items arrive as Object and are cast in convert; a list holding anything
 * but InformationBean would fail there.
 */
public class CourseAdapter extends BaseQuickAdapter {
    private Context context;
    /**
     * Default display pattern, also used when formatTime gets a null or empty pattern.
     */
    private static final String DATE_PATTERN = "yyyy-MM-dd HH:mm:ss";


    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindItem((CourseViewHolder) helper, (InformationBean) item);
    }

    /**
     * Returning the subclass here is what makes the cast in convert valid.
     */
    @Override
    protected BaseViewHolder createBaseViewHolder(View view) {
        return new CourseViewHolder(view);
    }

    public CourseAdapter(Context context, @Nullable List<InformationBean> data) {
        super(R.layout.adapter_course, data);
        this.context = context;
    }

    protected void bindItem(CourseViewHolder item, InformationBean model) {
        item.titleView.setText(model.getTitle());
        item.descriptionView.setText(model.getDescription());
        item.timeView.setText(model.getUpdatetime());
        // Replaces the raw value set on the previous line with the formatted date.
        item.timeView.setText(formatTime(model.getUpdatetime(), DATE_PATTERN));
        DrawableUtils.loadImage(context, item.thumbView, model.getThumb());
    }

    /**
     * Looks up its four views once per holder, so binding does no further view searches.
     */
    class CourseViewHolder extends BaseViewHolder {
        TextView titleView;
        com.pellanix.forum.widget.TextView descriptionView;
        ImageView thumbView;
        TextView timeView;

        public CourseViewHolder(View itemView) {
            super(itemView);

            titleView = (TextView) itemView.findViewById(R.id.tv_course_title);
            descriptionView = (com.pellanix.forum.widget.TextView) itemView.findViewById(R.id.tv_course_content);
            thumbView = (ImageView) itemView.findViewById(R.id.tv_course_image);
            timeView = (TextView) itemView.findViewById(R.id.tv_course_time);
        }
    }


    // 秒级时间戳转为格式化日期
    private static String formatTime(String time, String format) {
        // Null, empty or the literal text "null" gives an empty time instead of a parse error.
        if (time == null || time.isEmpty() || time.equals("null")) {
            return "";
        }
        if (format == null || format.isEmpty()) {
            format = DATE_PATTERN;
        }
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        // Appending three zeros turns seconds into milliseconds, e.g. "90" becomes 90000 ms; a
        // non-numeric string makes Long.valueOf throw.
        Date date = new Date(Long.valueOf(time + "000"));
        return sdf.format(date);
    }

}
