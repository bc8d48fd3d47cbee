/*
 * Shows the floating menu layout as its own window over an Activity through WindowManager and
 * tracks its position. The constructor builds the window parameters and takes the shared
 * FloatMenuLayout. It also wires DragHelper.setDraggable to the same LayoutParams object, so drags
 * and later update calls write the same x and y. show adds the view, update pushes changed
 * parameters, cancel removes the view and recycle drops all references. mShowing tells each of
 * these calls whether the window is currently added.
 */
package com.solrotro.virtualbox_fun_impl.c;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

public class FloatWindow {
    private Context mContext;
    private WindowManager mWindowManager;
    private WindowManager.LayoutParams mWindowParams;
    /**
     * Screen size in pixels, read once at construction; used for the starting height and for
     * choosing a side.
     */
    private int mScreenWidth, mScreenHeight;
    private FloatMenuLayout mContentView;
    /**
     * True between a successful addView and the next cancel; update and cancel do nothing while it
     * is false.
     */
    private boolean mShowing;

    private ImageView mFloatLogoView = null;
    /**
     * Posts to the main thread, where window and view changes must happen.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    // 创建 Runnable
    private Runnable animRunnable = new Runnable() {
        @Override
        public void run() {
        }
    };

    /**
     * Slides the menu halfway off its nearer screen edge over 800 ms by animating translationX,
     * and does nothing while the exit panel is open. Example: with a 1080 px screen and a 110 px
     * logo, the split point is 540 - 55 = 485. With x at 100 the menu is on the left side and
     * moves to translationX -55.
     */
    private void floatXAnim() {
        Log.w("lxy", "floatXAnim_1");
        if (mContentView == null) {
            return;
        }
        Log.w("lxy", "floatXAnim_2");
        if (mFloatLogoView == null) {
            return;
        }
        Log.w("lxy", "floatXAnim_3");
        if (mContentView.isShowChildLayout) {
            return;
        }
        Log.w("lxy", "floatXAnim_4");
        int width = mFloatLogoView.getLayoutParams().width;
        boolean b = getWindowParams().x < mScreenWidth / 2 - width / 2;
        int toX = b ? -mFloatLogoView.getWidth() : mFloatLogoView.getWidth();
        ValueAnimator valueAnimator = ValueAnimator.ofInt(0, toX / 2);
        valueAnimator.setDuration(800);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int animatedValue = (int) animation.getAnimatedValue();
                Log.w("lxy", "floatXAnim_5");
                if (mContentView != null) {
                    Log.w("lxy", "floatXAnim_6");
                }
                mContentView.setTranslationX(animatedValue);
            }
        });
        valueAnimator.start();
    }

    public WindowManager getWindowManager() {
        return mWindowManager;
    }

    private FloatWindow(Context mContext) {
        this.mContext = mContext;
        // 初始化WindowManager
        mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        // 初始化WWindowManager.LayoutParams
        mWindowParams = new WindowManager.LayoutParams();

        mWindowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        mWindowParams.width = WindowManager.LayoutParams.WRAP_CONTENT;

        mWindowParams.format = PixelFormat.TRANSPARENT;
        //设置整个window的包名
        mWindowParams.packageName = mContext.getPackageName();

        // Not focusable and not touch-modal, so key input stays with the Activity and touches
        // outside the menu reach the windows below.
        mWindowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        // If the host Activity is fullscreen, the menu window is made fullscreen too and laid out
        // against the entire screen rather than inside the system decorations.
        if (mContext instanceof Activity) {
            if ((((Activity) mContext).getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN)
                    == WindowManager.LayoutParams.FLAG_FULLSCREEN) {
                mWindowParams.flags = (WindowManager.LayoutParams.FLAG_FULLSCREEN
                        | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                        | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
            }
        }
        // 以屏幕左上角为原点，设置x、y初始值
        mWindowParams.gravity = Gravity.START
                | Gravity.TOP;
        DisplayMetrics outMetrics = new DisplayMetrics();
        // 获取屏幕宽高
        mWindowManager.getDefaultDisplay().getMetrics(outMetrics);
        mScreenWidth = outMetrics.widthPixels;
        mScreenHeight = outMetrics.heightPixels;
        // Starts at the left edge a fifth of the way down; on a 2400 px tall screen, y is 480.
        mWindowParams.y = mScreenHeight / 5;


        // The layout is a process-wide singleton, so every FloatWindow shares the same view.
        mContentView = FloatMenuLayout.getInstance(mContext);

        mFloatLogoView = mContentView.ivLogoView;
        if (mContentView != null) {
            DragHelper dragHelper = new DragHelper();

            // The drag listener writes straight into mWindowParams and moves the window through
            // this WindowManager; its callbacks are left empty.
            dragHelper.setDraggable(mContentView, mWindowManager, mWindowParams, new DragHelper.DragListener() {
                @Override
                public void onPositionChanged(View view) {

                }

                @Override
                public void onTouchListener(MotionEvent event) {

                }
            });
        }
        // Schedules animRunnable on the main thread 3 seconds after construction.
        mHandler.postDelayed(animRunnable, 3000);

    }

    /**
     * Snaps the window to the nearer side. Right of centre it goes to screen width minus half the
     * measured logo width, or minus 10 px if there is no logo; otherwise it goes to x 0. With a
     * 1080 px screen and a 110 px logo, x 700 becomes 1025.
     */
    private void moveToSide() {
        if (mWindowParams == null) {
            return;
        }
        if (mWindowParams.x > mScreenWidth / 2) {
            int x = 10;
            if (mFloatLogoView != null) {
                x = mFloatLogoView.getMeasuredWidth() / 2;
            }
            mWindowParams.x = mScreenWidth - x;
        } else {
            mWindowParams.x = 0;
        }
        update();
    }

    public FloatWindow(Activity activity) {
        this((Context) activity);
    }

    /**
     * 取消
     */
    public void cancel() {
        if (!mShowing) {
            return;
        }
        try {
            // Immediate removal detaches the view synchronously, so it can be added again straight
            // away.
            mWindowManager.removeViewImmediate(mContentView);
        } catch (NullPointerException | IllegalArgumentException | IllegalStateException e) {
            e.printStackTrace();
        } finally {
            // Cleared even when removal failed, so a later show tries a fresh add.
            mShowing = false;
        }
    }

    /**
     * 获取显示的view
     */
    public View getContentView() {
        return mContentView;
    }

    public WindowManager.LayoutParams getWindowParams() {
        return mWindowParams;
    }

    /**
     * 判断window是否在显示
     */
    public boolean isShowing() {
        return mShowing;
    }

    /**
     * 回收资源
     */
    public void recycle() {
        if (isShowing()) {
            cancel();
        }
        // After this the object can't show anything again: a later show hits a null view and the
        // exception is caught. The FloatMenuLayout singleton itself stays alive.
        mContext = null;
        mContentView = null;
        mWindowManager = null;
        mWindowParams = null;
        mFloatLogoView = null;
    }

    /**
     * 显示
     */
    public void show() {
        // Calling show on a visible window just reapplies the current parameters.
        if (mShowing) {
            update();
            return;
        }
        // A finishing or destroyed Activity gets no window.
        if (mContext instanceof Activity) {
            if ((((Activity) mContext).isFinishing())
                    || ((Activity) mContext).isDestroyed()) {
                return;
            }
        }
        try {
            // The shared layout may still be attached from an earlier window. It is detached first
            // because a view already added to a window manager can't be added again.
            if (mContentView.getParent() != null) {
                mWindowManager.removeViewImmediate(mContentView);
            }
            // 加入WindowManager
            mWindowManager.addView(mContentView, mWindowParams);
            mShowing = true;
        } catch (NullPointerException | IllegalStateException | IllegalArgumentException | WindowManager.BadTokenException e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新
     */
    public void update() {
        if (!isShowing()) {
            return;
        }
        // Pushes the current x, y, flags and gravity to the live window.
        mWindowManager.updateViewLayout(mContentView, mWindowParams);
    }

}
