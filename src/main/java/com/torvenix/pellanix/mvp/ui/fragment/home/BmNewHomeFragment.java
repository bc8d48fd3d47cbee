/*
 * Only supplies the layout. The view fields are package-private, so the binding class in the same
 * package can assign them.
 */
package com.torvenix.pellanix.mvp.ui.fragment.home;

import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pellanix.virtual.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.torvenix.pellanix.mvp.ui.fragment.base.BamenFragment;
import com.torvenix.pellanix.mvp.ui.view.BmHomepageSearchView;
import com.torvenix.pellanix.mvp.ui.view.QianDaoView;

/** The newer home page's views, as its binding (BmNewHomeFragment_ViewBinding) fills them. */
public class BmNewHomeFragment extends BamenFragment {

    /**
     * Nothing in this class reads these fields; they are assigned by the binding and used by code
     * in this package.
     */
    SmartRefreshLayout refreshLayout;
    RecyclerView recyclerView;
    BmHomepageSearchView homePageSearch;
    RelativeLayout welfareContainer;
    ImageView mainWelfare;
    ImageView welfareClose;
    QianDaoView qianDaoView;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_bm_new_home;
    }
}
