package com.pellanix.basecommonlib.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.pellanix.virtual.R;

/**
 * A tip dialog with a title, a subtitle, a message, a confirm button and an optional cancel
 * button. The confirm button calls the button listener (which closes the dialog if it wants);
 * cancel just closes it.
 */
public class BmTipDialog extends Dialog {

    private final TextView titleView;
    private final TextView subtitleView;
    private final TextView contentView;
    private final TextView cancelView;
    private final TextView confirmView;
    private final View divider;
    private View.OnClickListener buttonListener;

    private BmTipDialog(Context context, boolean cancelable) {
        super(context, R.style.BclDialog);
        setContentView(R.layout.bcl_dialog_common);
        titleView = findViewById(R.id.bcl_dialog_title);
        subtitleView = findViewById(R.id.bcl_dialog_subtitle);
        contentView = findViewById(R.id.bcl_dialog_content);
        cancelView = findViewById(R.id.bcl_dialog_left);
        confirmView = findViewById(R.id.bcl_dialog_right);
        divider = findViewById(R.id.bcl_dialog_divider);
        setCancelable(cancelable);
        setCanceledOnTouchOutside(cancelable);
        cancelView.setOnClickListener(v -> dismiss());
        confirmView.setOnClickListener(v -> {
            if (buttonListener != null) {
                buttonListener.onClick(v);
            } else {
                dismiss();
            }
        });
    }

    /** A new tip dialog; cancelable says whether back and outside taps close it. */
    public static BmTipDialog create(Context context, boolean cancelable) {
        return new BmTipDialog(context, cancelable);
    }

    public BmTipDialog setTitleText(String title) {
        titleView.setText(title);
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        return this;
    }

    public BmTipDialog setSubtitle(String subtitle) {
        subtitleView.setText(subtitle);
        subtitleView.setVisibility(TextUtils.isEmpty(subtitle) ? View.GONE : View.VISIBLE);
        return this;
    }

    public BmTipDialog setContent(CharSequence content) {
        contentView.setText(content);
        contentView.setVisibility(TextUtils.isEmpty(content) ? View.GONE : View.VISIBLE);
        return this;
    }

    public BmTipDialog setConfirmText(String text) {
        confirmView.setText(text);
        return this;
    }

    /** The cancel button's text; an empty text hides the button. */
    public BmTipDialog setCancelText(String text) {
        boolean show = !TextUtils.isEmpty(text);
        cancelView.setText(text);
        cancelView.setVisibility(show ? View.VISIBLE : View.GONE);
        divider.setVisibility(show ? View.VISIBLE : View.GONE);
        return this;
    }

    /** Called when the confirm button is pressed. */
    public BmTipDialog setOnButtonClickListener(View.OnClickListener listener) {
        this.buttonListener = listener;
        return this;
    }

    @Override
    public void show() {
        if (DialogManager.showSafely(this)) {
            super.show();
        }
    }
}
