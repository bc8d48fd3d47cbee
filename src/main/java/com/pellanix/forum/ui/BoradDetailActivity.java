/*
 * Shows one forum board and talks to a single presenter, an OnItemClickListener built with the
 * board id and this activity as its view. initialize reads the extras, wires the buttons, builds
 * the pager, then asks the presenter for the board head and the audit count; answers come back
 * through the ForumTopicView methods, which fill the head or show one of four state views
 * (offline, load failed, empty, permission). Pull-to-refresh and the retry buttons all go through
 * refresh, which reloads the head and the list on the current page. The page fragments use the
 * same presenter as their topic handler.
 */
package com.pellanix.forum.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.pellanix.basecommonlib.image.ImageLoader;
import com.pellanix.basecommonlib.utils.BmNetWorkUtils;
import com.pellanix.basecommonlib.widget.ForumRoundCardImageView;
import com.pellanix.basecommonlib.widget.magicindicator.MagicIndicator;
import com.pellanix.basecommonlib.widget.magicindicator.MagicIndicatorHelper;
import com.pellanix.basecommonlib.widget.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.pellanix.basecommonlib.widget.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.pellanix.basecommonlib.widget.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.pellanix.basecommonlib.widget.magicindicator.buildins.commonnavigator.abs.NavigatorAdapter;
import com.pellanix.basecommonlib.widget.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.pellanix.basecommonlib.widget.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import com.pellanix.forum.base.BaseAppCompatActivity;
import com.pellanix.forum.http.bean.forum.AuditBean;
import com.pellanix.forum.http.bean.forum.ForumUser;
import com.pellanix.forum.http.bean.forum.ForumsInfo;
import com.pellanix.forum.http.bean.forum.TopicInfo;
import com.pellanix.forum.ui.fragment.BoradFragment;
import com.pellanix.forum.ui.presenter.impl.OnItemClickListener;
import com.pellanix.forum.ui.view.ForumTopicView;
import com.pellanix.virtual.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * A board: its head (name, post count, icon, moderators, pinned posts; a tap opens the board's
 * details), the audit entry for its moderators, and its posts in a pager of lists. Opened with the
 * extras "forumId" and "forumName", or by the route /ui/BoradDetailActivity.
 */
@Route(path = "/ui/BoradDetailActivity")
public class BoradDetailActivity extends BaseAppCompatActivity implements ForumTopicView {
    /**
     * Request code of the audit list; onActivityResult matches it to reload the waiting count.
     */
    private static final int REQUEST_AUDIT = 1;
    SmartRefreshLayout swipeRefreshLayout;
    LinearLayout offline;
    LinearLayout loadlose;
    LinearLayout emptyView;
    LinearLayout permission;
    ImageButton mIbViewBack;
    TextView mTvTile;
    FrameLayout mFLayoutAudit;
    TextView mTvAuditReadCount;
    FrameLayout mFLayoutAddPost;
    ImageView mIvPostDrafts;
    ImageView mIvBBSSearch;
    TextView borad_title;
    TextView borad_topic_num;
    ForumRoundCardImageView borad_pic;
    LinearLayout moderator_list;
    RelativeLayout mRl_boradInfo;
    LinearLayout noticeLayout;
    ViewPager mViewPage;
    MagicIndicator mBoradMagic;
    AppBarLayout appbarlayout;

    private String forumId;
    private String forumName;
    private OnItemClickListener presenter;
    /**
     * The last head received; null until the first success, and showNoData and showError use it to
     * tell a first load from a later one.
     */
    private ForumsInfo forumsInfo;
    /**
     * One title, so the pager holds a single page and fragments has the same length.
     */
    private final String[] tabTitles = {"全部"};
    /**
     * The page fragments by position; instantiateItem swaps in the instance the pager really
     * shows.
     */
    private BoradFragment[] fragments;

    @Override
    protected int getLayoutId() {
        return R.layout.dz_activity_borad_detail;
    }

    @Override
    protected void initialize() {
        Bundle bundle = getIntent().getExtras();
        // Without extras forumId and forumName stay null and are passed on as null to the
        // presenter, the fragments and the title.
        if (bundle != null) {
            forumId = bundle.getString("forumId");
            forumName = bundle.getString("forumName");
        }
        mTvTile.setText(forumName);
        // The presenter is made before setupPager, which hands it to every page fragment.
        presenter = new OnItemClickListener(forumId, "", "", this, this);
        mRl_boradInfo.setOnClickListener(v -> openBoradInfos());
        mFLayoutAddPost.setOnClickListener(v -> {
            Intent intent = new Intent(this, AddDiscussActivity.class);
            intent.putExtra("forumId", forumId);
            intent.putExtra("forumName", forumName);
            startActivity(intent);
        });
        mIvBBSSearch.setOnClickListener(v -> startActivity(new Intent(this, BBSSearchActivity.class)));
        swipeRefreshLayout.setOnRefreshListener(layout -> refresh());
        setupPager();
        // Both requests go out once the pager exists; their answers come back through the
        // ForumTopicView methods below.
        presenter.getForumInfo();
        presenter.getAuditCount();
    }

    private void setupPager() {
        // Pages the fragment manager restored (the screen made again) get the handler before their views are made.
        for (Fragment restored : getSupportFragmentManager().getFragments()) {
            if (restored instanceof BoradFragment) {
                ((BoradFragment) restored).setTopicHandler(presenter);
            }
        }
        // New fragments are built on every call, each with the board id and name and an empty
        // classId in its arguments.
        fragments = new BoradFragment[tabTitles.length];
        for (int i = 0; i < tabTitles.length; i++) {
            BoradFragment fragment = new BoradFragment();
            Bundle args = new Bundle();
            args.putString("forumId", forumId);
            args.putString("forumName", forumName);
            args.putString("classId", "");
            fragment.setArguments(args);
            fragment.setTopicHandler(presenter);
            fragments[i] = fragment;
        }
        // The adapter reads from the fragments array, so the array is filled before the adapter is
        // set.
        mViewPage.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments[position];
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // FragmentPagerAdapter reuses a fragment the manager already holds under this
                // position's tag, so after the screen is made again the restored page, not the new
                // one from getItem, is what the pager shows; storing it keeps fragments pointing
                // at the page on screen.
                BoradFragment fragment = (BoradFragment) super.instantiateItem(container, position);
                fragments[position] = fragment;
                return fragment;
            }

            @Override
            public int getCount() {
                return fragments.length;
            }
        });
        CommonNavigator navigator = new CommonNavigator(this);
        navigator.setAdjustMode(true);
        navigator.setAdapter(new NavigatorAdapter() {
            @Override
            public int getCount() {
                return tabTitles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                ColorTransitionPagerTitleView title = new ColorTransitionPagerTitleView(context);
                title.setText(tabTitles[index]);
                title.setNormalColor(0xFF757575);
                title.setSelectedColor(0xFF1E88E5);
                title.setOnClickListener(v -> mViewPage.setCurrentItem(index));
                return title;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setColors(0xFF1E88E5);
                return indicator;
            }
        });
        mBoradMagic.setNavigator(navigator);
        MagicIndicatorHelper.bind(mBoradMagic, mViewPage);
        mViewPage.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // A page loads on selection only if its list exists and is empty: a page that
                // already has rows keeps them, and one whose adapter is still null is skipped.
                if (fragments[position].getAdapter() != null && fragments[position].getAdapter().getDataList().isEmpty()) {
                    fragments[position].refreshList();
                }
            }
        });
        // The first list loads once the pager has made its view.
        mViewPage.post(() -> fragments[mViewPage.getCurrentItem()].refreshList());
    }

    private void refresh() {
        presenter.getForumInfo();
        // Only the page on screen reloads; another page reloads when it is selected with an empty
        // list.
        fragments[mViewPage.getCurrentItem()].refreshList();
    }

    private void openBoradInfos() {
        Intent intent = new Intent(this, BoradInfosActivity.class);
        // The board id goes under the key "b_forum_id" here, unlike the "forumId" extra used for
        // the other screens.
        intent.putExtra("b_forum_id", forumId);
        startActivity(intent);
    }

    @Override
    public void showForumInfo(ForumsInfo info) {
        // Stored first, so a later failure leaves this head on screen instead of a state view.
        forumsInfo = info;
        // A success hides every state view an earlier failed load may have left.
        offline.setVisibility(View.GONE);
        loadlose.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        permission.setVisibility(View.GONE);
        borad_title.setText(info.data.b_forum.forum_name);
        mTvTile.setText(info.data.b_forum.forum_name);
        // The post count fills the placeholder of the borad_post_number string.
        borad_topic_num.setText(getString(R.string.borad_post_number, info.data.b_forum.forum_all_speak_num));
        borad_pic.setIconImage(info.data.b_forum.head_img_url);
        // Old avatars and pinned rows are removed first, so each refresh rebuilds them instead of
        // adding them twice.
        moderator_list.removeAllViews();
        if (info.data.list_forum_admin != null) {
            for (ForumUser admin : info.data.list_forum_admin) {
                CircleImageView avatar = new CircleImageView(this);
                // Each moderator avatar is a square whose side is the forumboard_avatar dimension.
                int size = getResources().getDimensionPixelSize(R.dimen.forumboard_avatar);
                moderator_list.addView(avatar, new LinearLayout.LayoutParams(size, size));
                ImageLoader.load(this, admin.new_head_url, avatar, R.drawable.bm_default_icon);
            }
        }
        noticeLayout.removeAllViews();
        if (info.data.list_top_post != null) {
            // Each pinned post becomes a row with its name; a tap opens TopicActivity with the
            // post's id as "topicId".
            for (TopicInfo top : info.data.list_top_post) {
                View row = View.inflate(this, R.layout.dz_borad_top_title, null);
                ((TextView) row.findViewById(R.id.tvForumName)).setText(top.post_name);
                row.setOnClickListener(v -> {
                    Intent intent = new Intent(this, TopicActivity.class);
                    intent.putExtra("topicId", top.id);
                    startActivity(intent);
                });
                noticeLayout.addView(row);
            }
        }
    }

    @Override
    public void showAudit(AuditBean auditBean) {
        // Only a board's moderators are answered; the entry stays hidden for others.
        if (auditBean.state == 1) {
            mFLayoutAudit.setVisibility(View.VISIBLE);
            mTvAuditReadCount.setText(String.valueOf(auditBean.size));
        } else {
            mFLayoutAudit.setVisibility(View.GONE);
        }
    }

    @Override
    public void showNoData(String msg) {
        // The spinner stops on every outcome.
        swipeRefreshLayout.finishRefresh();
        // The message "101" shows the permission view even when a head is already on screen; any
        // other message shows the empty view only before the first head arrives.
        if ("101".equals(msg)) {
            permission.setVisibility(View.VISIBLE);
        } else if (forumsInfo == null) {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showError(String msg) {
        swipeRefreshLayout.finishRefresh();
        // Once a head has loaded, errors only stop the spinner and the page stays as it is.
        if (forumsInfo != null) {
            return;
        }
        // Before the first head, the offline view shows when there is no network and the
        // load-failed view otherwise.
        if (!BmNetWorkUtils.isNetworkConnected()) {
            offline.setVisibility(View.VISIBLE);
        } else {
            loadlose.setVisibility(View.VISIBLE);
        }
    }

    /** A list of the board has its page: the pull-to-refresh spinner stops. */
    @Override
    public void hideLoading() {
        swipeRefreshLayout.finishRefresh();
    }

    /**
     * Each retry hides its own state view first, then runs the same reload as pull-to-refresh.
     */
    public void onRetryforOnffile() {
        offline.setVisibility(View.GONE);
        refresh();
    }

    public void onRetryforLoadLose() {
        loadlose.setVisibility(View.GONE);
        refresh();
    }

    public void onRetryforEmpty() {
        emptyView.setVisibility(View.GONE);
        refresh();
    }

    public void clikeViewBack() {
        finish();
    }

    /** Opens the board's audit lists; the waiting count loads again when they close. */
    public void jumpToAuditList() {
        Intent intent = new Intent(this, AuditListActivity.class);
        intent.putExtra("forumId", forumId);
        startActivityForResult(intent, REQUEST_AUDIT);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The count reloads whatever result code the audit screen returned, since only the request
        // code is checked.
        if (requestCode == REQUEST_AUDIT) {
            presenter.getAuditCount();
        }
    }
}
