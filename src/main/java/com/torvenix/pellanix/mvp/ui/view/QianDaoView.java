package com.torvenix.pellanix.mvp.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellanix.virtual.R;

/**
 * The home page's sign-in entry: the sign-in streak, the points today's sign-in or a reward gives,
 * and a pop-up card with a reward still to claim.
 */
public class QianDaoView extends LinearLayout {

    private final TextView upText;
    private final TextView downText;
    private final TextView cardText;
    private final View popLayout;

    public QianDaoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_qian_dao, this, true);
        upText = findViewById(R.id.tv_qian_dao_up);
        downText = findViewById(R.id.tv_qian_dao_down);
        cardText = findViewById(R.id.tv_qian_dao_card);
        popLayout = findViewById(R.id.ll_qian_dao_pop);
    }

    public View getPopLayout() {
        return popLayout;
    }

    /** The days signed in a row. */
    public void setUpText(int continueSignDay) {
        upText.setText(getContext().getString(R.string.store_home_sign_days, continueSignDay));
    }

    /** The points to get: type 0 from today's sign-in, 1 from a reward. */
    public void setDownText(int value, int type) {
        downText.setText(getContext().getString(type == 0 ? R.string.store_home_sign_points : R.string.store_home_reward_points, value));
    }

    /** A reward still to claim, on the pop-up card. */
    public void setCardText(int value) {
        cardText.setText(getContext().getString(R.string.store_home_reward_points, value));
        popLayout.setVisibility(VISIBLE);
    }
}
