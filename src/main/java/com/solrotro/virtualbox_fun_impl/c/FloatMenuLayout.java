/*
 * A single floating menu per process: a 40 dp logo that, when tapped, shows or hides a dark
 * rounded panel holding an exit button. The logo image is read from the sandbox core's assets,
 * with a platform star icon as a fallback. Exiting finishes the hosting Activity, asks the sandbox
 * core to stop the package, then kills the current process. Every touch is routed through a stored
 * listener before normal dispatch, which lets a drag handler such as DragHelper.setDraggable see
 * events aimed at child views.
 */
package com.solrotro.virtualbox_fun_impl.c;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Process;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import chongya.haiwai.sandbox.BlackBoxCore;

import java.io.IOException;
import java.io.InputStream;

public class FloatMenuLayout extends FrameLayout {
    private Context context;
    /**
     * FloatWindow reads this to size and position the logo.
     */
    ImageView ivLogoView;
    private LinearLayout childLayout;
    /**
     * Tracks whether the exit panel is open; FloatWindow checks it before sliding the menu aside.
     */
    boolean isShowChildLayout = false;
    private static volatile FloatMenuLayout mInstance;


    private FloatMenuLayout(@NonNull Context context) {
        super(context);
        this.context = context;
        initView();
    }

    /**
     * Double-checked locking on a volatile field means only one instance is built across threads.
     * The first caller's context is kept for good; later calls get that same instance whatever
     * context they pass.
     */
    public static FloatMenuLayout getInstance(Context context) {
        if (mInstance == null) {
            synchronized (FloatMenuLayout.class) {
                if (mInstance == null) {
                    mInstance = new FloatMenuLayout(context);
                }
            }
        }
        return mInstance;
    }

    protected void initView() {
        LinearLayout parenLayout = new LinearLayout(context);
        parenLayout.setOrientation(LinearLayout.HORIZONTAL);
        // The row is 40 dp tall, and both the logo, which is 40 dp wide, and the panel fill that
        // height.
        parenLayout.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, dp2px(context,40)));
        ivLogoView = new ImageView(context);
        LinearLayout.LayoutParams logoLineraLayoutParams = new LinearLayout.LayoutParams(dp2px(context,40), LinearLayout.LayoutParams.MATCH_PARENT);
        ivLogoView.setLayoutParams(logoLineraLayoutParams);
        Drawable drawable = assetsToDrawable("xuanfu.png");
        if (null != drawable) {
            ivLogoView.setImageDrawable(drawable);
        } else {
            ivLogoView.setImageResource(android.R.drawable.btn_star);
        }
        // Each tap flips the panel between VISIBLE and GONE; with GONE the wrap-content window
        // shrinks back to the logo width.
        ivLogoView.setOnClickListener(v -> {
            isShowChildLayout = !isShowChildLayout;
            childLayout.setVisibility(isShowChildLayout ? VISIBLE : GONE);
        });
        parenLayout.addView(ivLogoView);


        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        childLayout = new LinearLayout(context);
        childLayout.setOrientation(LinearLayout.HORIZONTAL);
        childLayout.setBackground(getBgShapeDrawable(context,"#B8000000"));
        childLayout.setVisibility(GONE);
        childLayout.setLayoutParams(layoutParams);

        TextView tvExit = new TextView(context);
        tvExit.setText("退出");
        tvExit.setPadding(dp2px(context,12), 0, dp2px(context,12),0);
        tvExit.setGravity(Gravity.CENTER);
        tvExit.setTextColor(Color.parseColor("#ffffffff"));
        tvExit.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        tvExit.setOnClickListener(v -> {
            // Nothing happens when the layout was built from a non-Activity context.
            if (context instanceof Activity){
                ((Activity)context).finish();
                // The Activity is finished and the package stopped for user 0 before the process
                // is killed, since nothing after killProcess runs.
                BlackBoxCore.get().stopPackage(context.getPackageName(),0);
                Process.killProcess(Process.myPid());
            }
        });
        childLayout.addView(tvExit);
        parenLayout.addView(childLayout);
        addView(parenLayout);
    }

    protected ShapeDrawable getBgShapeDrawable(Context context, String str){
        // RoundRectShape takes eight radii, an x and y pair for each of the four corners, so every
        // corner is rounded by 8 dp.
        float[] outerRadii = new float[8];
        float[] mInnerRadii = new float[8];
        for (int i = 0; i < 8; i++) {
            outerRadii[i] = 0F + dp2px(context,8);
            mInnerRadii[i] = dp2px(context,8);
        }
        ShapeDrawable generateProgressBackground = new ShapeDrawable(new RoundRectShape(outerRadii, null, null));
        // parseColor reads the string as #AARRGGBB, so #B8000000 is black at alpha B8, about 72
        // percent opaque; a malformed string throws IllegalArgumentException.
        generateProgressBackground.getPaint().setColor(Color.parseColor(str));
        return generateProgressBackground;
    }

    protected Drawable assetsToDrawable(String fileName) {
        InputStream open = null;
        Drawable drawable = null;
        try {
            try {
                // Assets come from the sandbox core's context rather than this layout's context.
                open = BlackBoxCore.get().getContext().getAssets().open(fileName);
                drawable = Drawable.createFromStream(open, null);
            } catch (Exception e) {
                Log.e("lxy_", e.toString());
            }
            return drawable;
        } finally {
            // The stream is closed whether or not decoding succeeded.
            if (open != null) {
                try {
                    open.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private int dp2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel. 8 dp at density 2.625 gives 21.0, plus 0.5 truncates to 21;
        // 40 dp at density 1.5 gives 60.
        return (int) (dp * density + 0.5f);
    }

    private View.OnTouchListener mOnTouchListener;

    /**
     * Stores the listener instead of handing it to View, so it runs from dispatchTouchEvent below
     * rather than in the usual onTouch slot.
     */
    @Override
    public void setOnTouchListener(View.OnTouchListener listener) {
        mOnTouchListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Runs for every event before the children see it; returning true swallows the event, so
        // the children get neither the event nor a click.
        if (mOnTouchListener != null && mOnTouchListener.onTouch(this, ev)) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }
}
