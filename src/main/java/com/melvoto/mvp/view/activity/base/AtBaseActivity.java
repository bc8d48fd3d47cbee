package com.melvoto.mvp.view.activity.base;

import com.torvenix.pellanix.mvp.ui.activity.base.BamenActivity;

/**
 * Base of the trading screens: the app's base screen (layout, ButterKnife, initView/initData,
 * progress dialog).
 */
public abstract class AtBaseActivity extends BamenActivity {
}
