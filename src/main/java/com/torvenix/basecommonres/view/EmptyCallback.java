package com.torvenix.basecommonres.view;

import com.kingja.loadsir.callback.Callback;
import com.pellanix.virtual.R;

/**
 * LoadSir state: the list or page has no data.
 */
public class EmptyCallback extends Callback {

    @Override
    protected int onCreateView() {
        return R.layout.layout_load_empty;
    }
}
