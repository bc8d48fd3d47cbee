package com.pellanix.basecommonlib.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.pellanix.virtual.R;

/**
 * The app's message dialog: an optional title, a message, an optional hint and "don't remind"
 * box, and one or two buttons. Every button closes the dialog and tells the listener which one
 * was pressed: {@link #BUTTON_CLOSE} (1), {@link #BUTTON_LEFT} (2) or {@link #BUTTON_RIGHT} (3).
 */
public class CommonDialog extends Dialog {

    public static final int BUTTON_CLOSE = 1;
    public static final int BUTTON_LEFT = 2;
    public static final int BUTTON_RIGHT = 3;

    /** Told which button closed the dialog. */
    public interface ViewClickListener {
        void OnViewClick(CommonDialog dialog, int which);
    }

    private final TextView titleView;
    private final TextView contentView;
    private final TextView tipView;
    private final CheckBox checkBox;
    private final TextView leftView;
    private final TextView rightView;
    private final View divider;
    private final TextView closeView;
    private ViewClickListener listener;

    public CommonDialog(Context context) {
        super(context, R.style.BclDialog);
        setContentView(R.layout.bcl_dialog_common);
        titleView = findViewById(R.id.bcl_dialog_title);
        contentView = findViewById(R.id.bcl_dialog_content);
        tipView = findViewById(R.id.bcl_dialog_tip);
        checkBox = findViewById(R.id.bcl_dialog_check);
        leftView = findViewById(R.id.bcl_dialog_left);
        rightView = findViewById(R.id.bcl_dialog_right);
        divider = findViewById(R.id.bcl_dialog_divider);
        closeView = findViewById(R.id.bcl_dialog_close);
        leftView.setOnClickListener(v -> press(BUTTON_LEFT));
        rightView.setOnClickListener(v -> press(BUTTON_RIGHT));
        closeView.setOnClickListener(v -> press(BUTTON_CLOSE));
    }

    private void press(int which) {
        dismissDialog();
        if (listener != null) {
            listener.OnViewClick(this, which);
        }
    }

    CommonDialog title(CharSequence title) {
        titleView.setText(title);
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        return this;
    }

    /** The message; links in it (ClickableSpans) can be tapped. */
    CommonDialog content(CharSequence content) {
        contentView.setText(content);
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
        contentView.setVisibility(TextUtils.isEmpty(content) ? View.GONE : View.VISIBLE);
        return this;
    }

    CommonDialog tip(CharSequence tip) {
        tipView.setText(tip);
        tipView.setMovementMethod(LinkMovementMethod.getInstance());
        tipView.setVisibility(TextUtils.isEmpty(tip) ? View.GONE : View.VISIBLE);
        return this;
    }

    /** Two buttons; an empty text keeps the default label (cancel, confirm). */
    CommonDialog buttons(CharSequence left, CharSequence right) {
        if (!TextUtils.isEmpty(left)) {
            leftView.setText(left);
        }
        if (!TextUtils.isEmpty(right)) {
            rightView.setText(right);
        }
        leftView.setVisibility(View.VISIBLE);
        divider.setVisibility(View.VISIBLE);
        return this;
    }

    /** A single button, reported as the right one (3); an empty text shows "confirm". */
    CommonDialog button(CharSequence text) {
        if (!TextUtils.isEmpty(text)) {
            rightView.setText(text);
        }
        leftView.setVisibility(View.GONE);
        divider.setVisibility(View.GONE);
        return this;
    }

    CommonDialog showCheckBox() {
        checkBox.setVisibility(View.VISIBLE);
        return this;
    }

    CommonDialog showClose() {
        closeView.setVisibility(View.VISIBLE);
        return this;
    }

    CommonDialog listener(ViewClickListener listener) {
        this.listener = listener;
        return this;
    }

    /** True when the "don't remind" box is ticked. */
    public boolean isChecked() {
        return checkBox.getVisibility() == View.VISIBLE && checkBox.isChecked();
    }

    /** Closes the dialog if it is showing. */
    public void dismissDialog() {
        if (isShowing()) {
            try {
                dismiss();
            } catch (IllegalArgumentException e) {
                // its window is already gone
            }
        }
    }

    @Override
    public void show() {
        if (DialogManager.showSafely(this)) {
            super.show();
        }
    }
}
