package com.torvenix.pellanix.mvp.ui.activity.task;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.pellanix.virtual.R;

/** The task centre: tasks that earn beans. A titled screen. */
public class EarnBeansCenterActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.web_title_earn_beans);
        TextView title = new TextView(this);
        title.setText(R.string.web_title_earn_beans);
        setContentView(title);
    }
}
