package com.pellanix.basecommonlib.image;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.pellanix.virtual.R;

import java.io.File;

/**
 * Loads pictures into ImageViews with Glide. The first argument is what the load is tied to: a
 * Context, an Activity, a support Fragment or a View; a load for a screen that is gone is
 * skipped.
 * <p>
 * An int after the view is read by its value: a resource id is the placeholder (also shown on
 * error), a small positive number is a corner radius in dp, and 0 or -1 mean neither.
 */
public class ImageLoader {

    /** Built-in avatars, picked by a 1-based index. */
    private static final int[] AVATARS = {
            R.drawable.bcl_avatar_1, R.drawable.bcl_avatar_2, R.drawable.bcl_avatar_3, R.drawable.bcl_avatar_4,
            R.drawable.bcl_avatar_5, R.drawable.bcl_avatar_6, R.drawable.bcl_avatar_7, R.drawable.bcl_avatar_8
    };

    protected ImageLoader() {
    }

    // ---- core ----

    /** The Glide manager for the host, or null when the host's screen is gone. */
    protected static RequestManager manager(Object host, ImageView view) {
        Object h = host != null ? host : view == null ? null : view.getContext();
        try {
            if (h instanceof Fragment) {
                Fragment f = (Fragment) h;
                return f.getActivity() == null || f.getActivity().isFinishing() ? null : Glide.with(f.getActivity());
            }
            if (h instanceof FragmentActivity) {
                FragmentActivity a = (FragmentActivity) h;
                return a.isFinishing() || a.isDestroyed() ? null : Glide.with(a);
            }
            if (h instanceof Activity) {
                Activity a = (Activity) h;
                return a.isFinishing() || a.isDestroyed() ? null : Glide.with(a);
            }
            if (h instanceof Context) {
                return Glide.with((Context) h);
            }
            if (h instanceof View) {
                return Glide.with((View) h);
            }
        } catch (IllegalArgumentException | IllegalStateException e) {
            return null;
        }
        return null;
    }

    /** True when the value is a resource id rather than a small number. */
    protected static boolean isResource(int value) {
        return (value & 0xFF000000) != 0 && value != -1;
    }

    protected static int dp(ImageView view, int dp) {
        return (int) (dp * view.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Options for an int argument: a placeholder when it is a resource, rounded corners when small. */
    protected static RequestOptions options(ImageView view, int value) {
        RequestOptions options = new RequestOptions();
        if (isResource(value)) {
            options = options.placeholder(value).error(value);
        } else if (value > 0) {
            options = options.transforms(new CenterCrop(), new RoundedCorners(dp(view, value)));
        }
        return options;
    }

    protected static RequestOptions placeholder(int res) {
        RequestOptions options = new RequestOptions();
        return isResource(res) ? options.placeholder(res).error(res) : options;
    }

    protected static void into(Object host, Object model, ImageView view, RequestOptions options) {
        into(host, model, view, options, null);
    }

    protected static void into(Object host, Object model, ImageView view, RequestOptions options,
                               RequestListener<Drawable> listener) {
        if (view == null) {
            return;
        }
        RequestManager manager = manager(host, view);
        if (manager == null) {
            return;
        }
        Object m = model instanceof String && TextUtils.isEmpty((String) model) ? null : model;
        RequestBuilder<Drawable> builder = manager.load(m);
        if (options != null) {
            builder = builder.apply(options);
        }
        if (listener != null) {
            builder = builder.listener(listener);
        }
        builder.into(view);
    }

    /** The built-in avatar of the 1-based index; indexes out of range give the first one. */
    public static int getDefaultAvatar(int index) {
        return index >= 1 && index <= AVATARS.length ? AVATARS[index - 1] : AVATARS[0];
    }

    /** The built-in avatar of an index written as text ("0" or not a number: the first one). */
    protected static int defaultAvatar(String index) {
        int i = 1;
        try {
            i = Integer.parseInt(index == null ? "" : index.trim());
        } catch (NumberFormatException e) {
            i = 1;
        }
        return getDefaultAvatar(i);
    }

    protected static RequestOptions avatarOptions(int placeholder) {
        int res = isResource(placeholder) ? placeholder : AVATARS[0];
        return new RequestOptions().transform(new CircleCrop()).placeholder(res).error(res);
    }

    // ---- plain pictures ----

    public static void load(Object host, String url, ImageView view) {
        into(host, url, view, null);
    }

    public static void load(Object host, String url, ImageView view, int placeholderOrRadius) {
        if (view != null) {
            into(host, url, view, options(view, placeholderOrRadius));
        }
    }

    public static void loadImage(Object host, String url, ImageView view) {
        load(host, url, view);
    }

    public static void loadImage(Object host, String url, ImageView view, int placeholderOrRadius) {
        load(host, url, view, placeholderOrRadius);
    }

    /** Loads the picture and hides the container when it cannot be loaded. */
    public static void loadImage(Object host, String url, ImageView view, final View container) {
        into(host, url, view, null, new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                if (container != null) {
                    container.setVisibility(View.GONE);
                }
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                if (container != null) {
                    container.setVisibility(View.VISIBLE);
                }
                return false;
            }
        });
    }

    public static void loadImageWithPlaceholder(Object host, String url, ImageView view, int placeholder) {
        into(host, url, view, placeholder(placeholder));
    }

    public static void loadWithPlaceholder(Object host, String url, ImageView view, int placeholder) {
        into(host, url, view, placeholder(placeholder));
    }

    public static void loadWithDefault(Object host, String url, ImageView view, int placeholder) {
        into(host, url, view, placeholder(placeholder));
    }

    public static void loadUrl(Object host, String url, ImageView view, int placeholder) {
        into(host, url, view, placeholder(placeholder));
    }

    public static void display(Object host, String url, ImageView view) {
        load(host, url, view);
    }

    public static void display(Object host, String url, ImageView view, int placeholderOrRadius) {
        load(host, url, view, placeholderOrRadius);
    }

    /** Shows a drawable resource. */
    public static void display(Object host, int resId, ImageView view) {
        loadResource(host, resId, view);
    }

    public static void displayImage(Object host, String url, ImageView view) {
        load(host, url, view);
    }

    public static void displayImage(Object host, String url, ImageView view, int placeholderOrRadius) {
        load(host, url, view, placeholderOrRadius);
    }

    public static void displayPlainImage(Object host, String url, ImageView view) {
        load(host, url, view);
    }

    /** Loads a drawable resource. */
    public static void loadResource(Object host, int resId, ImageView view) {
        if (view == null) {
            return;
        }
        if (resId == 0 || resId == -1) {
            view.setImageDrawable(null);
            return;
        }
        into(host, resId, view, null);
    }

    /** Loads a drawable resource; 0 clears the view. */
    public static void loadLocal(Object host, int resId, ImageView view) {
        loadResource(host, resId, view);
    }

    /** Loads an animated GIF. */
    public static void loadGif(Object host, String url, ImageView view) {
        if (view == null) {
            return;
        }
        RequestManager manager = manager(host, view);
        if (manager != null) {
            manager.asGif().load(TextUtils.isEmpty(url) ? null : url).into(view);
        }
    }

    // ---- rounded and round pictures ----

    /** Loads the picture cropped to the view with corners of radiusDp. */
    public static void loadRoundImage(Object host, String url, ImageView view, int radiusDp) {
        if (view != null) {
            into(host, url, view, new RequestOptions().transforms(new CenterCrop(), new RoundedCorners(Math.max(1, dp(view, radiusDp)))));
        }
    }

    /** Loads a picture file with corners of radiusDp. */
    public static void loadRoundLocalImage(Object host, String path, ImageView view, int radiusDp) {
        if (view != null) {
            into(host, TextUtils.isEmpty(path) ? null : new File(path), view,
                    new RequestOptions().transforms(new CenterCrop(), new RoundedCorners(Math.max(1, dp(view, radiusDp)))));
        }
    }

    /** Loads the picture with corners of radiusDp and the placeholder. */
    public static void loadRounded(Object host, String url, ImageView view, int radiusDp, int placeholder) {
        if (view != null) {
            into(host, url, view, placeholder(placeholder)
                    .transforms(new CenterCrop(), new RoundedCorners(Math.max(1, dp(view, radiusDp)))));
        }
    }

    public static void loadRoundedImage(Object host, String url, ImageView view, int radiusDp, int placeholder) {
        loadRounded(host, url, view, radiusDp, placeholder);
    }

    public static void displayRounded(Object host, String url, ImageView view, int radiusDp, int placeholder) {
        loadRounded(host, url, view, radiusDp, placeholder);
    }

    /** Loads an app icon with slightly rounded corners. */
    public static void loadIcon(Object host, String url, ImageView view) {
        loadRoundImage(host, url, view, 8);
    }

    /** Loads the picture cropped to a circle, with the placeholder. */
    public static void displayCircleImage(Object host, String url, ImageView view, int placeholder) {
        into(host, url, view, avatarOptions(placeholder));
    }

    // ---- avatars ----

    /** Loads a user's avatar as a circle, the first built-in avatar standing in for it. */
    public static void loadAvatar(Object host, String url, ImageView view) {
        into(host, url, view, avatarOptions(0));
    }

    public static void loadHeadImage(Object host, String url, ImageView view) {
        loadAvatar(host, url, view);
    }

    public static void displayHeadIcon(Object host, String url, ImageView view) {
        loadAvatar(host, url, view);
    }

    // ---- drawables ----

    /** A rounded label background filled with the colour. */
    public static Drawable createBackground(Context context, int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        float density = context != null ? context.getResources().getDisplayMetrics().density : 1f;
        drawable.setCornerRadius(2 * density);
        drawable.setColor(color);
        return drawable;
    }

    /** Shows a picture file, with the placeholder (or corner radius) as display(host, url, ...). */
    public static void display(Object host, java.io.File file, ImageView view, int placeholderOrRadius) {
        if (view != null) {
            into(host, file, view, options(view, placeholderOrRadius));
        }
    }
}
