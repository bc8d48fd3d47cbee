/*
 * Builds a two-page pager, head frames then titles, beneath a preview of the user's avatar.
 * initView binds the views, loads the avatar from UserManager and keeps the two tab labels'
 * selected state in step with the pager. updatePreview and updateTitles only redraw the preview,
 * and getPreviewFrameUrl returns the frame last given to updatePreview.
 */
package com.pellanix.forum.ui;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.pellanix.basecommonlib.image.ImageLoader;
import com.pellanix.basecommonlib.utils.UserManager;
import com.pellanix.forum.base.BaseAppCompatActivity;
import com.pellanix.forum.http.bean.forum.TitleInfo;
import com.pellanix.forum.ui.base.PersonalTabAdapter;
import com.pellanix.forum.ui.fragment.HeadFragment;
import com.pellanix.forum.ui.fragment.TitleFragment;
import com.pellanix.virtual.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's dress-up: a preview of the avatar with its head frame and titles, over the head-frame
 * and title tabs, which call updatePreview and updateTitles as the user picks.
 */
@Route(path = "/ui/DressUpActivity")
public class DressUpActivity extends BaseAppCompatActivity {

    private ImageView avatarView;
    private ImageView frameView;
    private LinearLayout titlesLayout;
    private TextView headTab;
    private TextView titleTab;
    private ViewPager viewPager;

    /** The frame shown on the preview (null: none). */
    private String previewFrameUrl;

    @Override
    protected int getLayoutId() {
        return R.layout.dz_activity_dress_up;
    }

    @Override
    protected void initView() {
        avatarView = findViewById(R.id.iv_dress_up_avatar);
        frameView = findViewById(R.id.iv_dress_up_frame);
        titlesLayout = findViewById(R.id.layout_dress_up_titles);
        headTab = findViewById(R.id.tv_dress_up_tab_head);
        titleTab = findViewById(R.id.tv_dress_up_tab_title);
        viewPager = findViewById(R.id.vp_dress_up);
        // The labels turn the pager by index, 0 for head frames and 1 for titles, matching the
        // order the fragments are added below.
        headTab.setOnClickListener(v -> viewPager.setCurrentItem(0));
        titleTab.setOnClickListener(v -> viewPager.setCurrentItem(1));
        findViewById(R.id.iv_dress_up_back).setOnClickListener(v -> finish());
        ImageLoader.loadAvatar(this, UserManager.getInstance().avatar, avatarView);
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(HeadFragment.newInstance());
        fragments.add(TitleFragment.newInstance());
        String[] titles = {getString(R.string.forum_tab_head), getString(R.string.forum_tab_title)};
        viewPager.setAdapter(new PersonalTabAdapter(getSupportFragmentManager(), fragments, titles));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Exactly one label is selected, the one for the page shown.
                headTab.setSelected(position == 0);
                titleTab.setSelected(position == 1);
            }
        });
        // The pager starts on page 0 without firing a selection event, so the head tab is marked
        // by hand.
        headTab.setSelected(true);
    }

    /**
     * Shows the frame on the preview; mode 0 when picked, 1 once the server has saved it. A null
     * url takes the frame off.
     */
    public void updatePreview(String url, int mode) {
        // The url is stored as given; an empty string is treated like null, and the frame view is
        // made invisible, keeping its space in the layout.
        previewFrameUrl = url;
        if (TextUtils.isEmpty(url)) {
            frameView.setVisibility(View.INVISIBLE);
        } else {
            frameView.setVisibility(View.VISIBLE);
            ImageLoader.load(this, url, frameView);
        }
    }

    /** Shows the titles on the preview; saved is 1 once the server has saved them. */
    public void updateTitles(ArrayList<TitleInfo> titles, int saved, int fromOwn) {
        // Old title images are removed first, so a null list leaves the row empty.
        titlesLayout.removeAllViews();
        if (titles == null) {
            return;
        }
        // Each title image is 16 dp tall, in pixels: at density 3 that is 48 px, with the width
        // following the image's shape through adjustViewBounds.
        int height = (int) (16 * getResources().getDisplayMetrics().density);
        for (TitleInfo title : titles) {
            ImageView image = new ImageView(this);
            image.setAdjustViewBounds(true);
            titlesLayout.addView(image, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, height));
            ImageLoader.load(this, title.url, image);
        }
    }

    public String getPreviewFrameUrl() {
        return previewFrameUrl;
    }
}
