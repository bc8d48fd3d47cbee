package com.torvenix.basecommonres.base;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.pellanix.basecommonlib.utils.StatusBarUtils;

/**
 * Base of the library screens: shows getLayoutId() and then calls initView(), initViews() and
 * initData(), in that order, where the screen finds its views and loads its data.
 */
public abstract class BmBaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBar();
        setContentView(getLayoutId());
        initView();
        initViews();
        initData();
    }

    /** White status bar with dark icons; screens drawn under the status bar override it. */
    protected void setStatusBar() {
        StatusBarUtils.setColor(this, Color.WHITE, 0);
        StatusBarUtils.setDarkMode(this, true);
    }

    /** The screen's layout. */
    protected abstract int getLayoutId();

    public void initView() {
    }

    /** Same moment as initView(), for screens that name it so; runs after it. */
    public void initViews() {
    }

    public void initData() {
    }

    /** The view of the layout with that id, or null. */
    protected View findView(int id) {
        return findViewById(id);
    }
}
