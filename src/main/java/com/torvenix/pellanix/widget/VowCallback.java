package com.torvenix.pellanix.widget;

import com.kingja.loadsir.callback.Callback;
import com.pellanix.virtual.R;

/** LoadSir state of a search that found nothing: the wish entry. */
public class VowCallback extends Callback {

    @Override
    protected int onCreateView() {
        return R.layout.gvlists_layout_load_vow;
    }
}
