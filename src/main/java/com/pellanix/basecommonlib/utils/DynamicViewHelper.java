package com.pellanix.basecommonlib.utils;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.lang.reflect.Constructor;

/**
 * Fills a layout with a number of views of one class, each on a rounded GradientDrawable
 * background, and lets the caller style each one.
 */
public class DynamicViewHelper {

    /** Styles the child at the position; selectState is true for the selected child. */
    public interface OnChildViewListener {
        void onChildView(View view, int position, boolean selectState);
    }

    /**
     * Replaces the parent's children with count new views of the named class (made with its
     * Context constructor), spaced 4 dp apart. No child is selected.
     */
    public void addChildViews(Context context, ViewGroup parent, int count, String viewClassName,
                              OnChildViewListener listener) {
        if (context == null || parent == null) {
            return;
        }
        parent.removeAllViews();
        float density = context.getResources().getDisplayMetrics().density;
        for (int i = 0; i < count; i++) {
            View child = create(context, viewClassName);
            if (child == null) {
                return;
            }
            GradientDrawable background = new GradientDrawable();
            background.setCornerRadius(2 * density);
            child.setBackground(background);
            child.setPadding((int) (4 * density), (int) (1 * density), (int) (4 * density), (int) (1 * density));
            ViewGroup.MarginLayoutParams lp = parent instanceof LinearLayout
                    ? new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    : new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            if (i > 0) {
                lp.leftMargin = (int) (4 * density);
            }
            parent.addView(child, lp);
            if (listener != null) {
                listener.onChildView(child, i, false);
            }
        }
    }

    private static View create(Context context, String className) {
        try {
            Class<?> type = Class.forName(className);
            Constructor<?> c = type.getConstructor(Context.class);
            return (View) c.newInstance(context);
        } catch (ReflectiveOperationException | ClassCastException e) {
            BmLogUtils.e("DynamicViewHelper", "cannot create " + className + ": " + e);
            return null;
        }
    }
}
