package com.torvenix.gamevideo.mvp.view.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.pellanix.basecommonlib.image.ContextUtils;
import com.torvenix.forum.user.bean.ForumUserData;
import com.torvenix.forum.user.mvp.contract.ForumUserContract;
import com.torvenix.forum.user.mvp.presenter.ForumUserPresenter;
import com.torvenix.forum.utils.CommonParams;
import com.torvenix.gamevideo.R;
import com.torvenix.gamevideo.bean.GVDataObject;
import com.torvenix.gamevideo.mvp.view.activity.base.BaseGameVideoActivity;
import com.torvenix.gamevideo.mvp.view.fragment.PlayerIssueFragment;

import java.util.Map;

/**
 * A player's home page, opened from a video's author with the author's userId, the list position and the jump source:
 * the player's head, frame and nick (the player's profile) over the player's released videos.
 */
public class PlayerHomeActivity extends BaseGameVideoActivity implements ForumUserContract.View {
    /** The shown player's avatar, its frame and nick, for the screens opened from the player's videos. */
    public static String headUrl;
    public static String headFrameUrl;
    public static String userNick;

    @Override
    protected int getLayoutId() {
        return R.layout.gv_activity_player_home;
    }

    /** Shows the player's released videos, and asks for the player's profile. */
    @Override
    protected void initViews() {
        headUrl = null;
        headFrameUrl = null;
        userNick = null;
        PlayerIssueFragment issued = new PlayerIssueFragment();
        Bundle args = new Bundle();
        args.putString("userId", getIntent().getStringExtra("userId"));
        issued.setArguments(args);
        getSupportFragmentManager().beginTransaction().replace(R.id.gv_player_home_content, issued).commit();
        Map<String, String> params = CommonParams.getParams(this);
        params.put("user_id", getIntent().getStringExtra("userId"));
        new ForumUserPresenter(this).getUserData(params);
    }

    @Override
    public void showUserData(ForumUserData data) {
        if (data == null) {
            return;
        }
        headUrl = data.getUser_head_url();
        headFrameUrl = data.getHead_frame() != null ? data.getHead_frame().getUrl() : "";
        userNick = data.getUser_nick();
        ContextUtils.loadImage(this, headUrl, R.drawable.gv_default_head, R.drawable.gv_default_head, findView(R.id.gv_player_home_head));
        ContextUtils.loadImage(this, headFrameUrl, 0, 0, findView(R.id.gv_player_home_head_frame));
        ((TextView) findView(R.id.gv_player_home_nick)).setText(userNick);
    }

    @Override
    public void onFollowResult(GVDataObject data) {
    }
}
