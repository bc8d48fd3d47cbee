package com.torvenix.pellanix.mvp.ui.view.item;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellanix.basecommonlib.widget.BmRoundCardImageView;
import com.pellanix.virtual.R;
import com.torvenix.downframework.data.entity.AppInfo;
import com.torvenix.pellanix.data.appdetails.AppInfoEntity;
import com.torvenix.pellanix.mvp.ui.adapter.AppCommonAdapter;
import com.torvenix.pellanix.mvp.ui.interfaces.DownloadButtonListener;
import com.torvenix.pellanix.mvp.ui.view.BmDetailProgressNewButton;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The head of a ranking list: its title and its first three apps, each with its icon, rank and
 * name and its download button, bound and opened as the list's rows are (by the list's adapter).
 */
public class BmRankingItem extends LinearLayout {

    private static final int TOP = 3;
    private final TextView titleText;
    private final LinearLayout topLayout;
    private AppCommonAdapter adapter;
    /** The download button of each app shown, by app id. */
    private final Map<Long, BmDetailProgressNewButton> buttons = new HashMap<>();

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

    /** The list's adapter, whose download binding and detail opening the head's apps use. */
    public void setAdapter(AppCommonAdapter adapter) {
        this.adapter = adapter;
    }

    /** Shows the first three apps of the list, numbered; a tap on one opens its detail. */
    public void setRankingData(List<AppInfoEntity> apps) {
        topLayout.removeAllViews();
        buttons.clear();
        for (int i = 0; i < apps.size() && i < TOP; i++) {
            final AppInfoEntity item = apps.get(i);
            View top = LayoutInflater.from(getContext()).inflate(R.layout.item_ranking_top, topLayout, false);
            TextView name = top.findViewById(R.id.ranking_top_name);
            BmDetailProgressNewButton button = top.findViewById(R.id.ranking_top_download);
            adapter.bindDownloadButton(null, button, item, top.findViewById(R.id.ranking_top_download_layout));
            if (item.getApp() != null) {
                ((BmRoundCardImageView) top.findViewById(R.id.ranking_top_icon)).setIconImage(item.getApp().getIcon());
                name.setText((i + 1) + ". " + item.getApp().getName());
                buttons.put((long) item.getApp().getId(), button);
                top.setOnClickListener(new DownloadButtonListener() {
                    @Override
                    public void onViewClick(View v) {
                        adapter.jumpToAppDetail(item, item.getApp().getGmGameId() != 0, false);
                    }
                });
            }
            topLayout.addView(top);
        }
    }

    /** A download state change of an app: the button of that app, if shown, follows it. */
    public void updateAppInfo(AppInfo info) {
        BmDetailProgressNewButton button = info == null ? null : buttons.get(info.getAppid());
        if (button != null) {
            button.updateProgress(info.getProgress());
            button.updateStatus(info);
        }
    }
}
