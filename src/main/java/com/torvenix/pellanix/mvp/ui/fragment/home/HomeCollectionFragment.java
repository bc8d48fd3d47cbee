/*
 * The collection page of the home tab, with its start cache and key plugged into
 * HomeTemplatesFragment.
 */
package com.torvenix.pellanix.mvp.ui.fragment.home;

import com.torvenix.pellanix.data.model.home.BmHomeNewTemplates;
import com.torvenix.pellanix.mvp.ui.activity.LoadingActivity;

import java.util.List;

/** The home tab's collection page: its templates, cached under "homeCollectionData". */
public class HomeCollectionFragment extends HomeTemplatesFragment {

    @Override
    protected List<BmHomeNewTemplates> cachedTemplates() {
        // Null when the start screen had nothing cached, so the base class shows its loading view.
        return LoadingActivity.homeCollectionTemplates;
    }

    @Override
    protected String cacheKey() {
        return "homeCollectionData";
    }
}
