/*
 * Builds a three-page pager of post, user and video result fragments, with one tab view for each
 * page. Pressing search trims the keyword and posts it as a sticky EventBus event for the
 * fragments to read. The sticky event is removed when the screen is destroyed.
 */
package com.torvenix.forum.find.search.ui.activity;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.TextView;

import com.torvenix.basecommonres.base.BmBaseActivity;
import com.torvenix.forum.R;
import com.torvenix.forum.find.search.bean.KeyWordEvent;
import com.torvenix.forum.find.search.ui.fragment.SearchPostFragment;
import com.torvenix.forum.find.search.ui.fragment.SearchUserFragment;
import com.torvenix.forum.find.search.ui.fragment.SearchVideoFragment;
import com.torvenix.forum.find.ui.adapter.ForumPagerAdapter;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Searches posts, users and videos by a keyword: the keyword goes to the three result tabs as a
 * sticky KeyWordEvent, so a tab opened later still gets it.
 */
public class SearchActivity extends BmBaseActivity {

    private EditText keywordView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_forum_search;
    }

    @Override
    public void initView() {
        keywordView = findViewById(R.id.et_forum_search_keyword);
        ViewPager viewPager = findViewById(R.id.vp_forum_search);
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(SearchPostFragment.newInstance(null));
        fragments.add(SearchUserFragment.newInstance());
        fragments.add(SearchVideoFragment.newInstance());
        // With 3 fragments the limit is 2. Every page then stays within range of the current one,
        // so no page is torn down when switching tabs.
        viewPager.setOffscreenPageLimit(fragments.size() - 1);
        // The titles follow the same order as the fragments: posts, users, videos.
        viewPager.setAdapter(new ForumPagerAdapter(getSupportFragmentManager(), fragments,
                Arrays.asList("帖子", "用户", "视频")));
        // The order of the tab ids must match the fragment order, because each tab jumps to its
        // own index.
        int[] tabs = {R.id.tv_forum_search_tab_post, R.id.tv_forum_search_tab_user, R.id.tv_forum_search_tab_video};
        for (int i = 0; i < tabs.length; i++) {
            // The lambda needs an effectively final copy of the loop index. Otherwise, each tab
            // would not keep its own page number.
            final int index = i;
            findViewById(tabs[i]).setOnClickListener(v -> viewPager.setCurrentItem(index));
        }
        findViewById(R.id.iv_forum_search_back).setOnClickListener(v -> finish());
        TextView searchButton = findViewById(R.id.tv_forum_search);
        searchButton.setOnClickListener(v -> search());
    }

    private void search() {
        // trim drops the surrounding spaces, so " cat " is sent as "cat".
        String keyword = keywordView.getText().toString().trim();
        // A sticky post keeps the latest KeyWordEvent for subscribers that register later. A new
        // search replaces the previous one.
        EventBus.getDefault().postSticky(new KeyWordEvent(keyword));
    }

    @Override
    protected void onDestroy() {
        // Removing the sticky event stops the last keyword from reaching subscribers that register
        // after this screen has closed.
        EventBus.getDefault().removeStickyEvent(KeyWordEvent.class);
        super.onDestroy();
    }
}
