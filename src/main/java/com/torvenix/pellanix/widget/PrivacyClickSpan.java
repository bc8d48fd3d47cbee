/*
 * Clickable text span that opens the in-app web page activity, with a url extra and a title extra
 * chosen by type.
 */
package com.torvenix.pellanix.widget;

import android.content.Context;
import android.content.Intent;
import android.text.style.ClickableSpan;
import android.view.View;

import com.pellanix.basecommonlib.AppConstants;
import com.pellanix.virtual.R;
import com.torvenix.pellanix.mvp.ui.activity.BmWebViewActivity;

/** A tappable part of the privacy prompt: 0 opens the user agreement, 1 the privacy policy. */
public class PrivacyClickSpan extends ClickableSpan {
    private final int type;
    private final Context context;

    public PrivacyClickSpan(int type, Context context) {
        this.type = type;
        this.context = context;
    }

    @Override
    public void onClick(View widget) {
        Intent intent = new Intent(context, BmWebViewActivity.class);
        // Only 0 picks the user agreement; any other value, not just 1, opens the privacy policy
        // page.
        if (type == 0) {
            intent.putExtra("url", AppConstants.userAgreementUrl);
            // The title is read from string resources at click time, so it follows the current
            // locale.
            intent.putExtra("title", context.getString(R.string.about_user));
        } else {
            intent.putExtra("url", "http://h5.vendor.example/app-h5/help/policy.html");
            intent.putExtra("title", context.getString(R.string.abouthint));
        }
        context.startActivity(intent);
    }
}
