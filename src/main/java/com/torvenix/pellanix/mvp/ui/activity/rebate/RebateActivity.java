package com.torvenix.pellanix.mvp.ui.activity.rebate;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.pellanix.virtual.R;

/** Applying for a game's rebate. A titled screen. */
public class RebateActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.web_title_rebate);
        TextView title = new TextView(this);
        title.setText(R.string.web_title_rebate);
        setContentView(title);
    }
}
