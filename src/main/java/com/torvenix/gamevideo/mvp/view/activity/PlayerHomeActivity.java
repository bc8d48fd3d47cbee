package com.torvenix.gamevideo.mvp.view.activity;

import com.torvenix.gamevideo.R;
import com.torvenix.gamevideo.mvp.view.activity.base.BaseGameVideoActivity;

/**
 * A player's home page, opened from a video's author with the author's userId, the list position and the jump source.
 */
public class PlayerHomeActivity extends BaseGameVideoActivity {
    /** The shown player's avatar, its frame and nick, for the screens opened from the player's videos. */
    public static String headUrl;
    public static String headFrameUrl;
    public static String userNick;

    @Override
    protected int getLayoutId() {
        return R.layout.gv_activity_player_home;
    }
}
