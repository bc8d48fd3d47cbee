package com.torvenix.chongya.sandbox.ui.activity;

import com.torvenix.chongya.sandbox.R;

/** The start screen of an app that the 64-bit helper asks the host to open (no advert). */
public class SandboxExternalAdvActivity extends BaseAdvActivity {

    @Override
    public String getClassName() {
        return "";
    }

    @Override
    public int layoutId() {
        return R.layout.virtual_adv_activity;
    }
}
