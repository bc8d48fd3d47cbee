/*
 * Builds a guide from pages and shows it as a full-window overlay added to the activity's decor
 * view. The overlay paints a dim layer, erases a rounded rectangle for each highlight of the
 * current page and inflates that page's hint layout on top. Each tap advances an index into the
 * page list until the overlay removes itself. Label state lives in a private SharedPreferences
 * file, with one boolean key per label.
 */
package com.pellanix.basecommonlib.widget.newbieGuide.guide;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.pellanix.basecommonlib.widget.newbieGuide.guide.model.GuideComponentBuilder;
import com.pellanix.basecommonlib.widget.newbieGuide.guide.model.HighLight;

import java.util.ArrayList;
import java.util.List;

/**
 * First-use guide: dims the activity, leaves its highlighted views clear and shows the page's
 * hint layout over it. A tap goes to the next page; after the last one the guide is removed.
 * A guide with a label is shown once: the label is then kept in SharedPreferences.
 */
public final class NewbieGuide {

    private static final String PREFS = "newbie_guide";
    private static final int DIM_COLOR = 0xB2000000;

    private NewbieGuide() {
    }

    public static Builder with(Activity activity) {
        return new Builder(activity);
    }

    public static class Builder {

        private final Activity activity;
        private final List<GuideComponentBuilder.GuidePage> pages = new ArrayList<>();
        private String label;

        Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setLabel(String label) {
            this.label = label;
            return this;
        }

        public Builder addGuidePage(GuideComponentBuilder.GuidePage page) {
            pages.add(page);
            return this;
        }

        public void show() {
            // Nothing is shown for a finishing activity or an empty guide, and then no label is
            // recorded either.
            if (activity == null || activity.isFinishing() || pages.isEmpty()) {
                return;
            }
            SharedPreferences prefs = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            if (label != null) {
                if (prefs.getBoolean(label, false)) {
                    return;
                }
                // The label is saved as soon as the guide is shown, not when its last page is
                // tapped away, so leaving the screen early still counts as seen. A guide without a
                // label is shown on every call.
                prefs.edit().putBoolean(label, true).apply();
            }
            ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
            GuideLayout layout = new GuideLayout(activity, pages);
            // Added to the decor view so that it covers the whole window over the activity's
            // content.
            decor.addView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /** The overlay showing one page at a time. */
    private static class GuideLayout extends FrameLayout {

        private final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final List<GuideComponentBuilder.GuidePage> pages;
        private int current;

        GuideLayout(Context context, List<GuideComponentBuilder.GuidePage> pages) {
            super(context);
            this.pages = pages;
            // A FrameLayout skips onDraw by default, and this turns it back on. The software layer
            // lets the CLEAR paint erase the dim inside this view's own layer, so the activity
            // shows through the holes.
            setWillNotDraw(false);
            setLayerType(LAYER_TYPE_SOFTWARE, null);
            clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            setClickable(true);
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    next();
                }
            });
            showPage();
        }

        private void showPage() {
            // Drops the previous page's hint views; a layout id of 0 means the page shows only its
            // highlights.
            removeAllViews();
            int layoutResId = pages.get(current).getLayoutResId();
            if (layoutResId != 0) {
                LayoutInflater.from(getContext()).inflate(layoutResId, this, true);
            }
            invalidate();
        }

        private void next() {
            // The index only grows; past the last page the overlay removes itself from its parent,
            // which ends the guide.
            current++;
            if (current < pages.size()) {
                showPage();
            } else if (getParent() != null) {
                ((ViewGroup) getParent()).removeView(this);
            }
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // onDraw runs before the children are drawn, so the hint layout appears above both the
            // dim and the cleared holes.
            canvas.drawColor(DIM_COLOR);
            for (HighLight highLight : pages.get(current).getHighLights()) {
                RectF rect = highLight.getRectF(this);
                canvas.drawRoundRect(rect, highLight.getRound(), highLight.getRound(), clearPaint);
            }
        }
    }
}
