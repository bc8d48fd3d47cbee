// Stand-in for BaseRecyclerViewAdapterHelper (not served by Maven Central): the 3.x holder name, same view lookup, but setGone(id, isGone) hides the view when true.
package com.chad.library.adapter.base.viewholder;

import android.view.View;

public class BaseViewHolder extends com.chad.library.adapter.base.BaseViewHolder {

    public BaseViewHolder(View view) {
        super(view);
    }

    /** isGone: GONE, otherwise VISIBLE. */
    @Override
    public BaseViewHolder setGone(int viewId, boolean isGone) {
        View view = getView(viewId);
        view.setVisibility(isGone ? View.GONE : View.VISIBLE);
        return this;
    }
}
