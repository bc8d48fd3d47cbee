/*
 * Shows a swipeable set of onboarding pages and, once the user reaches the last page, swaps the
 * page indicator for an enter button. The enter button records a started-before flag and opens
 * MainActivity. setupPages fills the adapter with two or three inflated layouts depending on the
 * device channel. The page listener repeats the same channel test to decide which index is the
 * last page. The launched flag lets the hand-off to MainActivity happen at most once, and the back
 * key cannot dismiss the guide.
 */
package com.torvenix.pellanix.mvp.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.pellanix.basecommonlib.utils.DeviceUtils;
import com.pellanix.virtual.R;
import com.torvenix.pellanix.mvp.ui.adapter.GeneralPagerAdapter;
import com.torvenix.pellanix.util.ScreenUtils;
import com.torvenix.pellanix.widget.viewpagerindicator.CirclePageIndicator;
import com.pellanix.basecommonlib.utils.PreferenceUtils;

public class GuideActivity extends Activity {
    private ViewPager viewPager;
    private CirclePageIndicator indicator;
    private GeneralPagerAdapter pagerAdapter;
    /**
     * Set by finishGuide on its first call, so a second tap on the enter button does not start
     * MainActivity again.
     */
    private boolean launched;
    private TextView enterText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        ScreenUtils.setup(this);

        viewPager = findViewById(R.id.viewPager);
        enterText = findViewById(R.id.tv_enter);
        indicator = findViewById(R.id.indicator);

        // setupPages puts the adapter on the pager before the indicator is bound to that same
        // pager.
        setupPages();

        indicator.setViewPager(viewPager);
        // The listener is given to the indicator rather than to the pager, and it alone decides
        // whether the indicator or the enter button is visible.
        indicator.setOnPageChangeListener(new PageChangeListener());
    }

    private class PageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // The "myapp" channel has no first guide page, so the last page index differs
            if (!TextUtils.equals("myapp", DeviceUtils.getChannel(getApplicationContext()))) {
                // Three pages are added for every other channel (indices 0, 1, 2), so index 2 is
                // the last one here.
                if (position == 2) {
                    showEnterButton();
                } else {
                    // Swiping back from the last page hides the enter button again and restores
                    // the indicator.
                    showIndicator();
                }
            } else {
                // Only two pages are added for this channel (indices 0, 1), so the last page is
                // index 1.
                if (position == 1) {
                    showEnterButton();
                } else {
                    showIndicator();
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    private void showEnterButton() {
        enterText.setVisibility(View.VISIBLE);
        indicator.setVisibility(View.GONE);
    }

    private void showIndicator() {
        enterText.setVisibility(View.GONE);
        indicator.setVisibility(View.VISIBLE);

    }

    private void setupPages() {
        pagerAdapter = new GeneralPagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        viewPager.setVisibility(View.VISIBLE);
        // This channel test must stay in step with onPageSelected; adding or removing a page here
        // means changing the last-page indices there.
        if (!TextUtils.equals("myapp", DeviceUtils.getChannel(getApplicationContext()))) {
            View view = View.inflate(this, R.layout.layout_guide_0, null);
            pagerAdapter.addView(view);
        }
        View view1 = View.inflate(this, R.layout.layout_guide_1, null);
        pagerAdapter.addView(view1);
        View view2 = View.inflate(this, R.layout.layout_guide_2, null);
        pagerAdapter.addView(view2);


        enterText.setOnClickListener(v -> onEnterClick(v));
    }


    private void onEnterClick(View view) {
        // LoadingActivity reads the same key, so once it is set a later start skips the first-run
        // privacy dialog.
        PreferenceUtils.putBoolean("isNotFirstStart", true);
        finishGuide();
    }

    public void finishGuide() {
        if (!launched) {
            launched = true;
            openMain();
            finish();
        }
    }

    public void openMain() {
        startActivity(new Intent(this, MainActivity.class));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back press, so the system never finishes the guide through
        // it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
