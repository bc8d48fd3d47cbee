package com.torvenix.gamevideo.mvp.view.activity;

import com.torvenix.gamevideo.R;
import com.torvenix.gamevideo.mvp.view.activity.base.BaseGameVideoActivity;

/**
 * The user's own video home; keeps the user's avatar and its frame for the screens opened from
 * the user's videos.
 */
public class MyPlayActivity extends BaseGameVideoActivity {
    public static String headUrl;
    public static String headFrameUrl;

    @Override
    protected int getLayoutId() {
        return R.layout.gv_activity_my_play;
    }
}
