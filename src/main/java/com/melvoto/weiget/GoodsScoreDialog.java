/*
 * A star-rating dialog whose layout supplies the rating bar, a description line and a submit
 * button. Each rating change shows the text set for that whole number of stars. Submitting passes
 * the dialog and the rating, cut to a whole number, to the listener. This code never closes the
 * dialog itself.
 */
package com.melvoto.weiget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;

import com.melvoto.R;

/**
 * Rates goods with 1 to 5 stars; the description of the chosen star is shown under the stars.
 * Submitting hands the stars (0 when none was chosen) to the listener.
 */
public class GoodsScoreDialog extends Dialog {

    public interface OnScoreListener {
        void onScore(Dialog dialog, int value);
    }

    /**
     * Index 0 holds the text for one star, up to index 4 for five. Unset entries stay null and
     * show as blank.
     */
    private final String[] descriptions = new String[5];
    private final RatingBar ratingBar;
    private final TextView descriptionText;
    private OnScoreListener listener;

    public GoodsScoreDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_goods_score);
        ratingBar = findViewById(R.id.rating_bar);
        descriptionText = findViewById(R.id.tv_score_desc);
        Button submit = findViewById(R.id.btn_submit);
        ratingBar.setOnRatingBarChangeListener((bar, rating, fromUser) -> {
            // Only whole stars count, so 3.5 becomes 3 and shows descriptions[2], while 0 stars
            // shows nothing.
            int stars = (int) rating;
            descriptionText.setText(stars < 1 || TextUtils.isEmpty(descriptions[stars - 1]) ? "" : descriptions[stars - 1]);
        });
        submit.setOnClickListener(this::onSubmit);
    }

    private void onSubmit(View view) {
        if (listener != null) {
            // With no listener set, the tap does nothing and the dialog stays open.
            listener.onScore(this, (int) ratingBar.getRating());
        }
    }

    public void setOnScoreListener(OnScoreListener listener) {
        this.listener = listener;
    }

    public void setOneStarDescription(String text) {
        descriptions[0] = text;
    }

    public void setTwoStarDescription(String text) {
        descriptions[1] = text;
    }

    public void setThreeStarDescription(String text) {
        descriptions[2] = text;
    }

    public void setFourStarDescription(String text) {
        descriptions[3] = text;
    }

    public void setFiveStarDescription(String text) {
        descriptions[4] = text;
    }
}
