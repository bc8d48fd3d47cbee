/*
 * Builds its content in code: a white, rounded vertical box holding a spinner, a message and a
 * countdown label. Each show restarts a CountDownTimer that rewrites countText every second, and
 * dismiss cancels it, so the number shown depends only on the time since the last show.
 */
package com.pellanix.basecommonlib.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Waiting dialog shown while a payment result is being confirmed. It counts seconds down from
 * 60 to 1 in countText each time it is shown; the screens poll the result while the count is
 * above 1. countdownText is the same view as countText.
 */
public class ProgressDialog extends Dialog {

    private static final int COUNTDOWN_SECONDS = 60;

    public final TextView countText;
    public final TextView countdownText;
    private CountDownTimer timer;

    public ProgressDialog(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        // 20 dp is used as the box padding, and half of it as the space above the message.
        int padding = (int) (20 * density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xFFFFFFFF);
        background.setCornerRadius(8 * density);
        root.setBackground(background);
        root.addView(new ProgressBar(context));
        TextView message = new TextView(context);
        message.setText("正在确认支付结果，请稍候...");
        message.setTextColor(0xFF323232);
        message.setPadding(0, padding / 2, 0, 0);
        root.addView(message);
        countText = new TextView(context);
        countText.setText(String.valueOf(COUNTDOWN_SECONDS));
        countText.setTextColor(0xFF909090);
        root.addView(countText);
        countdownText = countText;
        setContentView(root);
    }

    @Override
    public void show() {
        super.show();
        // Without this cancel, a second show without a dismiss would leave the old timer ticking
        // alongside the new one, both writing to the label.
        if (timer != null) {
            timer.cancel();
        }
        countText.setText(String.valueOf(COUNTDOWN_SECONDS));
        timer = new CountDownTimer(COUNTDOWN_SECONDS * 1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds the remaining milliseconds up to whole seconds, never below 1: 59,400 ms
                // shows 60, and 500 ms shows 1.
                countText.setText(String.valueOf(Math.max(1, (millisUntilFinished + 999) / 1000)));
            }

            @Override
            public void onFinish() {
                // Ends on 1, the same lower bound as onTick, so the label never shows 0.
                countText.setText("1");
            }
        };
        timer.start();
    }

    @Override
    public void dismiss() {
        // Cancelling before super.dismiss stops later ticks from writing to the hidden label;
        // nulling timer means the next show starts with nothing to cancel.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.dismiss();
    }
}
