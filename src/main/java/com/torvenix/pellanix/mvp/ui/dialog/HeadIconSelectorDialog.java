/*
 * Shows a grid of default avatar images and reports the URL of the one chosen. The constructor
 * inflates and binds the layout, then builds a four-column grid backed by an adapter filled with
 * the supplied list. A tap on a cell looks up the item at that position and passes its URL to the
 * registered listener, if there is one. The dialog is dismissed on every tap.
 */
package com.torvenix.pellanix.mvp.ui.dialog;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.pellanix.virtual.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.torvenix.pellanix.data.model.userinfo.DefaultHeadInfo;
import com.torvenix.pellanix.mvp.ui.adapter.HeadIconAdapter;
import com.torvenix.downframework.base.BaseDialog;

import java.util.List;

/**
 * @ClassName HeadIconSelectorDialog
 * @Description 设置默认头像列表弹框
 */
public class HeadIconSelectorDialog extends BaseDialog implements BaseQuickAdapter.OnItemClickListener {

    @BindView(R.id.id_tv_dialog_headIconSelector_title)
    TextView titleTv;

    @BindView(R.id.id_rv_dialog_headIconSelector_headIconContainer)
    RecyclerView containerRecycler;

    Unbinder unbinder;
    private HeadIconAdapter adapter;

    public HeadIconSelectorDialog(Context context, List<DefaultHeadInfo> headInfoList) {
        super(context);
        View contentView = View.inflate(context, R.layout.dialog_head_icon_selector, null);
        setContentView(contentView);

        ButterKnife.bind(this, contentView);

        setupContainer(headInfoList);
    }

    private void setupContainer(List<DefaultHeadInfo> headInfoList) {
        // Four cells per row, so a list of 10 entries gives rows of 4, 4 and 2.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 4);
        // The adapter starts empty and receives the list on the next line.
        adapter = new HeadIconAdapter(null);
        adapter.setNewData(headInfoList);
        containerRecycler.setLayoutManager(gridLayoutManager);
        containerRecycler.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    private SelectListener listener;

    public void setOnSelectListener(SelectListener selectListener) {
        // A null argument is ignored, so an already registered listener stays in place and cannot
        // be cleared this way.
        if (selectListener != null) {
            this.listener = selectListener;
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (listener != null) {
            // Reads from the adapter field, not from the parameter of the same name; the position
            // indexes that adapter's current data.
            listener.onSelect(this.adapter.getData().get(position).getUrl());
        }
        // Dismissal happens whether or not a listener is set.
        dismiss();
    }

    public interface SelectListener {

        void onSelect(String url);

    }
}
