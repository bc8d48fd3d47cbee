/*
 * Shows LoadSir state views: each call registers a Transport for a state with setCallBack and then
 * shows it with showCallback, so the state's view is filled before it is displayed. Most public
 * methods are aliases that funnel into show, which hands the text, image and optional background
 * to fill. Colour variants turn a colour and an opacity into one ARGB value with withAlpha.
 * showLoading only paints the background, and showErrorView picks the state from an error type and
 * can add a back button that finishes the activity.
 */
package com.torvenix.basecommonres.helper;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.kingja.loadsir.callback.Callback;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.Transport;
import com.pellanix.virtual.R;
import com.torvenix.basecommonres.view.EmptyCallback;
import com.torvenix.basecommonres.view.ErrorCallback;
import com.torvenix.basecommonres.view.LoadingCallback;
import com.torvenix.basecommonres.view.TimeoutCallback;

/**
 * Shows a LoadSir state view with its text, image and background set. An empty message keeps
 * the state's default text and an image of 0 shows no image. The variants taking alpha and
 * color paint the state's background in that colour at that opacity (for dark screens).
 */
public class EmptyViewHelper {

    /** Error view types of showErrorView. */
    public static final int ERROR_LOAD_FAILED = 1;
    /**
     * Any other type, ERROR_LOAD_FAILED included, takes the error state in showErrorView.
     */
    public static final int ERROR_NO_NETWORK = 2;
    public static final int ERROR_APP_UNAVAILABLE = 3;

    /**
     * Not private, so subclasses can be declared; every member is static.
     */
    protected EmptyViewHelper() {
    }

    public static void showEmpty(LoadService loadService, String message, int imageRes) {
        show(loadService, EmptyCallback.class, message, imageRes, null);
    }

    /**
     * Same as showEmpty with these arguments, as is showNoData below.
     */
    public static void showEmptyView(LoadService loadService, String message, int imageRes) {
        showEmpty(loadService, message, imageRes);
    }

    public static void showNoData(LoadService loadService, String message, int imageRes) {
        showEmpty(loadService, message, imageRes);
    }

    /**
     * With color 0xFF000000 and alpha 0.5, withAlpha gives 0x80000000: the colour's own alpha is
     * replaced by round(127.5) = 128.
     */
    public static void showEmpty(LoadService loadService, String message, int imageRes, float alpha, int color) {
        show(loadService, EmptyCallback.class, message, imageRes, withAlpha(color, alpha));
    }

    /** The empty state of a trading list, by type: 6 my alt accounts, 7 recycling, 10 selling. */
    public static void showEmpty(LoadService loadService, int type) {
        String message;
        switch (type) {
            case 6:
                message = "暂无小号";
                break;
            case 7:
                message = "暂无可回收小号的游戏";
                break;
            case 10:
                message = "暂无可出售角色的游戏";
                break;
            // An unknown type gets an empty message, so fill keeps the layout's default text;
            // image 0 hides the image.
            default:
                message = "";
                break;
        }
        showEmpty(loadService, message, 0);
    }

    public static void showTimeout(LoadService loadService, String message, int imageRes, float alpha, int color) {
        show(loadService, TimeoutCallback.class, message, imageRes, withAlpha(color, alpha));
    }

    public static void showLoadFailure(LoadService loadService, String message, int imageRes, float alpha, int color) {
        show(loadService, ErrorCallback.class, message, imageRes, withAlpha(color, alpha));
    }

    public static void showFailure(LoadService loadService, String message, int imageRes, float alpha, int color) {
        showLoadFailure(loadService, message, imageRes, alpha, color);
    }

    public static void showLoading(LoadService loadService, float alpha, final int color) {
        final int background = withAlpha(color, alpha);
        // Only the background is set here; the loading view's text and image are left as its
        // layout has them.
        loadService.setCallBack(LoadingCallback.class, new Transport() {
            @Override
            public void order(Context context, View view) {
                view.setBackgroundColor(background);
            }
        });
        loadService.showCallback(LoadingCallback.class);
    }

    /**
     * Error view of a detail screen by type: ERROR_LOAD_FAILED, ERROR_NO_NETWORK or
     * ERROR_APP_UNAVAILABLE (the server no longer has the app). With showBack, a back button on
     * the view finishes the activity.
     */
    public static void showErrorView(final Context context, LoadService loadService, int type, final boolean showBack) {
        final Class<? extends Callback> state;
        final String message;
        // No network shows the timeout state, an unavailable app the empty state with its own
        // message, and anything else the error state with the layout's text.
        if (type == ERROR_NO_NETWORK) {
            state = TimeoutCallback.class;
            message = "";
        } else if (type == ERROR_APP_UNAVAILABLE) {
            state = EmptyCallback.class;
            message = "该应用不存在或已下架";
        } else {
            state = ErrorCallback.class;
            message = "";
        }
        loadService.setCallBack(state, new Transport() {
            @Override
            public void order(Context viewContext, View view) {
                // Image 0 hides the image and a null background keeps the view's current one.
                fill(view, message, 0, null);
                View back = view.findViewById(R.id.load_state_back);
                if (back != null) {
                    // The button is gone unless showBack is true and context is an Activity, so
                    // the click, which casts context to Activity, can only come from a visible
                    // button.
                    back.setVisibility(showBack && context instanceof Activity ? View.VISIBLE : View.GONE);
                    back.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ((Activity) context).finish();
                        }
                    });
                }
            }
        });
        loadService.showCallback(state);
    }

    private static void show(LoadService loadService, Class<? extends Callback> state, final String message,
                             final int imageRes, final Integer background) {
        // The Transport captures this call's message, image and background, so each call registers
        // a fresh one before the state is shown.
        loadService.setCallBack(state, new Transport() {
            @Override
            public void order(Context context, View view) {
                fill(view, message, imageRes, background);
            }
        });
        loadService.showCallback(state);
    }

    private static void fill(View view, String message, int imageRes, Integer background) {
        TextView text = view.findViewById(R.id.load_state_text);
        if (text != null) {
            // The layout's own text is kept as the default for an empty message.
            if (text.getTag() == null) {
                // For example, a layout text "No data" is stored here on the first fill; after a
                // call with some message, a later call with an empty message restores "No data"
                // instead of keeping the previous message.
                text.setTag(text.getText());
            }
            text.setText(TextUtils.isEmpty(message) ? (CharSequence) text.getTag() : message);
        }
        ImageView image = view.findViewById(R.id.load_state_image);
        if (image != null) {
            // A nonzero image is shown and made visible, since an earlier call with 0 may have
            // hidden it.
            if (imageRes != 0) {
                image.setImageResource(imageRes);
                image.setVisibility(View.VISIBLE);
            } else {
                image.setVisibility(View.GONE);
            }
        }
        // Nothing resets the background, so a colour set by an earlier call stays until another
        // colour is passed.
        if (background != null) {
            view.setBackgroundColor(background);
        }
    }

    private static int withAlpha(int color, float alpha) {
        // Alpha is clamped to 0..1, scaled to 0..255 and rounded; only the red, green and blue of
        // color are kept. For example, 1.4 gives 255, -0.2 gives 0 and 0.5 gives 128.
        return Color.argb(Math.round(Math.max(0f, Math.min(1f, alpha)) * 255),
                Color.red(color), Color.green(color), Color.blue(color));
    }
}
