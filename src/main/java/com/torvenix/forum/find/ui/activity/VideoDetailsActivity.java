/*
 * Hosts one video-detail fragment under a title bar with back and share buttons. initView reads
 * the video id and last playback position from the launching intent, builds the fragment from them
 * and places it into the layout. setupTitleBar then pads the title bar below the status bar and
 * wires both buttons, using the views that initView looked up. Sharing reads the fragment's
 * current video and position, and the share dialog's callback asks the fragment's adapter to
 * refresh one item.
 */
package com.torvenix.forum.find.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pellanix.basecommonlib.utils.StatusBarUtils;
import com.jakewharton.rxbinding2.view.RxView;
import com.torvenix.forum.R;
import com.torvenix.forum.find.ui.fragments.VideoNewFragment;
import com.torvenix.gamevideo.mvp.view.activity.base.BaseGameVideoActivity;
import com.torvenix.gamevideo.utils.ShareDialog;

import java.util.concurrent.TimeUnit;

public class VideoDetailsActivity extends BaseGameVideoActivity {
    VideoNewFragment videoFragment;//视频详情
    ImageView backButton;//返回按钮
    ImageView shareButton;//分享按钮
    RelativeLayout titleLayout;//标题栏，顶部留出状态栏高度

    @Override
    protected int getLayoutId() {
        return R.layout.activity_find;
    }


    @Override
    public void initView() {
        StatusBarUtils.initStatusBar(this);
        backButton=(ImageView)findViewById(R.id.gv_video_back);
        shareButton=(ImageView)findViewById(R.id.gv_video_share);
        titleLayout=(RelativeLayout)findViewById(R.id.title_layout);

        // A missing "last_position" extra yields 0; a missing "video_id" yields null, which is
        // passed on unchanged.
        videoFragment=VideoNewFragment.newInstance(getIntent().getStringExtra("video_id"),getIntent().getLongExtra("last_position",0));
        FragmentTransaction fragmentTransaction=getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.video_fragment,videoFragment);
        // commitAllowingStateLoss lets the replace go through even after the activity's state was
        // saved, at the cost of it not being restored.
        fragmentTransaction.commitAllowingStateLoss();

    }

    @Override
    protected void setupTitleBar() {
        titleLayout.setPadding(0, StatusBarUtils.getStatusBarHeight(this), 0, 0);
        onClick();
    }

    /**
     * throttleFirst lets only the first click in each two-second window through, so a double tap
     * opens one dialog or goes back once.
     */
    @SuppressLint("CheckResult")
    private void onClick(){
        //分享
        RxView
                .clicks(shareButton)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(v-> onShareClick(v));
        //返回上一个页面
        RxView
                .clicks(backButton)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(v->onBackClick(v));
    }

    /**
     *分享
     */
    private void onShareClick(Object v) throws Exception {
        // The dialog opens only once the fragment's adapter exists and holds at least one item, so
        // the current video id and position are read from a filled list.
        if(videoFragment.adapter!=null&&videoFragment.adapter.getData().size()!=0){
            ShareDialog shareDialog = new ShareDialog(this,videoFragment.getCurrentVideoId(), videoFragment.getCurrentPosition(), "1",true);
            shareDialog.setCallback((integer)->onIndexSelected(integer));
            shareDialog.showAtView(backButton);
        }
    }

    private void onIndexSelected(Integer integer) {
        if (videoFragment.adapter != null) {
            videoFragment.adapter.refreshItem(integer);
        }
    }

    /**
     * 返回上一个页面
     */
    private void onBackClick(Object v) throws Exception {
        onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
