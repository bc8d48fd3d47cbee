package com.torvenix.pellanix.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pellanix.virtual.R;
import com.torvenix.pellanix.data.cashflow.DateBean;

import org.greenrobot.eventbus.EventBus;

/**
 * Picks a date range (start and end, yyyy-MM-dd). On confirm it shows the range in the caller's
 * text view and posts it as a DateBean on the event bus.
 */
public class DateSelectionPopup extends Dialog {

    private final TextView target;
    private final TextView title;
    private final EditText start;
    private final EditText end;

    public DateSelectionPopup(Context context, TextView target) {
        super(context);
        this.target = target;
        View view = LayoutInflater.from(context).inflate(R.layout.bm_popup_date_selection, null);
        setContentView(view);
        title = view.findViewById(R.id.date_selection_title);
        start = view.findViewById(R.id.date_selection_start);
        end = view.findViewById(R.id.date_selection_end);
        view.findViewById(R.id.date_selection_confirm).setOnClickListener(v -> confirm());
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    private void confirm() {
        String from = start.getText().toString().trim();
        String to = end.getText().toString().trim();
        target.setText(from + " ~ " + to);
        EventBus.getDefault().post(new DateBean(from, to));
        dismiss();
    }
}
