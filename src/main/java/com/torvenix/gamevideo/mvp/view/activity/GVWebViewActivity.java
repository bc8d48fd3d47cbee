package com.torvenix.gamevideo.mvp.view.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.torvenix.gamevideo.R;
import com.torvenix.resource.ResourceConfig;

/**
 * The release rules page a user reads before releasing a first video: the web page screen on the
 * H5 domain's video exam page.
 */
public class GVWebViewActivity extends GVAtWebViewActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        if (getIntent().getStringExtra("webUrl") == null) {
            getIntent().putExtra("webUrl", ResourceConfig.getString("BAMEN_H5_DOMAIN") + "video/exam");
            getIntent().putExtra("title", getString(R.string.gv_exam_title));
        }
        super.onCreate(savedInstanceState);
    }
}
