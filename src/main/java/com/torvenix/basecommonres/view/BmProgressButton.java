/*
 * Draws a pill-shaped outlined button whose label and partial fill follow an app's download state.
 * updateStatus turns an AppInfo into a label and sets the two flags that say whether the fill is
 * drawn and whether progress updates rewrite the label. updateProgress then only moves the
 * progress value, and the label too while showProgress is set. onDraw paints the clipped fill,
 * then the outline, then the text from TextView. updateStatus must run first, because until it
 * sets the flags, progress changes redraw nothing visible.
 */
package com.torvenix.basecommonres.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.torvenix.chongya.e.DownloadConstants.DownloadStatus;
import com.torvenix.downframework.data.entity.AppInfo;

/**
 * Download button of an app: its text follows the download state and, while a download is
 * under way or paused, it fills from the left with the progress.
 */
public class BmProgressButton extends TextView {

    private static final int THEME_COLOR = 0xFF00B6EC;
    /**
     * FILL_COLOR has the same RGB as THEME_COLOR with a 0x33 alpha, so the fill is a translucent
     * version of the outline colour and the text stays readable over it.
     */
    private static final int FILL_COLOR = 0x3300B6EC;

    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    /**
     * Kept within 0 to 100 by both setters, and drawn only while fillProgress is set.
     */
    private int progress;
    /** Text shows the percentage (downloading). */
    private boolean showProgress;
    /** Background fills with the progress (downloading or paused). */
    private boolean fillProgress;

    public BmProgressButton(Context context) {
        this(context, null);
    }

    public BmProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The stroke is 1dp converted to pixels; for example, a density of 3 gives a 3px outline.
        float density = context.getResources().getDisplayMetrics().density;
        setGravity(Gravity.CENTER);
        setTextColor(THEME_COLOR);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(density);
        strokePaint.setColor(THEME_COLOR);
        fillPaint.setColor(FILL_COLOR);
        // The default label is used only when the layout attributes gave no text.
        if (getText().length() == 0) {
            setText("下载");
        }
    }

    /** progress is a percentage, 0 to 100. */
    public void updateProgress(int progress) {
        // Clamped so that out-of-range input cannot overdraw: 130 becomes 100 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(100, progress));
        if (showProgress) {
            setText(this.progress + "%");
        }
        invalidate();
    }

    /** Shows the text of the app's state (download state, then install state). */
    public void updateStatus(AppInfo appInfo) {
        if (appInfo == null) {
            return;
        }
        // Reset first, so any state other than LOADING stops later updateProgress calls from
        // overwriting the label.
        showProgress = false;
        String text;
        if (appInfo.getAppstatus() == 4) {
            // An H5 game: played in the browser.
            text = "开始玩";
        } else {
            switch (appInfo.getState()) {
                case DownloadStatus.WAITING:
                case DownloadStatus.STATED:
                    text = "等待";
                    break;
                case DownloadStatus.LOADING:
                    showProgress = true;
                    text = Math.max(0, Math.min(100, appInfo.getProgress())) + "%";
                    break;
                case DownloadStatus.CANCEL:
                    // Paused, with part of the file saved.
                    text = "继续";
                    break;
                case DownloadStatus.SUCCESS:
                    // A finished download shows one of two labels, chosen by whether appstatus is
                    // 2.
                    text = appInfo.getAppstatus() == 2 ? "启动" : "安装";
                    break;
                case DownloadStatus.FAILURE:
                    text = "重试";
                    break;
                default:
                    if (appInfo.getAppstatus() == 2) {
                        text = "启动";
                    } else if (appInfo.getAppstatus() == 3) {
                        text = "更新";
                    } else {
                        text = "下载";
                    }
                    break;
            }
        }
        fillProgress = appInfo.getAppstatus() != 4 && (appInfo.getState() == DownloadStatus.LOADING || appInfo.getState() == DownloadStatus.CANCEL);
        if (fillProgress) {
            // In other states, the last progress is kept but not drawn.
            progress = Math.max(0, Math.min(100, appInfo.getProgress()));
        }
        super.setText(text);
        invalidate();
    }

    /**
     * An overload that lets callers hand an AppInfo where they would set text; it behaves exactly
     * like updateStatus.
     */
    public void setText(AppInfo appInfo) {
        updateStatus(appInfo);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is centred on the rect's edge, so insetting by half its width keeps it from
        // being cut by the view's edges; a 3px stroke gives a 1.5px inset.
        float inset = strokePaint.getStrokeWidth() / 2;
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        float radius = bounds.height() / 2;
        if (fillProgress) {
            canvas.save();
            // The fill is cut to the progress share of the width; for example, a width of 300 at
            // 40% clips to 120px, while the rounded shape keeps its left end curved.
            canvas.clipRect(0, 0, getWidth() * progress / 100f, getHeight());
            canvas.drawRoundRect(bounds, radius, radius, fillPaint);
            canvas.restore();
        }
        // The outline is drawn after the fill and before super.onDraw, so the text lands on top of
        // both.
        canvas.drawRoundRect(bounds, radius, radius, strokePaint);
        super.onDraw(canvas);
    }
}
