package com.torvenix.pellanix.mvp.ui.activity.search;

import com.pellanix.virtual.R;
import com.torvenix.pellanix.mvp.ui.activity.base.BamenActivity;

/** The wish screen, opened from the classify screen and search lists once the user is verified. */
public class BmVowActivity extends BamenActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_bm_vow;
    }
}
