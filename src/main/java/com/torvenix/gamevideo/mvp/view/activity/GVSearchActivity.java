package com.torvenix.gamevideo.mvp.view.activity;

import com.torvenix.gamevideo.R;
import com.torvenix.gamevideo.mvp.view.activity.base.BaseGameVideoActivity;

/**
 * The search of videos and games, opened from the recommend list (swipe left or the search button) with the video then shown.
 */
public class GVSearchActivity extends BaseGameVideoActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.gv_activity_search;
    }
}
