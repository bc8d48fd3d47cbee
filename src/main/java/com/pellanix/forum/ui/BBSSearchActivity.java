/*
 * Keeps a local table of searched words and a two-tab pager of result fragments on one screen.
 * initView opens the table through DaoManager, fills the history list and builds the pager with
 * its tab strip. The search key and the search button both lead to search, which trims the words,
 * rewrites the table and switches the screen from history to results. showHistory is the one place
 * that rereads the list from the table, and the clear actions call it afterwards so the history
 * block's visibility follows the table's contents.
 */
package com.pellanix.forum.ui;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pellanix.basecommonlib.utils.ToastUtils;
import com.pellanix.basecommonlib.widget.magicindicator.MagicIndicator;
import com.pellanix.basecommonlib.widget.magicindicator.MagicIndicatorHelper;
import com.pellanix.basecommonlib.widget.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.pellanix.basecommonlib.widget.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.pellanix.basecommonlib.widget.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.pellanix.basecommonlib.widget.magicindicator.buildins.commonnavigator.abs.NavigatorAdapter;
import com.pellanix.basecommonlib.widget.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.pellanix.basecommonlib.widget.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import com.pellanix.forum.base.BaseAppCompatActivity;
import com.pellanix.forum.db.table.SearchHistoryEntry;
import com.pellanix.forum.event.SearchKeyEvent;
import com.pellanix.forum.ui.adapter.SearchHistoryAdapter;
import com.pellanix.forum.ui.fragment.SearchTopicFragment;
import com.pellanix.forum.ui.fragment.SearchUserFragment;
import com.pellanix.forum.widget.NoScrollViewPager;
import com.pellanix.forum.widget.recyclerview.core.PageRecyclerView;
import com.pellanix.virtual.R;
import com.torvenix.pellanix.db.BBSSearchTableDao;
import com.torvenix.pellanix.db.DaoManager;

import org.greenrobot.eventbus.EventBus;

import java.util.Arrays;
import java.util.List;

/**
 * The forum search: the words searched before, then the posts and the users found, one tab each.
 * The words typed go to both tabs as a SearchKeyEvent and into the history.
 */
public class BBSSearchActivity extends BaseAppCompatActivity implements SearchHistoryAdapter.SearchHistoryListener {

    ImageButton mInBbsBack;
    EditText mEtBbsInputKey;
    FrameLayout mLayoutBbsClear;
    ImageButton mIbBbsSearch;
    LinearLayout mLayoutBbsClearHistory;
    ImageView mIvBbsClear;
    PageRecyclerView mRecyclerBbsHistory;
    LinearLayout mLayoutSearchMagic;
    MagicIndicator mViewMagic;
    NoScrollViewPager mViewPager;

    /**
     * Shared by the history adapter, which is given it in its constructor, and by search and
     * showHistory.
     */
    private BBSSearchTableDao historyDao;
    private SearchHistoryAdapter historyAdapter;
    /**
     * Both fragments are made once, with the activity; the pager's adapter hands out these same
     * instances by position, 0 for posts and 1 for users.
     */
    private final List<Fragment> tabs = Arrays.asList(SearchTopicFragment.newInstance(), SearchUserFragment.newInstance());

    @Override
    protected int getLayoutId() {
        return R.layout.dz_activity_bbs_search;
    }

    @Override
    protected void initView() {
        // The DAO has to exist before the adapter is built and before showHistory runs, since both
        // are given or use it.
        historyDao = DaoManager.getInstance().getDaoSession().getBBSSearchTableDao();
        historyAdapter = new SearchHistoryAdapter(this, historyDao);
        historyAdapter.setListener(this);
        mRecyclerBbsHistory.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerBbsHistory.setAdapter(historyAdapter);
        showHistory();

        String[] titles = {getString(R.string.forumpost_tab_topic), getString(R.string.forumpost_tab_user)};
        // A limit of 2 for the 2 tabs keeps the page not on screen alive as well, so both result
        // fragments exist whichever tab is shown.
        mViewPager.setOffscreenPageLimit(tabs.size());
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return tabs.get(position);
            }

            @Override
            public int getCount() {
                return tabs.size();
            }
        });
        CommonNavigator navigator = new CommonNavigator(this);
        // Adjust mode spreads the titles over the strip's whole width.
        navigator.setAdjustMode(true);
        navigator.setAdapter(new NavigatorAdapter() {
            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                ColorTransitionPagerTitleView title = new ColorTransitionPagerTitleView(context);
                title.setText(titles[index]);
                title.setNormalColor(0xFF757575);
                title.setSelectedColor(0xFF1E88E5);
                // A tapped title turns the pager to its index; the helper bound below moves the
                // strip when the pager is swiped.
                title.setOnClickListener(v -> mViewPager.setCurrentItem(index));
                return title;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setColors(0xFF1E88E5);
                return indicator;
            }
        });
        mViewMagic.setNavigator(navigator);
        MagicIndicatorHelper.bind(mViewMagic, mViewPager);

        mEtBbsInputKey.setOnEditorActionListener((v, actionId, event) -> {
            // IME_NULL is the action id given for the Enter key of a hardware keyboard, so Enter
            // searches as well; returning true consumes the event.
            if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_NULL) {
                search(mEtBbsInputKey.getText().toString());
                return true;
            }
            return false;
        });
        mIbBbsSearch.setOnClickListener(v -> search(mEtBbsInputKey.getText().toString()));
    }

    /** Searches the words in both tabs and keeps them first in the history. */
    private void search(String words) {
        // Only spaces around the words are cut: "  cat " is stored and sent as "cat", while "   "
        // becomes empty and only shows the toast.
        String key = words.trim();
        if (TextUtils.isEmpty(key)) {
            ToastUtils.show(this, getString(R.string.forumpost_search_empty));
            return;
        }
        // Older rows with the same keyword are removed before the insert, so searching "cat" twice
        // leaves one "cat" row, the newer one, rather than two.
        List<SearchHistoryEntry> same = historyDao.queryBuilder()
                .where(BBSSearchTableDao.Properties.Keyword.eq(key)).list();
        historyDao.deleteInTx(same);
        SearchHistoryEntry entry = new SearchHistoryEntry();
        entry.setKeyword(key);
        historyDao.insert(entry);
        // Result mode: the clear-input button shows, the history block hides and the tab strip
        // appears; the history list itself is not reread here.
        mLayoutBbsClear.setVisibility(View.VISIBLE);
        mLayoutBbsClearHistory.setVisibility(View.GONE);
        mLayoutSearchMagic.setVisibility(View.VISIBLE);
        EventBus.getDefault().post(new SearchKeyEvent(key));
    }

    /** The history, newest first, over the tabs; hidden when empty. */
    private void showHistory() {
        List<SearchHistoryEntry> entries = historyDao.queryBuilder()
                .orderDesc(BBSSearchTableDao.Properties.Id).list();
        // The adapter's own list is cleared and refilled in place rather than replaced by a new
        // list.
        historyAdapter.getDataList().clear();
        historyAdapter.getDataList().addAll(entries);
        historyAdapter.notifyDataSetChanged();
        // The history block shows only when the table has at least one row.
        mLayoutBbsClearHistory.setVisibility(entries.isEmpty() ? View.GONE : View.VISIBLE);
    }

    public void onClickBack() {
        finish();
    }

    public void onClickClearInput() {
        // Emptying the box goes back to history mode: the clear button hides and the history is
        // reread, which shows the block again if rows exist.
        mEtBbsInputKey.setText("");
        mLayoutBbsClear.setVisibility(View.GONE);
        showHistory();
    }

    public void onClickClearHistory() {
        // Every row of the table goes; the reread then finds none and hides the history block.
        historyDao.deleteAll();
        showHistory();
    }

    @Override
    public void onClear() {
        // Called by SearchHistoryAdapter through the listener set in initView; it only hides the
        // history block and does not touch the table.
        mLayoutBbsClearHistory.setVisibility(View.GONE);
    }

    @Override
    public void onKeywordSelected(String keyword) {
        // Called for a tapped history row: the words fill the box with the cursor after them, then
        // go through search like typed input, so the row is rewritten as the newest one.
        mEtBbsInputKey.setText(keyword);
        mEtBbsInputKey.setSelection(keyword.length());
        search(keyword);
    }
}
