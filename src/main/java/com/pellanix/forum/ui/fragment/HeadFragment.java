/*
 * Shows the user's owned and not-owned head frames in two three-column grids hosted by
 * DressUpActivity. Both lists come from one HeadPresenter request with type "1": onHeadsLoaded
 * puts the owned frames into headAdapter and the others into headNewAdapter. Each adapter's
 * selection callbacks pass their checkbox maps to the other adapter, and a pick updates the
 * activity preview in mode 0, while a saved head updates it in mode 1. A HeadUpdateEvent of type 1
 * received through EventBus sets needRefresh and requests again, so the next response replaces
 * both lists instead of appending.
 */
package com.pellanix.forum.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pellanix.basecommonlib.utils.ToastUtils;
import com.pellanix.forum.constant.ApiCode;
import com.pellanix.forum.event.HeadUpdateEvent;
import com.pellanix.forum.http.bean.forum.DressUpBean;
import com.pellanix.forum.http.bean.forum.MsgInfo;
import com.pellanix.forum.http.bean.forum.TitleInfo;
import com.pellanix.forum.ui.DressUpActivity;
import com.pellanix.forum.ui.adapter.HeadAdapter;
import com.pellanix.forum.ui.adapter.HeadNewAdapter;
import com.pellanix.forum.ui.presenter.impl.HeadPresenter;
import com.pellanix.forum.ui.view.HeadItemActionListener;
import com.pellanix.forum.widget.recyclerview.core.PageRecyclerView;
import com.pellanix.virtual.R;
import com.torvenix.pellanix.mvp.ui.fragment.base.BamenFragment;
import com.torvenix.pellanix.mvp.ui.view.decoration.GridSpacingDecoration;

import java.util.ArrayList;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class HeadFragment extends BamenFragment implements HeadItemActionListener {


    @BindView(R.id.recycler_head_own_pendant)
    PageRecyclerView mRecyclerHeadOwn;
    @BindView(R.id.iv_head_shrink)
    ImageView mIvHeadShrink;
    @BindView(R.id.recycler_head_new_pendant)
    PageRecyclerView mRecyclerHeadNew;

    private HeadPresenter presenter;
    private HeadAdapter headAdapter;
    private HeadNewAdapter headNewAdapter;
    private DressUpActivity dressUpActivity;
    /**
     * When true, the next loaded response replaces both lists; when false, it is appended.
     */
    private boolean needRefresh;

    public static HeadFragment newInstance() {
        Bundle args = new Bundle();
        HeadFragment fragment = new HeadFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dz_fragment_head;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The registration check avoids registering twice if the view is created again; onDestroy
        // unregisters.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
        presenter = new HeadPresenter(activity, this);
        // Requires the host to be DressUpActivity, or this cast throws; the preview calls below go
        // through it.
        dressUpActivity = (DressUpActivity) getActivity();

        initAdapters();
    }

    private void initAdapters() {
        // The request goes out before the adapters are built, and onHeadsLoaded uses both
        // adapters.
        requestHeads();

        // One decoration instance with a spacing of 2 and a light grey color is shared by both
        // grids.
        GridSpacingDecoration decoration = new GridSpacingDecoration(2, 0xfff1f1f1);
        GridLayoutManager layoutManager1 = new GridLayoutManager(activity, 3);
        mRecyclerHeadOwn.setLayoutManager(layoutManager1);
        mRecyclerHeadOwn.removeItemDecoration(decoration);
        mRecyclerHeadOwn.addItemDecoration(decoration);
        headAdapter = new HeadAdapter(activity, presenter);
        mRecyclerHeadOwn.setAdapter(headAdapter);
        headAdapter.setListener(new HeadAdapter.OnHeadSelectListener() {
            @Override
            public void updateImage(Map<Integer, CheckBox> headMap, String url) {
                // headNewAdapter is assigned further down, but this callback only runs after
                // setup, so it is set by then.
                if (headMap != null) headNewAdapter.setExclusiveCheckBoxes(headMap);
                dressUpActivity.updatePreview(url, 0);
            }

            @Override
            public void updateSelection(Map<Integer, CheckBox> headMap) {
                // Passes the owned grid's checkbox map to the new-frame adapter.
                headNewAdapter.setOtherCheckBoxes(headMap);
            }
        });

        GridLayoutManager layoutManager2 = new GridLayoutManager(activity, 3);
        mRecyclerHeadNew.setLayoutManager(layoutManager2);
        mRecyclerHeadNew.removeItemDecoration(decoration);
        mRecyclerHeadNew.addItemDecoration(decoration);
        headNewAdapter = new HeadNewAdapter(activity, this);
        mRecyclerHeadNew.setAdapter(headNewAdapter);
        headNewAdapter.setSelectionListener(new HeadNewAdapter.HeadSelectionListener() {
            @Override
            public void onImageSelected(Map<Integer, CheckBox> map, String url) {
                // The mirror of the owned-grid callback: a pick here hands its checkbox map to the
                // owned adapter and updates the preview in mode 0.
                if (map != null) headAdapter.setHeadCheckBoxes(map);
                dressUpActivity.updatePreview(url, 0);
            }

            @Override
            public void onClearSelection(Map<Integer, CheckBox> notHeadFrame) {
                headAdapter.setExtraCheckBoxes(notHeadFrame);
            }
        });
    }

    /**
     * 请求用户拥有的和未拥有的头像挂件
     */
    private void requestHeads() {
        presenter.requestHeadFrames("1");
    }

    /**
     * 折叠头像挂件列表
     */
    @OnClick(R.id.iv_head_shrink)
    public void onClickIvHeadShrink() {
        // Toggles the owned grid; the arrow is rotated 180 degrees while the grid is collapsed and
        // reset to 0 when it is shown.
        if (mRecyclerHeadOwn.getVisibility() == View.GONE) {
            mRecyclerHeadOwn.setVisibility(View.VISIBLE);
            mIvHeadShrink.setRotation(0);
        } else {
            mRecyclerHeadOwn.setVisibility(View.GONE);
            mIvHeadShrink.setRotation(180);
        }
    }

    @Override
    public void onHeadsLoaded(DressUpBean dressUpBean) {
        if (dressUpBean != null && dressUpBean.data != null) {
            // Example: the first load appends to the empty adapters; after a type-1 event, the
            // response replaces both lists and needRefresh resets to false.
            if (needRefresh) {
                headAdapter.setData(dressUpBean.data.haveHeadFrame);
                headNewAdapter.setData(dressUpBean.data.notHeadFrame);
                needRefresh = false;
            } else {
                headAdapter.addData(dressUpBean.data.haveHeadFrame);
                headNewAdapter.addData(dressUpBean.data.notHeadFrame);
            }
        }
    }

    @Override
    public void onTitlesLoaded(MsgInfo msgInfo, ArrayList<TitleInfo> commentTitleItems) {

    }

    @Override
    public void onHeadSaved(MsgInfo msgInfo, String url) {
        // On success the saved url is shown in the preview in mode 1; any other state shows the
        // server message as a toast.
        if (msgInfo.state == ApiCode.SUCCESS) {
            dressUpActivity.updatePreview(url, 1);
        } else
            ToastUtils.showToast(getContext(), msgInfo.msg);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        HeadPresenter headPresenter = this.presenter;
    }

    @Subscribe()
    public void informUpdateHead(HeadUpdateEvent event) {
        // Only type 1 triggers a reload; other event types are ignored.
        if (event.getType() == 1) {
            needRefresh = true;
            requestHeads();
        }
    }

    @Override
    public void onNotice(String message) {

    }

    @Override
    public void onLoadError(String message) {

    }

    @Override
    public void hideStatus() {

    }
}
