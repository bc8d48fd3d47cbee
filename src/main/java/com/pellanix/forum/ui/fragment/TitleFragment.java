/*
 * Shows the user's titles in two three-column grids, one for owned titles and one for titles not
 * yet owned, inside DressUpActivity. A selection change in either adapter is mirrored into the
 * other adapter and passed to DressUpActivity.updateTitles. Titles are requested from the
 * presenter when the view is created. onTitlesLoaded appends the results, unless a HeadUpdateEvent
 * of type 0 has set reloadTitles, in which case it replaces both grids once. A tap on the shrink
 * arrow shows or hides the owned grid.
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
import com.pellanix.forum.ui.adapter.TitleAdapter;
import com.pellanix.forum.ui.adapter.TitleNewAdapter;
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

public class TitleFragment extends BamenFragment implements HeadItemActionListener {
    @BindView(R.id.recycler_title_own_pendant)
    PageRecyclerView mRecyclerTitleOwn;
    @BindView(R.id.recycler_title_new_pendant)
    PageRecyclerView mRecyclerTitleNew;
    @BindView(R.id.iv_title_shrink)
    ImageView mIvTitleShrink;

    private TitleAdapter ownAdapter;
    private TitleNewAdapter newAdapter;
    private HeadPresenter presenter;
    /**
     * Set by casting the host activity, so this fragment must be hosted by DressUpActivity, or
     * onViewCreated throws ClassCastException.
     */
    private DressUpActivity dressUpActivity;
    /**
     * Set by informUpdateTitle. It makes the next onTitlesLoaded replace data instead of
     * appending, and then resets itself.
     */
    private boolean reloadTitles;

    public static TitleFragment newInstance() {
        Bundle bundle = new Bundle();
        TitleFragment fragment = new TitleFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // A new presenter is built every time the view is created, with this fragment as its
        // listener.
        presenter = new HeadPresenter(activity, this);
        dressUpActivity = (DressUpActivity) getActivity();
        setupRecyclers();
        loadTitles();
    }

    private void setupRecyclers() {
        // one decoration shared by both grids
        GridSpacingDecoration itemDecoration = new GridSpacingDecoration(2, 0xfff1f1f1);
        GridLayoutManager layoutManagerOwn = new GridLayoutManager(activity, 3);
        mRecyclerTitleOwn.setLayoutManager(layoutManagerOwn);
        // Removing first means this decoration instance is never attached twice to the same list.
        mRecyclerTitleOwn.removeItemDecoration(itemDecoration);
        mRecyclerTitleOwn.addItemDecoration(itemDecoration);
        ownAdapter = new TitleAdapter(activity, presenter);
        mRecyclerTitleOwn.setAdapter(ownAdapter);
        // This listener refers to newAdapter, which is assigned further down, so it must not fire
        // before setupRecyclers finishes.
        ownAdapter.setSelectionListener(new TitleAdapter.SelectionListener() {
            @Override
            public void onSelectionChanged(Map<Integer, CheckBox> checkBoxMap, ArrayList<TitleInfo> titles) {
                newAdapter.setCheckBoxes(checkBoxMap, titles);
                dressUpActivity.updateTitles(titles, 0, 1);
            }

            @Override
            public void onCheckBoxesChanged(Map<Integer, CheckBox> checkBoxMap) {

            }
        });

        GridLayoutManager layoutManagerNew = new GridLayoutManager(activity, 3);
        mRecyclerTitleNew.setLayoutManager(layoutManagerNew);
        mRecyclerTitleNew.removeItemDecoration(itemDecoration);
        mRecyclerTitleNew.addItemDecoration(itemDecoration);
        newAdapter = new TitleNewAdapter(activity, this);
        mRecyclerTitleNew.setAdapter(newAdapter);
        newAdapter.setListener(new TitleNewAdapter.SelectionListener() {
            @Override
            public void onSelectionChanged(Map<Integer, CheckBox> checkBoxMap, ArrayList<TitleInfo> titles, boolean checked) {
                ownAdapter.updateSelection(checkBoxMap, titles, checked);
                // Owned-grid changes call updateTitles with 0, 1, and new-grid changes call it
                // with 0, 0. onTitleUpdated uses 1, 0.
                dressUpActivity.updateTitles(titles, 0, 0);
            }

            @Override
            public void onClearSelection(Map<Integer, CheckBox> checkBoxMap) {

            }
        });
    }

    private void loadTitles() {
        // Called at view creation and again for each type-0 HeadUpdateEvent; the response arrives
        // in onTitlesLoaded.
        presenter.requestTitles("0");
    }

    @OnClick(R.id.iv_title_shrink)
    public void onClickIvHeadShrink() {
        // Any state other than GONE, including INVISIBLE, hides the grid and rotates the arrow by
        // 180 degrees.
        if (mRecyclerTitleOwn.getVisibility() == View.GONE) {
            mRecyclerTitleOwn.setVisibility(View.VISIBLE);
            mIvTitleShrink.setRotation(0);
        } else {
            mRecyclerTitleOwn.setVisibility(View.GONE);
            mIvTitleShrink.setRotation(180);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.dz_fragment_title;
    }

    @Override
    public void onTitlesLoaded(DressUpBean result) {
        // A null response or null data is ignored, and reloadTitles stays set for the next
        // response.
        if (result == null || result.data == null) {
            return;
        }
        if (reloadTitles) {
            ownAdapter.setData(result.data.haveTitle);
            newAdapter.setData(result.data.notTitle);
            reloadTitles = false;
        } else {
            // Appends to any rows already shown, then has the owned adapter report its current
            // selection.
            ownAdapter.addData(result.data.haveTitle);
            newAdapter.addData(result.data.notTitle);
            ownAdapter.notifySelection();
        }
    }

    @Override
    public void onTitleUpdated(MsgInfo msgInfo, ArrayList<TitleInfo> userTitle) {
        // On success the activity gets the updated title list; otherwise the server's message is
        // shown as a toast.
        if (msgInfo.state == ApiCode.SUCCESS) {
            dressUpActivity.updateTitles(userTitle, 1, 0);
        } else {
            ToastUtils.show(getContext(), msgInfo.msg);
        }
    }

    @Override
    public void onTitleMessage(MsgInfo msgInfo, String message) {

    }

    @Override
    public void onMessage(String message) {

    }

    @Override
    public void showError(String error) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in onViewCreated.
        EventBus.getDefault().unregister(this);
    }

    /**
     * @desc:获取称号
     */
    @Subscribe
    public void informUpdateTitle(HeadUpdateEvent headUpdateEvent) {
        // Other event types are ignored; type 0 flags a replace and asks for the titles again.
        if (headUpdateEvent.getType() == 0) {
            reloadTitles = true;
            loadTitles();
        }
    }


    @Override
    public void onFinish() {
    }
}
