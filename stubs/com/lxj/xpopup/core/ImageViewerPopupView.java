// Stand-in for XPopup (not served by Maven Central): a full-screen image viewer with paging, shown in a Dialog.
package com.lxj.xpopup.core;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lxj.xpopup.interfaces.OnSrcViewUpdateListener;
import com.lxj.xpopup.interfaces.XPopupImageLoader;

import java.util.ArrayList;
import java.util.List;

/** A tap on an image closes the viewer. */
public class ImageViewerPopupView extends FrameLayout {

    private final ViewPager pager;
    private final List<Object> urls = new ArrayList<>();
    private XPopupImageLoader imageLoader;
    private OnSrcViewUpdateListener srcViewUpdateListener;
    private ImageView srcView;
    private int position;
    private Dialog dialog;

    /**
     * Only the pager is built here, while XPopup's image viewer also shows a page number and a
     * save button.
     */
    public ImageViewerPopupView(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** The thumbnail the viewer opens from, and the index of its image. */
    public ImageViewerPopupView setSrcView(ImageView srcView, int position) {
        this.srcView = srcView;
        this.position = position;
        return this;
    }

    public ImageViewerPopupView setImageUrls(List<Object> urls) {
        this.urls.clear();
        this.urls.addAll(urls);
        return this;
    }

    public ImageViewerPopupView setXPopupImageLoader(XPopupImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    public ImageViewerPopupView setSrcViewUpdateListener(OnSrcViewUpdateListener listener) {
        this.srcViewUpdateListener = listener;
        return this;
    }

    /** Shows the viewer in a full-screen Dialog, at the source view's image. */
    public ImageViewerPopupView show() {
        if (dialog != null && dialog.isShowing()) {
            return this;
        }
        pager.setAdapter(new ImagesAdapter());
        pager.setCurrentItem(Math.max(0, Math.min(position, urls.size() - 1)), false);
        pager.clearOnPageChangeListeners();
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int selected) {
                position = selected;
                if (srcViewUpdateListener != null) {
                    srcViewUpdateListener.onSrcViewUpdate(ImageViewerPopupView.this, selected);
                }
            }
        });
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        // The viewer opens and closes at once in a plain Dialog, without XPopup's zoom animation
        // from and back to the source thumbnail.
        dialog = new Dialog(getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(this);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.BLACK));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        dialog.show();
        return this;
    }

    /**
     * Gives the thumbnail of the image now shown (the app calls it from onSrcViewUpdate); its
     * picture stands in for that image until the loader has loaded it.
     */
    public void updateSrcView(ImageView srcView) {
        this.srcView = srcView;
        View page = pager.findViewWithTag(position);
        if (page instanceof ImageView && ((ImageView) page).getDrawable() == null && srcView != null) {
            ((ImageView) page).setImageDrawable(srcView.getDrawable());
        }
    }

    private void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    private class ImagesAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return urls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int index) {
            // This is a plain ImageView, so the pinch and double-tap zoom of XPopup's image viewer
            // is not available here.
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setTag(index);
            if (index == position && srcView != null) {
                imageView.setImageDrawable(srcView.getDrawable());
            }
            if (imageLoader != null) {
                imageLoader.loadImage(index, urls.get(index), imageView);
            }
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int index, Object object) {
            container.removeView((View) object);
        }
    }
}
