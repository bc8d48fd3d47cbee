/*
 * Shows a board's pending audit items on three pages: posts, comments and replies. It builds one
 * fragment per page and copies the "forumId" extra into each fragment's arguments. The fragments
 * and their titles go to a PersonalTabAdapter on the ViewPager. The tab strip is a plain layout of
 * TextViews, each labeled from the adapter's title at its index; tapping a tab switches the pager
 * to that page.
 */
package com.pellanix.forum.ui;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pellanix.forum.base.BaseAppCompatActivity;
import com.pellanix.forum.ui.base.PersonalTabAdapter;
import com.pellanix.forum.ui.fragment.CommentAuditFragment;
import com.pellanix.forum.ui.fragment.PostAuditFragment;
import com.pellanix.forum.ui.fragment.ReplyAuditFragment;
import com.pellanix.virtual.R;

import java.util.Arrays;
import java.util.List;

/**
 * A board's items waiting for audit, on the posts, comments and replies tabs; opened by the board's
 * audit entry with the extra "forumId".
 */
public class AuditListActivity extends BaseAppCompatActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.dz_activity_audit_list;
    }

    @Override
    protected void initView() {
        // A missing extra gives null, which is passed on to the fragments unchanged.
        String forumId = getIntent().getStringExtra("forumId");
        findViewById(R.id.iv_audit_list_back).setOnClickListener(v -> finish());
        List<Fragment> fragments = Arrays.asList(PostAuditFragment.newInstance(),
                CommentAuditFragment.newInstance(), ReplyAuditFragment.newInstance());
        for (Fragment fragment : fragments) {
            // This relies on each newInstance() having already set an arguments Bundle;
            // getArguments() returns null otherwise and this line would throw.
            fragment.getArguments().putString("forumId", forumId);
        }
        String[] titles = {getString(R.string.forum_audit_posts), getString(R.string.forum_audit_comments),
                getString(R.string.forum_audit_replies)};
        ViewPager viewPager = findViewById(R.id.vp_audit_list);
        PersonalTabAdapter adapter = new PersonalTabAdapter(getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(adapter);
        ViewGroup tabs = findViewById(R.id.layout_audit_list_tabs);
        // Each child of the tab layout is cast to TextView and paired by index with a page, so the
        // children must appear in page order.
        for (int i = 0; i < tabs.getChildCount(); i++) {
            // Copied into a local because the lambda cannot capture the changing loop counter i.
            int position = i;
            TextView tab = (TextView) tabs.getChildAt(i);
            tab.setText(adapter.getPageTitle(i));
            tab.setOnClickListener(v -> viewPager.setCurrentItem(position));
        }
    }
}
