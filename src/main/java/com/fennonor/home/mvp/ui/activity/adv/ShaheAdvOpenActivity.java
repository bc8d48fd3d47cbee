/*
 * Shows an opening ad on top of the base launch flow. initView hides the skip counter, reads the
 * ad from the advOpen extra, loads its image and starts a countdown as long as the ad. Tapping the
 * image opens the ad's link, as a web page when it contains http and through JumpUtils.jumpByUrl
 * otherwise. It then records an analytics event chosen by the link's host part. The countdown is
 * cancelled on back press and in onDestroy.
 */
package com.fennonor.home.mvp.ui.activity.adv;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pellanix.basecommonlib.image.ImageLoader;
import com.pellanix.virtual.R;
import com.torvenix.pellanix.data.model.home.BmHomePeacockData;
import com.torvenix.pellanix.util.JumpUtils;
import com.tendcloud.tenddata.TCAgent;

import pl.droidsonroids.gif.GifImageView;

/**
 * 开屏广告界面
 */
public class ShaheAdvOpenActivity extends BaseAdvActivity {

    @BindView(R.id.adv_open_iv)
    GifImageView advOpenIv;
    @BindView(R.id.adv_open_time_tv)
    TextView advOpenTimeTv;

    private CountDownTimer countDownTimer;

    /**
     * Set when the skip text is tapped.
     */
    boolean skipClicked;  //点击状态

    BmHomePeacockData adData;  //广告内容

    @Override
    public void initView() {
        advOpenTimeTv.setVisibility(View.GONE);
        // The ad arrives as a Serializable extra named "advOpen". It is null when the launching
        // intent carries no such extra.
        adData = (BmHomePeacockData) getIntent().getSerializableExtra("advOpen");  //获取广告内容
        // The image is loaded into advOpenIv, with load_default_page as the fallback drawable.
        if (adData != null) {  //加载网络广告图片
            ImageLoader.load(this, adData.getImgUrl(), advOpenIv, R.drawable.load_default_page);
        }

        // With no ad data, no countdown is created, and both cancel paths check countDownTimer for
        // null.
        if (adData == null) {
            return;
        }
        //广告的总时间
        countDownTimer = new CountDownTimer(adData.getOverTime() * 1000, 1000) {
            // millsFinished is the time remaining in milliseconds. With an over time of 5, the
            // timer runs 5000 ms and shows 5s, 4s and so on. The integer division truncates, so
            // 4999 ms shows as 4s.
            @Override
            public void onTick(long millsFinished) {   //倒计时更新
                // Checks for null because unbind may already have cleared the view when a tick
                // arrives.
                if (advOpenTimeTv != null)
                    advOpenTimeTv.setText(getString(R.string.tiaoguo) + " " + millsFinished / 1000 + "s");
            }

            @Override
            public void onFinish() {
                if (skipClicked) {
                }
            }
        };
        countDownTimer.start();
    }

    @Override
    protected void onDestroy() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
        System.gc();
    }

    @OnClick({R.id.adv_open_iv, R.id.adv_open_time_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.adv_open_iv:
                String jumpUrl = adData.getJumpUrl();
                //先判断跳转链接是否包含"bbs.home"
                if (!TextUtils.isEmpty(jumpUrl)) {
                    if (jumpUrl.contains("bbs.home")) {

                    }
                }
                // An empty or null link skips both the navigation and the analytics event.
                if (!TextUtils.isEmpty(jumpUrl)) {
                    // The word http anywhere in the link selects the web route, passing the ad's
                    // jump type and name.
                    if (jumpUrl.contains("http")) {
                        TCAgent.onEvent(ShaheAdvOpenActivity.this, "MOD管理器—MOD启动广告点击", "跳webView");
                        JumpUtils.openWebUrl(this, jumpUrl, adData.getJumpType(), adData.getName());
                    } else {
                        JumpUtils.jumpByUrl(this, jumpUrl, new String[]{adData.getName()});
                    }
                    String substring = jumpUrl.split("[?]")[0];
                    String sub2 = substring.split("//")[1];
                    // Stays -1 when no host matches, and the next switch then records no event.
                    int id = -1;
                    switch (sub2) {
                        case "app.details":
                            id = 1;
                            break;
                        case "gm.details":
                            id = 2;
                            break;
                        case "page.category":
                            id = 3;
                            break;
                        case "page.tab":
                            id = 4;
                            break;
                        case "bbs.home":
                            id = 5;
                            break;
                        case "bbs.forum":
                            id = 6;
                            break;
                        case "post.details":
                            id = 7;
                            break;
                        case "shareapp.details":
                            id = 0;
                            break;
                    }
                    // Each id maps to one analytics label under the same event name.
                    switch (id) {
                        case 0:
                            TCAgent.onEvent(this, "MOD管理器-MOD启动广告点击", "跳分享游戏详情页");
                            break;
                        case 1:
                            TCAgent.onEvent(this, "MOD管理器-MOD启动广告点击", "跳游戏详情页");
                            break;
                        case 2:
                            TCAgent.onEvent(this, "MOD管理器-MOD启动广告点击", "跳GM游戏详情页");
                            break;
                        case 3:
                            TCAgent.onEvent(this, "MOD管理器-MOD启动广告点击", "跳列表");
                            break;
                        case 4:
                            TCAgent.onEvent(this, "MOD管理器-MOD启动广告点击", "跳tab列表");
                            break;
                        case 5:
                            TCAgent.onEvent(this, "MOD管理器-MOD启动广告点击", "跳论坛首页");
                            break;
                        case 6:
                            TCAgent.onEvent(this, "MOD管理器-MOD启动广告点击", "跳论坛版块");
                            break;
                        case 7:
                            TCAgent.onEvent(this, "MOD管理器-MOD启动广告点击", "跳论坛详情");
                            break;

                    }

                }
                break;
            case R.id.adv_open_time_tv:
                // Only records the tap; the launch timing still comes from the base class.
                skipClicked = true;
                break;
        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Cancelling here and again in onDestroy is harmless, since cancelling a stopped
        // CountDownTimer does nothing.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    public int getLayoutId() {
        // Uses the same layout as the default launch screen.
        return R.layout.activity_virtual_adv;
    }
}
