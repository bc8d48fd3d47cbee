package com.torvenix.pellanix.mvp.ui.view.item;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvenix.downframework.data.entity.AppInfo;
import com.torvenix.pellanix.data.appdetails.AppInfoEntity;

import java.util.List;

/** The head of a ranking list: its title and the names of its first three apps. */
public class BmRankingItem extends LinearLayout {

    private static final int TOP = 3;
    private final TextView titleText;
    private final LinearLayout topLayout;

    public BmRankingItem(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setPadding(24, 24, 24, 24);
        titleText = new TextView(context);
        titleText.setTextColor(Color.BLACK);
        titleText.setTypeface(Typeface.DEFAULT_BOLD);
        addView(titleText);
        topLayout = new LinearLayout(context);
        topLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        addView(topLayout);
    }

    public void setRankingTitle(String title) {
        titleText.setText(title);
    }

    /** Shows the first three apps of the list, numbered. */
    public void setRankingData(List<AppInfoEntity> apps) {
        topLayout.removeAllViews();
        for (int i = 0; i < apps.size() && i < TOP; i++) {
            TextView name = new TextView(getContext());
            name.setGravity(Gravity.CENTER);
            name.setTextColor(Color.DKGRAY);
            name.setText((i + 1) + ". " + (apps.get(i).getApp() != null ? apps.get(i).getApp().getName() : ""));
            topLayout.addView(name, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    /** A download state change of an app; the head shows names only, so nothing of it changes. */
    public void updateAppInfo(AppInfo info) {
    }
}
