/*
 * Builds the header row in code, with sizes scaled by screen density: an icon, a corner-mark
 * badge, a text column, and an update label at the far right. The text column holds the name, then
 * a row with size, player count, discount and rebate, then the keywords. The setters fill these
 * views from the caller's data; the discount, rebate, corner mark and update label start GONE and
 * appear only when their setter has a value for them. bindPackage stores the package for
 * getPackageName, and setShareStatus can put a share-state text into the player-count view.
 */
package com.torvenix.pellanix.mvp.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellanix.basecommonlib.image.ImageLoader;
import com.torvenix.chongya.basecommons.bean.AppCornerMarkEntity;
import com.torvenix.pellanix.data.appdetails.AppKeywordsEntity;

import java.util.List;

/**
 * Head of an app's detail screen: icon (with its corner mark), name, package size, players,
 * discount and rebate labels, and the app's keywords.
 */
public class BmHomepageDetailHeaderView extends LinearLayout {

    private final ImageView iconImageView;
    private final ImageView cornerMark;
    private final TextView appName;
    private final TextView appSize;
    private final TextView downCount;
    private final TextView discount;
    private final TextView rebate;
    private final LinearLayout keywords;
    private final TextView myShareGameUpdate;
    private String packageName;
    private boolean fromMod;

    public BmHomepageDetailHeaderView(Context context) {
        this(context, null);
    }

    public BmHomepageDetailHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Sizes are given in dp and multiplied by density: 64 dp at density 3 is 192 px.
        float density = context.getResources().getDisplayMetrics().density;
        iconImageView = new ImageView(context);
        addView(iconImageView, new LayoutParams((int) (64 * density), (int) (64 * density)));
        cornerMark = new ImageView(context);
        cornerMark.setVisibility(GONE);
        addView(cornerMark, new LayoutParams((int) (16 * density), (int) (16 * density)));
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        // Zero width with weight 1 gives the text column all the space the icon, the mark and the
        // update label leave.
        addView(texts, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        appName = text(texts, Color.BLACK);
        LinearLayout row = new LinearLayout(context);
        texts.addView(row);
        appSize = text(row, Color.GRAY);
        downCount = text(row, Color.GRAY);
        discount = text(row, Color.RED);
        discount.setVisibility(GONE);
        rebate = text(row, 0xFFFF8800);
        rebate.setVisibility(GONE);
        keywords = new LinearLayout(context);
        texts.addView(keywords);
        myShareGameUpdate = text(this, 0xFF0089FF);
        myShareGameUpdate.setText("更新");
        myShareGameUpdate.setVisibility(GONE);
    }

    private TextView text(LinearLayout parent, int color) {
        TextView view = new TextView(getContext());
        view.setTextColor(color);
        // The 8 px right padding keeps the items of a row from touching; it is in pixels and is
        // not scaled by density.
        view.setPadding(0, 0, 8, 0);
        parent.addView(view);
        return view;
    }

    public ImageView getIconImageView() {
        return iconImageView;
    }

    public void setAppIcon(String url, List<AppCornerMarkEntity> cornerMarks) {
        ImageLoader.loadIcon(getContext(), url, iconImageView);
        // Only the first corner mark is used, and only if it has a URL; a null or empty list, or a
        // blank URL, hides any mark left from an earlier binding.
        if (cornerMarks != null && !cornerMarks.isEmpty() && !TextUtils.isEmpty(cornerMarks.get(0).getCornerMarkUrl())) {
            cornerMark.setVisibility(VISIBLE);
            ImageLoader.load(getContext(), cornerMarks.get(0).getCornerMarkUrl(), cornerMark);
        } else {
            cornerMark.setVisibility(GONE);
        }
    }

    public void setAppName(String name) {
        appName.setText(name);
    }

    public String getAppName() {
        // The name is read back from the view's text, so it is whatever setAppName last set, or
        // empty.
        return appName.getText().toString();
    }

    public void setAppSize(String size) {
        appSize.setText(size);
    }

    public void setDownCount(String count) {
        downCount.setText(count);
    }

    public String getDownCount() {
        return downCount.getText().toString();
    }

    /** The package the header's app installs; fromMod when the screen was opened from the mod list. */
    public void bindPackage(String packageName, boolean fromMod) {
        this.packageName = packageName;
        this.fromMod = fromMod;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setAppDiscount(String value) {
        // The value is shown with a fixed suffix appended and the view made visible;
        // hideAppDiscount hides it again.
        discount.setText(value + "折");
        discount.setVisibility(VISIBLE);
    }

    public void hideAppDiscount() {
        discount.setVisibility(GONE);
    }

    /** 0: recharge rebate, 1: automatic rebate, else no rebate label. */
    public void setApplyReback(int type) {
        if (type == 0) {
            rebate.setText("申请返利");
            rebate.setVisibility(VISIBLE);
        } else if (type == 1) {
            rebate.setText("自动返利");
            rebate.setVisibility(VISIBLE);
        } else {
            rebate.setVisibility(GONE);
        }
    }


    public void setKeywords(List<AppKeywordsEntity> list) {
        // Old keyword views are removed first, so repeated calls do not stack. An empty list just
        // clears the row, and a null list throws.
        keywords.removeAllViews();
        for (AppKeywordsEntity keyword : list) {
            text(keywords, Color.GRAY).setText(keyword.getName());
        }
    }

    public void setAppKeywords(List<AppKeywordsEntity> list) {
        setKeywords(list);
    }

    /**
     * A shared app's share state (1 reviewing, 2 passed, 3 refused, 4 sent back) shown after its
     * size; the sharer's own passed share of an app on sale (app state 2) offers the update button.
     */
    public void setShareStatus(int shareState, String stateStr, int appState, long sharerId, boolean isMyShare) {
        // A state text replaces the player count except in state 2. For example, state 1 with a
        // text turns the count into that text, and getDownCount then returns it.
        if (!TextUtils.isEmpty(stateStr) && shareState != 2) {
            downCount.setText(stateStr);
        }
        // The update label needs all four: isMyShare, a sharer id equal to the logged-in userId,
        // share state 2 and app state 2. Any other mix hides it.
        boolean own = isMyShare && sharerId == com.pellanix.basecommonlib.utils.UserManager.getInstance().userId;
        myShareGameUpdate.setVisibility(own && shareState == 2 && appState == 2 ? VISIBLE : GONE);
    }

    public View getMyShareGameUpdate() {
        return myShareGameUpdate;
    }
}
