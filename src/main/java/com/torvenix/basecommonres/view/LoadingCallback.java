/*
 * Supplies the layout that LoadSir inflates for the loading state of a page or list.
 */
package com.torvenix.basecommonres.view;

import com.kingja.loadsir.callback.Callback;
import com.pellanix.virtual.R;

/**
 * LoadSir state: loading.
 */
public class LoadingCallback extends Callback {

    @Override
    protected int onCreateView() {
        return R.layout.layout_load_loading;
    }
}
