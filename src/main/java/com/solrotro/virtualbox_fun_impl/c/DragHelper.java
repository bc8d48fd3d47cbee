/*
 * Provides two ways to make a floating window follow a finger. makeDraggable moves a parent window
 * in jumps of at least 10 px and turns short taps into clicks. setDraggable moves the window on
 * every move event and uses a 1 dp slop to decide whether the gesture was a drag. Both rewrite x
 * and y in the given WindowManager.LayoutParams and push them through
 * WindowManager.updateViewLayout. Touch state is kept in instance fields shared by every listener
 * one helper installs, so two views dragged through the same helper at once would overwrite each
 * other's state.
 */
package com.solrotro.virtualbox_fun_impl.c;

import android.content.res.Resources;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

public class DragHelper {
    // Global switch for the listener installed by makeDraggable
    public static boolean isDragEnabled = true;

    /**
     * Last raw finger position seen by setDraggable; each move is applied as the delta from this
     * point.
     */
    private float dX;
    private float dY;
    /**
     * Set once a setDraggable gesture moves past the slop; it decides whether ACTION_UP is
     * consumed.
     */
    private boolean mMoveTouch;
    /**
     * Raw position of ACTION_DOWN in setDraggable, used as the fixed origin for the slop test.
     */
    private float sX;
    private float sY;

    /**
     * Raw position at which makeDraggable last moved the window.
     */
    private float mLastTouchX, mLastTouchY;
    /**
     * Raw position of ACTION_DOWN in makeDraggable; ACTION_UP measures the tap distance from it.
     */
    private float initialTouchX, initialTouchY;
    float widgetInitialX = 0, widgetDX =0, widgetInitialY = 0, widgetDY = 0;
    public boolean goneFlag = false;
    private float mViewDownX;
    private float mViewDownY;

    /**
     * One density-independent pixel converted to pixels for the current display, e.g. 3.0 at
     * density 3; isTouchMove uses it as the drag slop.
     */
    protected float getScaledTouchSlop() {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, Resources.getSystem().getDisplayMetrics());
    }

    /**
     * 计算状态栏高度
     * @param statusBar 随便一个view
     */
    protected int getWindowInvisibleHeight(View statusBar){
        // The top of the visible display frame, i.e. the pixels covered above the window's visible
        // area, such as the status bar.
        Rect rect = new Rect();
        statusBar.getWindowVisibleDisplayFrame(rect);
        return rect.top;
    }


    /**
     * 计算状态栏宽度
     * @param statusBar 随便一个view
     */
    protected int getWindowInvisibleWidth(View statusBar){
        // The left edge of the visible display frame, i.e. the pixels covered to the left of the
        // visible area.
        Rect rect = new Rect();
        statusBar.getWindowVisibleDisplayFrame(rect);
        return rect.left;
    }

    /**
     * 判读是否移动
     */
    protected boolean isTouchMove(float startX, float moveX, float startY, float moveY) {
        // A gesture counts as a move once either axis reaches the slop. E.g. with slop 3, start
        // (100,200) and now (102,205): x differs by 2 and y by 5, so the result is true.
        float total = getScaledTouchSlop();
        float differenceX = Math.abs(startX - moveX);
        float differenceY = Math.abs(startY - moveY);
        return differenceX >= total || differenceY >= total;
    }


    public interface DragListener{
        void onPositionChanged(View view);

        void onTouchListener(MotionEvent event);
    }


    /**
     * Installs a listener on view that moves parentView's window rather than view itself, so view
     * can act as a handle inside a larger floating window. The window only moves when the manager,
     * params and parentView are all non-null; otherwise moves are consumed but ignored.
     */
    public void makeDraggable(final View view, final View parentView, final WindowManager mWindowManager, final WindowManager.LayoutParams layoutParams, DragListener mDraggableListener) {
        view.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // With dragging switched off the event is left for other handlers, so clicks work
                // as usual.
                if (!isDragEnabled) {
                    return false;
                }
                int action = event.getActionMasked();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        goneFlag = false;
                        widgetDX = v.getX() - event.getRawX();
                        widgetDY = v.getY() - event.getRawY();
                        widgetInitialX = v.getX();
                        widgetInitialY = v.getY();
                        initialTouchX = event.getRawX();
                        initialTouchY = event.getRawY();
                        //手指坐标
                        mLastTouchX = event.getRawX();
                        mLastTouchY = event.getRawY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Deltas are truncated to whole pixels before the threshold check.
                        int dx = (int) (event.getRawX() - mLastTouchX);
                        int dy = (int) (event.getRawY() - mLastTouchY);
                        // mLastTouch is updated only after this check, so small steps add up
                        // until they pass 10 px.
                        boolean is_touch = Math.abs(dx) < 10 && Math.abs(dy) < 10;
                        if (is_touch) {
                            break;
                        }
                        mLastTouchX = event.getRawX();
                        mLastTouchY = event.getRawY();
                        // The window offset shifts by the finger's travel since the last applied
                        // step, e.g. x 50 with a step of +12 gives x 62.
                        if (mWindowManager != null && layoutParams != null && parentView != null) {
                            int x = layoutParams.x;
                            int y = layoutParams.y;
                            layoutParams.x = x + dx;
                            layoutParams.y = y + dy;
                            mWindowManager.updateViewLayout(parentView, layoutParams);
                            if (parentView != null && mDraggableListener != null) {
                                mDraggableListener.onPositionChanged(v);
                            }
                            goneFlag = false;
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        // A tap is judged by total travel from ACTION_DOWN, not by the last step.
                        // Down at (100,200) and up at (105,207) counts as a click; up at (115,200)
                        // does not.
                        int dampingX = (int) (event.getRawX() - initialTouchX);
                        int dampingY = (int) (event.getRawY() - initialTouchY);
                        boolean is_click = Math.abs(dampingX) < 10 && Math.abs(dampingY) < 10 && !goneFlag;
                        if(is_click){
                            v.performClick();
                        }
                        break;
                    // Other actions, including ACTION_CANCEL, are not consumed.
                    default:
                        return false;
                }
                return true;
            }
        });
    }

    /**
     * Installs a listener that moves the window holding view on every move event, after first
     * passing each raw event to draggableListener. The return values shape how a parent that calls
     * this listener before its children behaves, as FloatMenuLayout does. Returning false lets
     * events reach the children, and returning true on ACTION_UP after a drag keeps a child's
     * click from firing.
     */
    public void setDraggable(final View view, final WindowManager mWindowManager, final WindowManager.LayoutParams layoutParams, DragListener draggableListener) {
        view.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (draggableListener != null) {
                    draggableListener.onTouchListener(event);
                }
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        dX = event.getRawX();
                        dY = event.getRawY();
                        sX = event.getRawX();
                        sY = event.getRawY();
                        mMoveTouch = false;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        float moveX = event.getRawX();
                        float moveY = event.getRawY();
                        float dampingX = moveX - dX;
                        float dampingY = moveY - dY;
                        dX = moveX;
                        dY = moveY;

                        // The window follows every move, even within the slop; the slop only
                        // decides whether the gesture counts as a drag.
                        updateLocation(view, mWindowManager, layoutParams, (int) (layoutParams.x + dampingX), (int) (layoutParams.y + dampingY));
                        if (!mMoveTouch && isTouchMove(sX, moveX, sY, moveY)) {
                            mMoveTouch = true;
                            // Returns false even on the move that crosses the slop, so children
                            // still see the event stream; only the final ACTION_UP is consumed.
                            return false;
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // 防止拖拽快速滑动的时候，手指离开屏幕进入click时间
                        return mMoveTouch;
                    default:
                        break;
                }
                return false;//手势拖拽
            }
        });
    }

    /**
     * 更新浮动窗口位置参数
     */
    protected void updateLocation(View view, WindowManager mWindowManager, WindowManager.LayoutParams mParams , int x, int y) {
        // Skips the window update when nothing would change, which avoids a layout pass on moves
        // that round to the same pixel.
        if (mParams.gravity == (Gravity.START | Gravity.TOP) && mParams.x == x && mParams.y == y) {
            return;
        }
        mParams.x = x;
        mParams.y = y;
        // Forces top-left gravity so x and y are read as offsets from the screen's top-left
        // corner, which the deltas assume.
        mParams.gravity = Gravity.START | Gravity.TOP;
        try {
            mWindowManager.updateViewLayout(view, mParams);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }
}
