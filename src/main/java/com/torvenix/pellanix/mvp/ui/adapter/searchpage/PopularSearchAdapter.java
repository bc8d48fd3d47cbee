/*
 * Binds each hot search word into the same search-key cell layout the history and fuzzy lists
 * inflate.
 */
package com.torvenix.pellanix.mvp.ui.adapter.searchpage;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pellanix.virtual.R;
import com.torvenix.pellanix.data.model.appinfo.HotWordsInfo;

import java.util.List;

/** The hot search words, one cell each. */
public class PopularSearchAdapter extends BaseQuickAdapter<HotWordsInfo, BaseViewHolder> {

    public PopularSearchAdapter(List<HotWordsInfo> data) {
        super(R.layout.item_search_key, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HotWordsInfo item) {
        // Taps come through the base adapter's item click listener; this adapter sets none itself.
        helper.setText(R.id.tv_search_key_text, item.getWord());
    }
}
