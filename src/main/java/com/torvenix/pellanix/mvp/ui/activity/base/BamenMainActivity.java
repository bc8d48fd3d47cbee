package com.torvenix.pellanix.mvp.ui.activity.base;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.pellanix.basecommonlib.utils.StatusBarUtils;

import butterknife.ButterKnife;

/**
 * Base of the main tab screens: sets the white status bar, shows getLayoutId(), binds its views
 * and then calls initPlatform() and initialize(), where the screen sets up its tabs and services.
 */
public abstract class BamenMainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setColor(this, Color.WHITE, 0);
        StatusBarUtils.setImmersiveStatusBar(this, true);
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        initPlatform();
        initialize();
    }

    /** The main layout. */
    public abstract int getLayoutId();

    /** Sets up the platform services and the tabs. */
    public void initPlatform() {
    }

    /** Same moment as initPlatform(), for screens that name it so. */
    public void initialize() {
    }
}
