package com.torvenix.pellanix.mvp.ui.activity.user;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.pellanix.virtual.R;
import com.torvenix.pellanix.mvp.ui.activity.base.BamenActivity;
import com.torvenix.pellanix.mvp.ui.fragment.user.UpdateNicknameFragment;
import com.torvenix.pellanix.mvp.ui.fragment.user.UpdatePasswordFragment;
import com.torvenix.pellanix.mvp.ui.fragment.user.UpdateSexFragment;
import com.torvenix.pellanix.widget.BamenActionBar;

/**
 * Hosts one edit of the user's profile, chosen by the "fragment_flag" extra: 4 the name (nickname),
 * 2 the sex, 3 the password; 1 (the phone) goes on to binding a new phone. The page sets up the
 * action bar itself.
 */
public class UpdateUserInfoActivity extends BamenActivity {
    public static final int FLAG_PHONE = 1;
    public static final int FLAG_SEX = 2;
    public static final int FLAG_PASSWORD = 3;
    public static final int FLAG_NAME = 4;

    private BamenActionBar actionBar;

    @Override
    public int getLayoutId() {
        return R.layout.activity_update_user_info;
    }

    @Override
    public void initView() {
        actionBar = findViewById(R.id.id_bab_activity_updateUserInfo_actionBar);
        Fragment page;
        switch (getIntent().getIntExtra("fragment_flag", FLAG_NAME)) {
            case FLAG_PHONE:
                startActivity(new Intent(this, BindTelActivity.class));
                finish();
                return;
            case FLAG_SEX:
                page = UpdateSexFragment.newInstance();
                break;
            case FLAG_PASSWORD:
                page = UpdatePasswordFragment.newInstance();
                break;
            default:
                page = UpdateNicknameFragment.newInstance();
                break;
        }
        putFragment(R.id.id_fl_activity_updateUserInfo_container, page, false);
    }

    public BamenActionBar getBamenActionBar() {
        return actionBar;
    }
}
