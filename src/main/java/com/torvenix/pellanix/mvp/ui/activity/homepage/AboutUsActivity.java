/*
 * Shows the About screen. It sets the action bar to a black title on a white background, with a
 * black back icon that finishes the activity. It also fills the version label with the version
 * string resource followed by DeviceUtils' display version.
 */
package com.torvenix.pellanix.mvp.ui.activity.homepage;

import android.widget.TextView;

import com.pellanix.basecommonlib.utils.DeviceUtils;
import com.pellanix.virtual.R;
import com.torvenix.pellanix.mvp.ui.activity.base.BamenActivity;
import com.torvenix.pellanix.widget.BamenActionBar;

/** About the app, as the settings open it: its version. */
public class AboutUsActivity extends BamenActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_about_us;
    }

    @Override
    public void initView() {
        BamenActionBar actionBar = findViewById(R.id.id_bab_activity_actionBar);
        actionBar.setMiddleTitle(R.string.setting_about, "#000000");
        actionBar.setActionBarBackgroundColor("#ffffff");
        // The back icon comes from the forum module's resources, not this app's R.
        actionBar.setBackBtnResource(com.torvenix.forum.R.drawable.back_black);
        actionBar.getBackBtn().setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.tv_about_version)).setText(getString(R.string.version) + DeviceUtils.getDisplayVersion(this));
    }
}
