package com.torvenix.gamevideo.mvp.view.activity;

import android.os.Bundle;

import com.torvenix.gamevideo.R;
import com.torvenix.gamevideo.mvp.view.activity.base.BaseGameVideoActivity;
import com.torvenix.gamevideo.mvp.view.fragment.PlayerIssueFragment;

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

    /** Shows the player's released videos. */
    @Override
    protected void initViews() {
        PlayerIssueFragment issued = new PlayerIssueFragment();
        Bundle args = new Bundle();
        args.putString("userId", getIntent().getStringExtra("userId"));
        issued.setArguments(args);
        getSupportFragmentManager().beginTransaction().replace(R.id.gv_player_home_content, issued).commit();
    }
}
