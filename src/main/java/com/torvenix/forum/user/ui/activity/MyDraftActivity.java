/*
 * Shows the user's saved drafts by placing a new DraftFragment in the fragment_contnet container.
 * It uses commitAllowingStateLoss, so the commit is not rejected after the activity's state has
 * been saved. The back image calls onBackPressed.
 */
package com.torvenix.forum.user.ui.activity;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.torvenix.forum.R;
import com.torvenix.gamevideo.mvp.view.activity.base.BaseGameVideoActivity;
import com.torvenix.gamevideo.mvp.view.fragment.DraftFragment;

public class MyDraftActivity extends BaseGameVideoActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_one_fragment;
    }

    /**
     * Left empty: all setup happens in initViews.
     */
    @Override
    protected void initData() {

    }

    private void onBackClick(View view){
        onBackPressed();
    }

    @Override
    protected void initViews() {
        findViewById(R.id.imageback).setOnClickListener(view->onBackClick(view));
        DraftFragment draftFragment = new DraftFragment();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.fragment_contnet, draftFragment);
        transaction.commitAllowingStateLoss();
    }
}
