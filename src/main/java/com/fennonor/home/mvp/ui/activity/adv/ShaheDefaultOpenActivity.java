/*
 * Launch screen with no ad. It keeps the base launch flow and shows the shared layout.
 */
package com.fennonor.home.mvp.ui.activity.adv;

import com.pellanix.virtual.R;

/**
 * 无广告内容的默认启动界面
 */
public class ShaheDefaultOpenActivity extends BaseAdvActivity {

    @Override
    public void initView() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_virtual_adv;
    }
}
