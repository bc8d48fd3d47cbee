/*
 * Hosts three child pages (released, under review and drafts) in a ViewPager, with three clickable
 * header tabs kept in step with the current page. initViews binds the views and tab clicks, then
 * initData builds the pages, picks the start page from entrySource and attaches the page
 * listeners, so setEntrySource must be called before initData to have any effect. Selecting pages
 * 0 to 2 logs an analytics event, highlights the matching title and count pair, and pauses and
 * stops the released page's video. Counts arrive through updateCounts and through draft-count
 * strings posted on EventBus, which is registered in initData and unregistered in onDestroy.
 */
package com.torvenix.gamevideo.mvp.view.fragment;

import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvenix.gamevideo.R;
import com.torvenix.gamevideo.mvp.view.adapter.GVIssueVpAdapter;
import com.torvenix.gamevideo.mvp.view.fragment.base.BaseGameVideoFragment;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class GVIssueFragment extends BaseGameVideoFragment implements View.OnClickListener {
    private RelativeLayout releasedLayout, auditLayout, draftsLayout;
    private TextView releasedTitle, releasedCount, extraTitle, extraCount, auditTitle, auditCount, draftsTitle, draftsCount;
    private ViewPager viewPager;
    public GVReleasedFragment releasedFragment;
    private GVAuditFragment auditFragment;
    private DraftFragment draftFragment;
    private String entrySource;
    /**
     * This listener is attached only after the start page is set, so the initial selection is
     * neither logged nor highlighted here; initData calls selectTab itself for that.
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            if (position == 0) {
                TCAgent.onEvent(getActivity(), "我的短视频主页", "已发布");
                selectTab(releasedTitle, releasedCount);
            } else if (position == 1) {
                TCAgent.onEvent(getActivity(), "我的短视频主页", "审核中");
                selectTab(auditTitle, auditCount);
            } else if (position == 2) {
                TCAgent.onEvent(getActivity(), "我的短视频主页", "草稿箱");
                selectTab(draftsTitle, draftsCount);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    @Override
    protected boolean shouldAttachToRoot() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_issue;
    }

    @Override
    protected void initViews() {
        viewPager = (ViewPager) findView(R.id.vp_gv_issue_contain);
        releasedLayout = (RelativeLayout) findView(R.id.rl_gv_issue_released);
        auditLayout = (RelativeLayout) findView(R.id.rl_gv_issue_audit);
        draftsLayout = (RelativeLayout) findView(R.id.rl_gv_issue_drafts);
        releasedTitle = (TextView) findView(R.id.tv_gv_issue_released);
        releasedCount = (TextView) findView(R.id.tv_gv_issue_num_released);
        auditTitle = (TextView) findView(R.id.tv_gv_issue_audit);
        auditCount = (TextView) findView(R.id.tv_gv_issue_num_audit);
        draftsTitle = (TextView) findView(R.id.tv_gv_issue_drafts);
        draftsCount = (TextView) findView(R.id.tv_gv_issue_num_drafts);
        releasedLayout.setOnClickListener(this);
        auditLayout.setOnClickListener(this);
        draftsLayout.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        EventBus.getDefault().register(this);
        List<BaseGameVideoFragment> fList = new ArrayList<>();
        // If initData runs again on this instance, the existing child fragments are reused rather
        // than replaced.
        if (releasedFragment == null)
            releasedFragment = new GVReleasedFragment();
        if (auditFragment == null)
            auditFragment = new GVAuditFragment();
        if (draftFragment == null)
            draftFragment = new DraftFragment();
        fList.clear();
        fList.add(releasedFragment);
        fList.add(auditFragment);
        fList.add(draftFragment);
        GVIssueVpAdapter issueVpAdapter = new GVIssueVpAdapter(getChildFragmentManager(), fList);
        viewPager.setAdapter(issueVpAdapter);
        // With three pages, a limit of 3 keeps every page alive, so switching tabs never destroys
        // a child's views.
        viewPager.setOffscreenPageLimit(3);
        // The isEmpty check guards against null before equals. Only the exact value "playReview"
        // opens on the review page (index 1); null, empty or any other value opens the released
        // page.
        if (!TextUtils.isEmpty(entrySource) && entrySource.equals("playReview")) {
            viewPager.setCurrentItem(1);
            selectTab(auditTitle, auditCount);
        } else {
            selectTab(releasedTitle, releasedCount);
            viewPager.setCurrentItem(0);
        }
        viewPager.addOnPageChangeListener(pageChangeListener);
        // Because initData creates releasedFragment before this point, it is never null when this
        // runs.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                //切换页面时停止播放视频
                releasedFragment.pauseVideo();
                if (releasedFragment.videoPlayer != null) {
                    releasedFragment.videoPlayer.stopPlayback();
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * Clears all six views and then selects the given pair, so only that tab stays highlighted.
     * Calling it twice for the same tab, as a click followed by onPageSelected does, changes
     * nothing.
     */
    private void selectTab(TextView title, TextView count) {
        releasedTitle.setSelected(false);
        releasedCount.setSelected(false);
        auditTitle.setSelected(false);
        auditCount.setSelected(false);
        draftsTitle.setSelected(false);
        draftsCount.setSelected(false);
        title.setSelected(true);
        count.setSelected(true);
    }

    /**
     * A count of 9999 gives "9999". A count of 12345 becomes 1.2345, which is formatted as "1.2w".
     * String.format uses the default locale, so the decimal separator can be a comma.
     */
    public String formatCount(float dataCount) {
        if (dataCount < 10000) {
            return String.valueOf((int) dataCount);
        } else {
            return String.format("%.1f", dataCount / 10000) + "w";
        }
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        // Tabs map to pager indices 0, 1 and 2, the same order as fList in initData.
        if (viewId == R.id.rl_gv_issue_released) {
            selectTab(releasedTitle, releasedCount);
            viewPager.setCurrentItem(0);
        } else if (viewId == R.id.rl_gv_issue_audit) {
            selectTab(auditTitle, auditCount);
            viewPager.setCurrentItem(1);
        } else if (viewId == R.id.rl_gv_issue_drafts) {
            selectTab(draftsTitle, draftsCount);
            viewPager.setCurrentItem(2);
        }
    }

    public void setEntrySource(String entrySource) {
        this.entrySource = entrySource;
    }

    /**
     * The int arguments widen to float for formatCount. The text views must already be bound by
     * initViews.
     */
    public void updateCounts(int newReleasedCount, int newAuditCount) {
        releasedCount.setText("(" + formatCount(newReleasedCount) + ")");
        auditCount.setText("(" + formatCount(newAuditCount) + ")");
    }

    /**
     * Receives every String posted on the default bus. Integer.parseInt throws
     * NumberFormatException for text that is not an integer.
     */
    @Subscribe
    public void DraftEvent(String num) {
        int count = Integer.parseInt(num);
        updateDraftCount(count);
    }

    public void updateDraftCount(int count) {
        // Skips the update while the views are not yet bound.
        if (null != draftsCount) {
            draftsCount.setText("(" + formatCount(count) + ")");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register in initData. Without this call the bus would keep delivering
        // events to a destroyed fragment.
        EventBus.getDefault().unregister(this);
    }
}
