/*
 * Splash-ad screen: initView reads a serialized BmHomePeacockData from the "advOpen" extra, shows
 * its image and runs a countdown of its overTime seconds. The game launch is timed by
 * BaseAdvActivity's onCreate and not by this countdown. The timer is cancelled on back press and
 * on destroy.
 */
package com.torvenix.chongya.sandbox.ui.activity;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvenix.chongya.basecommons.utils.TaskHandler;
import com.torvenix.chongya.sandbox.R;
import com.torvenix.pellanix.data.model.home.BmHomePeacockData;

/**
 * 开屏广告页
 */
public class ShaheAdvOpenActivity extends BaseAdvActivity {

    ImageView advOpenIv;
    TextView advOpenTimeTv;
    boolean isClick;
    BmHomePeacockData advOpen;

    private CountDownTimer countDownTimer;

    @Override
    public String getClassName() {
        return getString(R.string.bm_mod_startup_page);
    }

    @Override
    public void initView() {
        advOpenIv = findViewById(R.id.adv_open_iv);
        advOpenTimeTv = findViewById(R.id.adv_open_time_tv);
        findViewById(R.id.adv_open_time_tv).setOnClickListener(v -> isClick = true);
        advOpenTimeTv.setVisibility(View.GONE);
        // Gives null when the extra is absent and throws ClassCastException when it holds another
        // type.
        advOpen = BmHomePeacockData.class.cast(getIntent().getSerializableExtra("advOpen"));
        if (advOpen != null) {
            TaskHandler.displayImage(this, advOpen.getImgUrl(), advOpenIv, R.drawable.load_default_page);
        }

        // Runs only with ad data, for example overTime 5 gives a 5000 ms timer that ticks every
        // second; integer division truncates the seconds shown in the label.
        if (advOpen != null) countDownTimer = new CountDownTimer(advOpen.getOverTime() * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (advOpenTimeTv != null) {
                    advOpenTimeTv.setText(getString(R.string.tiaoguo) + " " + millisUntilFinished / 1000 + "s");
                }
            }

            @Override
            public void onFinish() {
                if (isClick) {
                }
            }
        }.start();
    }

    @Override
    public int layoutId() {
        return R.layout.virtual_adv_activity;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (countDownTimer != null)
            countDownTimer.cancel();
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops ticks from reaching the label after the activity is gone.
        if (countDownTimer != null)
            countDownTimer.cancel();
        super.onDestroy();
        // 强制触发垃圾回收
        System.gc();
    }
}
