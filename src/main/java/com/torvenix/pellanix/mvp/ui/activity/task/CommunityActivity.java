package com.torvenix.pellanix.mvp.ui.activity.task;

import com.pellanix.virtual.R;
import com.torvenix.forum.find.ui.fragments.FindFragment;
import com.torvenix.pellanix.mvp.ui.activity.base.BamenActivity;

/** The community's home ("bbs.home" jumps): the find page on a screen of its own. */
public class CommunityActivity extends BamenActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_community;
    }

    @Override
    public void initView() {
        putFragment(R.id.community_container, FindFragment.newInstance(), true);
    }
}
