/*
 * Builds its layout in code: a black frame holding a ViewPager of images, with a page counter
 * pinned at the bottom. onCreate reads the list and start position from the intent, clamps the
 * position, and keeps the counter in step with the page through a page-change listener. Each page
 * is an ImageView that Glide fills from its string and that finishes the activity when tapped. A
 * missing list is treated as empty, which leaves the counter blank.
 */
package com.pellanix.basecommonlib.widget.viewbigimage;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * Full-screen viewer of a list of images (URLs or local paths), paged sideways, with
 * "current/total" at the bottom. A tap on an image closes it.
 * Extras: EXTRA_IMAGES the list, EXTRA_POSITION the first image shown, EXTRA_MODE how the
 * caller filled the list (MODE_URLS; both URLs and paths are loaded the same way).
 */
public class ViewBigImageActivity extends Activity {

    /**
     * Callers set the extras under these keys, as MultiPickResultView does.
     */
    public static final String EXTRA_MODE = "selet";
    public static final String EXTRA_POSITION = "code";
    public static final String EXTRA_IMAGES = "imageuri";
    /**
     * A value callers may put under EXTRA_MODE; onCreate never reads EXTRA_MODE.
     */
    public static final int MODE_URLS = 2;

    private ArrayList<String> images;
    private TextView indexText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        images = getIntent().getStringArrayListExtra(EXTRA_IMAGES);
        if (images == null) {
            images = new ArrayList<>();
        }
        // Clamps the requested index into 0..size-1; e.g. 5 with three images becomes 2, -1
        // becomes 0, and with no images the result is 0.
        int position = Math.max(0, Math.min(getIntent().getIntExtra(EXTRA_POSITION, 0), images.size() - 1));

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        ViewPager pager = new ViewPager(this);
        root.addView(pager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        indexText = new TextView(this);
        indexText.setTextColor(Color.WHITE);
        int margin = (int) (24 * getResources().getDisplayMetrics().density);
        FrameLayout.LayoutParams indexParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        indexParams.bottomMargin = margin;
        root.addView(indexText, indexParams);
        setContentView(root);

        pager.setAdapter(new ImagePagerAdapter());
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        // Without smooth scrolling the start image appears at once. onPageSelected is not fired
        // when the item is already current (position 0), so the counter is set directly
        // afterwards.
        pager.setCurrentItem(position, false);
        showIndex(position);
    }

    private void showIndex(int position) {
        // Shows the 1-based position over the total, e.g. "3/5" for index 2 of five images, and is
        // blank when the list is empty.
        indexText.setText(images.isEmpty() ? "" : (position + 1) + "/" + images.size());
    }

    private class ImagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page is keyed by its own ImageView, which instantiateItem returns and
            // destroyItem removes.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            // Glide is given the string as it is, whether it is a URL or a file path.
            Glide.with(imageView).load(images.get(position)).into(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
