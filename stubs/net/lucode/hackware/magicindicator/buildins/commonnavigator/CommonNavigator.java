// Stand-in for the MagicIndicator library (not served by Maven Central): lays its adapter's titles out in a row
// (scrolling, or spread evenly in adjust mode) over its indicator, and passes selection and scroll on to both.
package net.lucode.hackware.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import net.lucode.hackware.magicindicator.abs.IPagerNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import java.util.ArrayList;
import java.util.List;

public class CommonNavigator extends FrameLayout implements IPagerNavigator {
    private static final int SCROLL_STATE_IDLE = 0;

    private CommonNavigatorAdapter mAdapter;
    private boolean mAdjustMode;
    private boolean mAttached;
    private HorizontalScrollView mScrollView;
    private LinearLayout mTitleContainer;
    private FrameLayout mIndicatorContainer;
    private IPagerIndicator mIndicator;
    private final List<IPagerTitleView> mTitleViews = new ArrayList<>();
    private final List<Rect> mTitleBounds = new ArrayList<>();
    private int mSelectedIndex;
    private int mScrollState = SCROLL_STATE_IDLE;
    private int mLastPosition;
    private float mLastPositionOffset;

    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }
    };

    public CommonNavigator(Context context) {
        super(context);
    }

    public CommonNavigatorAdapter getAdapter() {
        return mAdapter;
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        if (mAdapter == adapter) {
            return;
        }
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mObserver);
        }
        notifyDataSetChanged();
    }

    /** In adjust mode the titles share the full width equally and nothing scrolls. */
    public void setAdjustMode(boolean adjustMode) {
        if (mAdjustMode == adjustMode) {
            return;
        }
        // The library's setter only stores the flag, which takes effect at the next build; this
        // stub rebuilds at once if it is already attached.
        mAdjustMode = adjustMode;
        notifyDataSetChanged();
    }

    /** The row of title views; built when the navigator is set on its MagicIndicator. */
    public LinearLayout getTitleContainer() {
        return mTitleContainer;
    }

    public IPagerTitleView getPagerTitleView(int index) {
        if (index < 0 || index >= mTitleViews.size()) {
            return null;
        }
        return mTitleViews.get(index);
    }

    @Override
    public void onAttachToMagicIndicator() {
        mAttached = true;
        build();
    }

    @Override
    public void onDetachFromMagicIndicator() {
        mAttached = false;
    }

    @Override
    public void notifyDataSetChanged() {
        if (mAttached) {
            build();
        }
    }

    private void build() {
        removeAllViews();
        mTitleViews.clear();
        mTitleBounds.clear();
        Context context = getContext();

        FrameLayout content = new FrameLayout(context);
        if (mAdjustMode) {
            mScrollView = null;
            addView(content, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            mScrollView = new HorizontalScrollView(context);
            mScrollView.setHorizontalScrollBarEnabled(false);
            mScrollView.setFillViewport(true);
            mScrollView.addView(content, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            addView(mScrollView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }

        // The indicator is added first, so the titles are drawn over it.
        mIndicatorContainer = new FrameLayout(context);
        content.addView(mIndicatorContainer, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mTitleContainer = new LinearLayout(context);
        mTitleContainer.setOrientation(LinearLayout.HORIZONTAL);
        content.addView(mTitleContainer, new FrameLayout.LayoutParams(
                mAdjustMode ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        int count = mAdapter == null ? 0 : mAdapter.getCount();
        for (int i = 0; i < count; i++) {
            IPagerTitleView titleView = mAdapter.getTitleView(context, i);
            mTitleViews.add(titleView);
            if (titleView instanceof View) {
                // Every title gets weight 1 here; the library asks the adapter for each title's
                // weight, which is 1 unless the adapter overrides it.
                LinearLayout.LayoutParams lp = mAdjustMode
                        ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f)
                        : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                mTitleContainer.addView((View) titleView, lp);
            }
        }

        mIndicator = mAdapter == null ? null : mAdapter.getIndicator(context);
        if (mIndicator instanceof View) {
            mIndicatorContainer.addView((View) mIndicator, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }

        if (count > 0) {
            mSelectedIndex = Math.max(0, Math.min(mSelectedIndex, count - 1));
            applySelection(mSelectedIndex);
            dispatchTitleScroll(mSelectedIndex, 0f);
            if (mIndicator != null) {
                mIndicator.onPageSelected(mSelectedIndex);
                mIndicator.onPageScrolled(mSelectedIndex, 0f, 0);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mTitleContainer == null) {
            return;
        }
        // Titles and indicator share the same parent, so the titles' bounds are the indicator's coordinates.
        mTitleBounds.clear();
        for (IPagerTitleView titleView : mTitleViews) {
            if (titleView instanceof View) {
                View v = (View) titleView;
                mTitleBounds.add(new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom()));
            } else {
                mTitleBounds.add(new Rect());
            }
        }
        if (mIndicator != null) {
            // The indicator gets plain title rectangles here; the library passes its own position
            // objects, which also carry the bounds of each title's content.
            mIndicator.onPositionDataProvide(mTitleBounds);
            if (mScrollState == SCROLL_STATE_IDLE) {
                mIndicator.onPageScrolled(mSelectedIndex, 0f, 0);
            } else {
                mIndicator.onPageScrolled(mLastPosition, mLastPositionOffset, 0);
            }
        }
        if (mScrollState == SCROLL_STATE_IDLE) {
            scrollTitlesTo(mSelectedIndex, 0f);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mTitleViews.isEmpty()) {
            return;
        }
        boolean leftToRight = position + positionOffset >= mLastPosition + mLastPositionOffset;
        mLastPosition = position;
        mLastPositionOffset = positionOffset;
        dispatchTitleScroll(position, positionOffset, leftToRight);
        if (mIndicator != null) {
            mIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
        scrollTitlesTo(position, positionOffset);
    }

    @Override
    public void onPageSelected(int position) {
        if (mTitleViews.isEmpty()) {
            mSelectedIndex = position;
            return;
        }
        mSelectedIndex = Math.max(0, Math.min(position, mTitleViews.size() - 1));
        applySelection(mSelectedIndex);
        if (mScrollState == SCROLL_STATE_IDLE) {
            // Nothing will scroll there: settle the titles at once.
            mLastPosition = mSelectedIndex;
            mLastPositionOffset = 0f;
            dispatchTitleScroll(mSelectedIndex, 0f);
            scrollTitlesTo(mSelectedIndex, 0f);
        }
        if (mIndicator != null) {
            mIndicator.onPageSelected(mSelectedIndex);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        mScrollState = state;
        if (mIndicator != null) {
            mIndicator.onPageScrollStateChanged(state);
        }
    }

    private void applySelection(int selected) {
        int count = mTitleViews.size();
        for (int i = 0; i < count; i++) {
            IPagerTitleView titleView = mTitleViews.get(i);
            if (titleView == null) {
                continue;
            }
            if (i == selected) {
                titleView.onSelected(i, count);
            } else {
                titleView.onDeselected(i, count);
            }
        }
    }

    private void dispatchTitleScroll(int position, float positionOffset) {
        dispatchTitleScroll(position, positionOffset, true);
    }

    /** The title at position leaves by positionOffset, the next one enters by it, the rest are fully left. */
    private void dispatchTitleScroll(int position, float positionOffset, boolean leftToRight) {
        int count = mTitleViews.size();
        for (int i = 0; i < count; i++) {
            IPagerTitleView titleView = mTitleViews.get(i);
            if (titleView == null) {
                continue;
            }
            if (i == position) {
                titleView.onLeave(i, count, positionOffset, leftToRight);
            } else if (i == position + 1) {
                titleView.onEnter(i, count, positionOffset, leftToRight);
            } else {
                titleView.onLeave(i, count, 1f, leftToRight);
            }
        }
    }

    /** Keeps the current title centred in the scrolling row. */
    private void scrollTitlesTo(int position, float positionOffset) {
        if (mScrollView == null || mTitleBounds.isEmpty()) {
            return;
        }
        int count = mTitleBounds.size();
        int current = Math.max(0, Math.min(position, count - 1));
        int next = Math.max(0, Math.min(position + 1, count - 1));
        float from = mTitleBounds.get(current).exactCenterX();
        float to = mTitleBounds.get(next).exactCenterX();
        float center = from + (to - from) * positionOffset;
        mScrollView.scrollTo((int) (center - mScrollView.getWidth() / 2f), 0);
    }
}
