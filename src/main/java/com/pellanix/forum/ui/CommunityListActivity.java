/*
 * Hosts the fragment built from the route /ui/CommunityDetailFragment in R.id.community_container.
 */
package com.pellanix.forum.ui;

import android.support.v4.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.pellanix.forum.base.BaseAppCompatActivity;
import com.pellanix.virtual.R;

/** The community's board list on a screen of its own, opened by the find tab's classify button. */
@Route(path = "/ui/CommunityListActivity")
public class CommunityListActivity extends BaseAppCompatActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_community;
    }

    @Override
    protected void initView() {
        // When the screen is made again the fragment manager has already restored the fragment, so
        // adding another would stack two.
        if (getSupportFragmentManager().findFragmentById(R.id.community_container) != null) {
            return;
        }
        Fragment boards = (Fragment) ARouter.getInstance().build("/ui/CommunityDetailFragment").navigation();
        getSupportFragmentManager().beginTransaction().add(R.id.community_container, boards).commit();
    }
}
