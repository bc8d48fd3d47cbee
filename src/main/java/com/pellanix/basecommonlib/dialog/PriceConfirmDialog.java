/*
 * Builds a payment confirmation dialog from its layout in the constructor, filling three
 * label-value lines and an optional tip, and hands each button press to one listener after
 * closing. Showing goes through DialogManager.showSafely, so the dialog appears only when that
 * check lets it.
 */
package com.pellanix.basecommonlib.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.pellanix.virtual.R;

/**
 * Asks to confirm a payment: the goods price, the amount deducted and the amount to pay. Cancel
 * reports 2, confirm 3; both close the dialog.
 */
public class PriceConfirmDialog extends Dialog {

    /** Told which button closed the dialog: 2 cancel, 3 confirm. */
    public interface OnButtonClickListener {
        void onClick(PriceConfirmDialog dialog, int purpose);
    }

    private OnButtonClickListener listener;

    PriceConfirmDialog(Context context, String title, String price, String deducted, String pay,
                       String tip, OnButtonClickListener listener) {
        super(context, R.style.BclDialog);
        // The layout is set first so the findViewById lookups below find its views.
        setContentView(R.layout.bcl_dialog_price_confirm);
        this.listener = listener;
        TextView titleView = findViewById(R.id.bcl_price_title);
        // An empty or null title leaves the title text the layout already has.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        ((TextView) findViewById(R.id.bcl_price_goods)).setText(line(context, R.string.bcl_price_goods, price));
        ((TextView) findViewById(R.id.bcl_price_deducted)).setText(line(context, R.string.bcl_price_deducted, deducted));
        ((TextView) findViewById(R.id.bcl_price_pay)).setText(line(context, R.string.bcl_price_pay, pay));
        TextView tipView = findViewById(R.id.bcl_price_tip);
        tipView.setText(tip);
        // A null or empty tip hides the view, leaving no blank gap.
        tipView.setVisibility(TextUtils.isEmpty(tip) ? View.GONE : View.VISIBLE);
        findViewById(R.id.bcl_price_cancel).setOnClickListener(v -> press(2));
        findViewById(R.id.bcl_price_confirm).setOnClickListener(v -> press(3));
    }

    /**
     * Joins the label and value with a full-width colon, e.g. label "Price" and value "12.00" give
     * "Price：12.00"; a null value gives "Price：".
     */
    private static String line(Context context, int label, String value) {
        return context.getString(label) + "：" + (value == null ? "" : value);
    }

    /**
     * Dismisses only while showing, then reports the purpose; with no listener a press just closes
     * the dialog.
     */
    private void press(int purpose) {
        if (isShowing()) {
            dismiss();
        }
        if (listener != null) {
            listener.onClick(this, purpose);
        }
    }

    @Override
    public void show() {
        if (DialogManager.showSafely(this)) {
            super.show();
        }
    }
}
