/*
 * Stacks two containers in one FrameLayout, with the indicator under the titles, placed either
 * directly in the navigator or inside a horizontal scroll view. rebuild recreates both from the
 * NavigatorAdapter. After every layout, onLayout gives the indicator the title bounds and, when no
 * scroll is in progress, replays the selection so titles and indicator match the current index.
 * Page events update selectedIndex and the title states and move the indicator; outside adjust
 * mode they also scroll the row toward the current title.
 */
package com.pellanix.basecommonlib.widget.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.pellanix.basecommonlib.widget.magicindicator.buildins.commonnavigator.base.IPagerIndicator;
import com.pellanix.basecommonlib.widget.magicindicator.buildins.commonnavigator.base.IPagerTitleView;
import com.pellanix.basecommonlib.widget.magicindicator.buildins.commonnavigator.base.NavigatorAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Navigator of a MagicIndicator: a row of titles from the adapter, with the adapter's indicator
 * laid under them. In adjust mode the titles share the width equally; otherwise each takes its
 * own width and the row scrolls to keep the current title centred. The titles and the
 * indicator are (re)built when the navigator is set on a MagicIndicator and on each
 * notifyDataSetChanged of the adapter.
 */
public class CommonNavigator extends FrameLayout {

    private final HorizontalScrollView scrollView;
    private final FrameLayout content;
    private final LinearLayout titleContainer;
    private final FrameLayout indicatorContainer;
    /**
     * titles holds the same objects as titleContainer's children, in the same order; rebuild
     * refills both together.
     */
    private final List<IPagerTitleView> titles = new ArrayList<>();
    private NavigatorAdapter adapter;
    private IPagerIndicator indicator;
    private boolean adjustMode;
    /**
     * attached gates rebuilds, so adapter changes made before the navigator is on a MagicIndicator
     * take effect only when onAttachToMagicIndicator runs.
     */
    private boolean attached;
    /**
     * selectedIndex survives rebuilds and is clamped to the new title count.
     */
    private int selectedIndex;
    /**
     * Written only by onPageScrollStateChanged; onLayout replays the selection only while it is
     * idle.
     */
    private int scrollState = ViewPager.SCROLL_STATE_IDLE;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            // Notifications that arrive while detached are dropped; the next attach rebuilds in
            // any case.
            if (attached) {
                rebuild();
            }
        }
    };

    public CommonNavigator(Context context) {
        super(context);
        scrollView = new HorizontalScrollView(context);
        scrollView.setHorizontalScrollBarEnabled(false);
        // fillViewport stretches the content to the full width when the titles are narrower than
        // the navigator.
        scrollView.setFillViewport(true);
        content = new FrameLayout(context);
        indicatorContainer = new FrameLayout(context);
        titleContainer = new LinearLayout(context);
        titleContainer.setOrientation(LinearLayout.HORIZONTAL);
        // indicatorContainer is added first, so it is drawn beneath the titles.
        content.addView(indicatorContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        content.addView(titleContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Takes effect when the titles are next built. */
    public void setAdjustMode(boolean adjustMode) {
        this.adjustMode = adjustMode;
    }

    public void setAdapter(NavigatorAdapter adapter) {
        // With the same adapter nothing is re-registered or rebuilt; calling its
        // notifyDataSetChanged refreshes the titles.
        if (this.adapter == adapter) {
            return;
        }
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        if (attached) {
            rebuild();
        }
    }

    public LinearLayout getTitleContainer() {
        return titleContainer;
    }

    /** Called by MagicIndicator.setNavigator. */
    public void onAttachToMagicIndicator() {
        attached = true;
        rebuild();
    }

    public void onDetachFromMagicIndicator() {
        attached = false;
    }

    private void rebuild() {
        // content is taken off its current parent first, because a view can have only one parent
        // and adjust mode may have changed since the last build.
        removeAllViews();
        scrollView.removeAllViews();
        if (adjustMode) {
            addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        } else {
            // A WRAP_CONTENT width lets the row grow past the navigator's width so it can scroll.
            scrollView.addView(content, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        titleContainer.removeAllViews();
        titles.clear();
        indicatorContainer.removeAllViews();
        indicator = null;
        // A null adapter gives an empty row and no indicator.
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            IPagerTitleView title = adapter.getTitleView(getContext(), i);
            // In adjust mode, zero width with weight 1 gives every title an equal share; otherwise
            // each title keeps its own width.
            LinearLayout.LayoutParams params = adjustMode
                    ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f)
                    : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Each title view is cast to View, so getTitleView must return a View.
            titleContainer.addView((View) title, params);
            titles.add(title);
        }
        if (adapter != null) {
            indicator = adapter.getIndicator(getContext());
            // An indicator that is not a View is still kept and receives events, but it is not
            // added to the layout.
            if (indicator instanceof View) {
                indicatorContainer.addView((View) indicator,
                        new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            }
        }
        // Clamps into 0..count - 1; with no titles count - 1 is -1 and the result is 0. Example:
        // selectedIndex 5 after the adapter drops to 3 titles becomes 2.
        selectedIndex = Math.max(0, Math.min(selectedIndex, count - 1));
        requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (indicator != null) {
            List<Rect> bounds = new ArrayList<>();
            // Bounds are relative to titleContainer, which fills content just as
            // indicatorContainer does, so they match the space the indicator is laid out in.
            for (int i = 0; i < titleContainer.getChildCount(); i++) {
                View title = titleContainer.getChildAt(i);
                bounds.add(new Rect(title.getLeft(), title.getTop(), title.getRight(), title.getBottom()));
            }
            // Fresh bounds on every layout keep the indicator in step with title widths after
            // rebuilds or text changes.
            indicator.onPositionDataProvide(bounds);
        }
        // Replaying the selection after layout applies the title states and the scroll position
        // once title positions are known; it is skipped while the pager is dragging or settling.
        if (scrollState == ViewPager.SCROLL_STATE_IDLE && !titles.isEmpty()) {
            onPageSelected(selectedIndex);
            onPageScrolled(selectedIndex, 0f, 0);
        }
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        int count = titles.size();
        // position is the page left of the scroll point and position + 1 is the page being
        // entered, with positionOffset running from 0 to 1 between them; every other title except
        // the selected one is set deselected.
        for (int i = 0; i < count; i++) {
            if (i == position) {
                titles.get(i).onLeave(i, count, positionOffset);
            } else if (i == position + 1) {
                titles.get(i).onEnter(i, count, positionOffset);
            } else if (i != selectedIndex) {
                titles.get(i).onDeselected(i, count);
            }
        }
        if (indicator != null) {
            indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
        if (!adjustMode && position >= 0 && position < titleContainer.getChildCount()) {
            View current = titleContainer.getChildAt(position);
            // At the last title, next is the same view, so the centre stays on it.
            View next = titleContainer.getChildAt(Math.min(position + 1, titleContainer.getChildCount() - 1));
            float currentCenter = (current.getLeft() + current.getRight()) / 2f;
            float nextCenter = (next.getLeft() + next.getRight()) / 2f;
            // Example: title centres at 100 and 220 with an offset of 0.25 give 130; on a
            // navigator 300 wide the row scrolls to -20, which HorizontalScrollView clamps to 0.
            float center = currentCenter + (nextCenter - currentCenter) * positionOffset;
            scrollView.scrollTo((int) (center - getWidth() / 2f), 0);
        }
    }

    public void onPageSelected(int position) {
        // This is the value that onLayout replays and that rebuild clamps.
        selectedIndex = position;
        int count = titles.size();
        for (int i = 0; i < count; i++) {
            if (i == position) {
                titles.get(i).onSelected(i, count);
            } else {
                titles.get(i).onDeselected(i, count);
            }
        }
    }

    public void onPageScrollStateChanged(int state) {
        // Only stored here; onLayout reads it.
        scrollState = state;
    }
}
