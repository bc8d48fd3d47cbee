/*
 * Shows exactly one of three states over a list (a progress view, a failure text or an empty
 * text), or hides itself. Each show call makes this view visible and makes the chosen child the
 * only visible one.
 */
package com.pellanix.forum.widget.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pellanix.virtual.R;

/**
 * Covers a list's content while it loads, when it failed or when it is empty; hidden otherwise.
 */
public class ContentStatusView extends FrameLayout {
    View v_progress;
    TextView tv_failed;
    TextView tv_empty;

    public ContentStatusView(Context context) {
        this(context, null);
    }

    public ContentStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflates the status layout into itself and starts hidden, so nothing covers the list
        // until a show call.
        LayoutInflater.from(context).inflate(R.layout.dz_view_status, this, true);
        ButterKnife.bind(this);
        setVisibility(GONE);
    }

    public void showLoading() {
        // Passing no text view means no text is changed.
        show(v_progress, null, null);
    }

    public void showFailed(String text) {
        show(tv_failed, tv_failed, text);
    }

    public void showEmpty(String text) {
        show(tv_empty, tv_empty, text);
    }

    public void hide() {
        setVisibility(GONE);
    }

    private void show(View shown, TextView textView, String text) {
        setVisibility(VISIBLE);
        v_progress.setVisibility(shown == v_progress ? VISIBLE : GONE);
        tv_failed.setVisibility(shown == tv_failed ? VISIBLE : GONE);
        tv_empty.setVisibility(shown == tv_empty ? VISIBLE : GONE);
        // Text is replaced only when it is non-empty: showFailed(null) or showEmpty("") keep
        // whatever text the view already had.
        if (textView != null && text != null && text.length() > 0) {
            textView.setText(text);
        }
    }
}
