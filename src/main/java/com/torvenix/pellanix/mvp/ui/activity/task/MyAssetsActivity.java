package com.torvenix.pellanix.mvp.ui.activity.task;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.pellanix.virtual.R;

/** The user's assets. A titled screen. */
public class MyAssetsActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.web_title_assets);
        TextView title = new TextView(this);
        title.setText(R.string.web_title_assets);
        setContentView(title);
    }
}
