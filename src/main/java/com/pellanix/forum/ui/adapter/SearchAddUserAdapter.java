/*
 * Quick adapter for SearchUserBean rows. Its convert hook hands each row helper and item to
 * bindUser, which is empty here, so no row field is set by this class and overriding bindUser is
 * where rows get filled.
 */
package com.pellanix.forum.ui.adapter;

import android.content.Context;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torvenix.forum.find.search.bean.SearchUserBean;

import java.util.List;

public class SearchAddUserAdapter extends BaseQuickAdapter<SearchUserBean, BaseViewHolder> {
    public SearchAddUserAdapter(Context context, int layoutResId, @Nullable List<SearchUserBean> data) {
        super(layoutResId, data);
        this.context = context;
    }

    private Context context;

    @Override
    protected void convert(BaseViewHolder helper, SearchUserBean item) {
        bindUser(helper, item);
    }

    /**
     * Called once per convert, that is, for each bind of a row. As shown, it does nothing.
     */
    protected void bindUser(BaseViewHolder helper, SearchUserBean searchUserBean) {

    }
}
