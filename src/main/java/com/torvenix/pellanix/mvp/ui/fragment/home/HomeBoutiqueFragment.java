package com.torvenix.pellanix.mvp.ui.fragment.home;

import com.pellanix.virtual.R;
import com.torvenix.pellanix.data.model.home.BmHomeNewTemplates;
import com.torvenix.pellanix.mvp.ui.activity.LoadingActivity;
import com.torvenix.pellanix.widget.banner.cyclebanner.CycleViewPager;

import java.util.List;

/**
 * The home tab's boutique page: its templates, cached under "homeBoutiqueData". The home tab stops
 * its banner's auto scroll while the pager is dragged and starts it when the pager settles on it.
 */
public class HomeBoutiqueFragment extends HomeTemplatesFragment {

    @Override
    protected List<BmHomeNewTemplates> cachedTemplates() {
        return LoadingActivity.homeBoutiqueTemplates;
    }

    @Override
    protected String cacheKey() {
        return "homeBoutiqueData";
    }

    public void startAutoScroll() {
        CycleViewPager banner = banner();
        if (banner != null) {
            banner.setAutoPlay(true);
        }
    }

    public void stopAutoScroll() {
        CycleViewPager banner = banner();
        if (banner != null) {
            banner.stopAutoPlay();
        }
    }

    /** The banner, when the list's first row is one and is bound. */
    private CycleViewPager banner() {
        return adapter == null ? null : (CycleViewPager) adapter.getViewByPosition(0, R.id.banner);
    }
}
