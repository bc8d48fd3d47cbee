/*
 * Hosts two child fragments, a VideoFragment and a FollowListFragment, in one container and swaps
 * between them with two tab labels, tracked by followSelected and currentFragment. initData runs
 * after the base class has called initViews. It pads the title bar below the status bar, creates
 * both children, selects the recommend tab and wires the click handling. The search, share and
 * publish buttons open other screens or dialogs, using the video fragment's current position and
 * video id, and rapid repeat taps are dropped. Public methods let the host forward playback, tab
 * position, tracking and layout visibility calls to the children.
 */
package com.torvenix.gamevideo.mvp.view.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellanix.basecommonlib.dialog.DialogUtils;
import com.torvenix.chongya.e.c.ResultCallback;
import com.pellanix.basecommonlib.utils.LocalCache;
import com.pellanix.basecommonlib.utils.StatusBarUtils;
import com.pellanix.basecommonlib.utils.UserManager;
import com.jakewharton.rxbinding2.view.RxView;
import com.torvenix.gamevideo.R;
import com.torvenix.gamevideo.bean.GameIntentMainBus;
import com.torvenix.gamevideo.mvp.view.activity.GVSearchActivity;
import com.torvenix.gamevideo.mvp.view.activity.GVWebViewActivity;
import com.torvenix.gamevideo.mvp.view.activity.VideoReleaseActivity;
import com.torvenix.gamevideo.mvp.view.fragment.base.BaseGameVideoFragment;
import com.torvenix.gamevideo.utils.ShareDialog;
import com.tendcloud.tenddata.TCAgent;

import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public class VideoMainFragment extends BaseGameVideoFragment {

    private TextView recommendText;
    private TextView followText;
    private ImageView searchButton;
    private ImageView addButton;
    private ImageView shareButton;

    private LinearLayout contentLayout;
    private RelativeLayout titleLayout;

    private VideoFragment videoFragment;
    private FollowListFragment followListFragment;
    /**
     * The child now shown in R.id.video_fragment. It is null until the first switchFragment call,
     * which is how switchFragment knows there is nothing to hide.
     */
    private Fragment currentFragment;

    /**
     * True while the follow tab is shown. The tab listeners check it so that tapping the already
     * selected tab does nothing.
     */
    private boolean followSelected;

    @Override
    protected int getLayoutId() {
        return R.layout.gv_activity_main;
    }

    @Override
    protected void initViews() {
        recommendText = findView(R.id.recommend);
        followText = findView(R.id.tv_follow);
        searchButton = findView(R.id.gv_video_search);
        addButton = findView(R.id.gv_video_add);
        shareButton = findView(R.id.gv_video_share);

        contentLayout = findView(R.id.layout);
        titleLayout = findView(R.id.title_layout);

    }

    @Override
    protected boolean shouldAttachToRoot() {
        // Returning false makes onCreateView hand back the layout unattached, because the fragment
        // framework adds the view to its container itself.
        return false;
    }

    @Override
    protected void initData() {
        // Top padding equal to the status bar height keeps the title row from sitting under the
        // status bar.
        titleLayout.setPadding(0,StatusBarUtils.getStatusBarHeight(getActivity()),0,0);
        videoFragment = new VideoFragment();
        followListFragment = new FollowListFragment();
        followSelected = false;

        // Starts on the recommend tab. switchFragment adds videoFragment because currentFragment
        // is still null.
        updateTabStyle(recommendText, followText);
        switchFragment(videoFragment);

        // Listeners are registered only after both child fragments exist, because every handler
        // reads videoFragment or followListFragment.
        onClick();
    }

    @SuppressLint("CheckResult")
    private void onClick() {
        recommendText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the already selected tab returns early, so no fragment transaction is
                // repeated.
                if (!followSelected) return;

                followSelected = false;
                // The share button is visible only on the recommend tab, since sharing reads the
                // video fragment's current video.
                shareButton.setVisibility(View.VISIBLE);
                updateTabStyle(recommendText, followText);
                switchFragment(videoFragment);
            }
        });

        followText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (followSelected) return;

                followSelected = true;
                shareButton.setVisibility(View.GONE);
                updateTabStyle(followText, recommendText);
                switchFragment(followListFragment);
                // The follow list is given the video fragment's current position. Fragment commits
                // run asynchronously, so the add queued just above may not have happened yet when
                // this runs.
                followListFragment.setPosition(videoFragment.getCurrentPosition());
            }
        });
        // throttleFirst(2, SECONDS) passes the first click and drops any others within the next
        // two seconds. Example: taps at 0 s, 0.5 s and 2.1 s open the search screen twice, from
        // the first and third taps.
        RxView.clicks(searchButton)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(@NonNull Object o) throws Exception {
                        TCAgent.onEvent(getContext(),"短视频页面","搜索");
                        Intent intent = new Intent(getActivity(), GVSearchActivity.class);
                        // Position and video id are passed as strings under the keys gvPosition
                        // and videoId.
                        intent.putExtra("gvPosition", String.valueOf(videoFragment.getCurrentPosition()));
                        intent.putExtra("videoId", String.valueOf(videoFragment.getCurrentVideoId()));
                        startActivity(intent);
                    }
                });

        RxView.clicks(shareButton)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(@NonNull Object o) throws Exception {
                        ShareDialog shareDialog = new ShareDialog(getContext(),videoFragment.getCurrentVideoId(),videoFragment.getCurrentPosition());
                        shareDialog.setResultCallback(new ResultCallback() {
                            @Override
                            public void onResult(Object response) {
                                // The callback result is unboxed straight to int, so the dialog
                                // must deliver an Integer or this throws ClassCastException. The
                                // count is then handed to the video fragment's adapter.
                                int shareCount = (int) response;
                                videoFragment.adapter.updateShareCount(shareCount);
                            }
                        });
                        shareDialog.show(searchButton);
                    }
                });

        RxView.clicks(addButton)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(@NonNull Object o) throws Exception {
                        TCAgent.onEvent(getActivity(),"短视频页面","发布");
                        // A user whose phone is null or empty gets a confirm dialog instead of the
                        // publish flow.
                        if (TextUtils.isEmpty(UserManager.getInstance().phone)) {
                            DialogUtils.createConfirmDialog(getContext(), "发布游戏短视频必须先绑定手机号。", "取消", "立即绑定", (dialog, buttonIndex) -> {
                                // Only buttonIndex 3 posts GameIntentMainBus(1) on the default
                                // EventBus, for a subscriber elsewhere to handle. Any other index
                                // just closes the dialog.
                                if (buttonIndex == 3) {
                                    EventBus.getDefault().post(new GameIntentMainBus(1));
                                }
                            }).show();
                        } else {
                            // The flag is cached per user by appending userId to the key, so
                            // userId 42 reads "is_exam42". Any non-empty value opens
                            // VideoReleaseActivity; otherwise GVWebViewActivity opens.
                            String isExam = LocalCache.getInstance(getActivity()).getString("is_exam" + UserManager.getInstance().userId);
                            if (!TextUtils.isEmpty(isExam)) {
                                startActivity(new Intent(getActivity(), VideoReleaseActivity.class));
                            } else {
                                startActivity(new Intent(getActivity(), GVWebViewActivity.class));
                            }
                        }
                    }
                });
    }


    /**
     * Both labels stay white. The selected label is fully opaque and bold, the other is at 70%
     * opacity and normal weight.
     */
    private void updateTabStyle(TextView selectText, TextView unselectText) {
        selectText.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
        selectText.setAlpha(1.0f);
        selectText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        unselectText.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
        unselectText.setAlpha(0.7f);
        unselectText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
    }

    /**
     * Does nothing if nextFragment is already current. A child not yet added is added to
     * R.id.video_fragment, hiding the current one if there is one; an already added child is shown
     * and the current one hidden. Hide and show keep both children and their state alive rather
     * than replacing them. Example: the first call adds videoFragment, the first follow tap hides
     * it and adds followListFragment, and later taps only hide and show. commitAllowingStateLoss
     * lets the switch run even after state is saved, but the switch can then be lost on restore.
     */
    private void switchFragment(Fragment nextFragment) {
        if (nextFragment != currentFragment) {
            if (!nextFragment.isAdded()) {
                if (currentFragment == null) {
                    getChildFragmentManager().beginTransaction()
                            .add(R.id.video_fragment, nextFragment)
                            .commitAllowingStateLoss();
                } else {
                    getChildFragmentManager().beginTransaction()
                            .hide(currentFragment)
                            .add(R.id.video_fragment, nextFragment)
                            .commitAllowingStateLoss();
                }
            } else {
                getChildFragmentManager().beginTransaction()
                        .hide(currentFragment)
                        .show(nextFragment)
                        .commitAllowingStateLoss();
            }
            // Updated in every branch, so the next call hides the correct fragment.
            currentFragment = nextFragment;
        }
    }

    public void pauseVideo() {
        // Forwards to requestDataIfEmpty on the video fragment. The null check covers calls made
        // before initData.
        if (videoFragment != null) videoFragment.requestDataIfEmpty();
    }

    public void setMuted(boolean isMute) {
        if (videoFragment != null) videoFragment.playSnapped(false);
    }

    public void resumeVideo() {
        // Resumes only when the video fragment's hidden flag is false, so a player that is off
        // screen behind the follow tab is not resumed.
        if (videoFragment != null&&!videoFragment.hidden) videoFragment.resumePlayer();
    }

    /**
     * The same position goes to both children, as the video fragment's tab index and as the follow
     * list's play state.
     */
    public void selectPosition(int position) {
        if (videoFragment != null) {
            videoFragment.setTabIndex(position);
        }
        if (followListFragment != null) {
            followListFragment.setPlayState(position);
        }
    }

    public void refreshCurrentList() {
        if (videoFragment == null || followListFragment == null) return;

        // The hidden flag decides which child is on screen. The video fragment's player is paused
        // when it is visible; otherwise the follow list stops playback.
        if (!videoFragment.hidden){
            videoFragment.pausePlayer();
        } else {
            followListFragment.stopPlayback();
        }
    }

    public void setTrackInfo(String targetId, String targetType) {
        if (videoFragment != null) {
            videoFragment.reportBehaviour(targetId, targetType);
        }
    }

    public void stopPlayback() {
        // Acts only when both children exist. The video fragment then loads more data and the
        // follow list refreshes.
        if (videoFragment != null && followListFragment != null) {
            videoFragment.loadMoreData();
            followListFragment.refreshList();
        }
    }

    public void hideContentLayout() {
        // contentLayout and titleLayout are assigned in initViews and are not null-checked, so
        // these four methods need the view to exist first.
        contentLayout.setVisibility(View.GONE);
    }

    public void showContentLayout() {
        contentLayout.setVisibility(View.VISIBLE);
    }

    public void showTitleBar(){
        titleLayout.setVisibility(View.VISIBLE);
    }
    public void hideTitleBar(){
        titleLayout.setVisibility(View.GONE);
    }
}
