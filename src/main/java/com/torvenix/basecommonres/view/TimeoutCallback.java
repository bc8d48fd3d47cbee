package com.torvenix.basecommonres.view;

import com.kingja.loadsir.callback.Callback;
import com.pellanix.virtual.R;

/**
 * LoadSir state: no network or the request timed out; a tap reloads.
 */
public class TimeoutCallback extends Callback {

    @Override
    protected int onCreateView() {
        return R.layout.layout_load_timeout;
    }
}
