/*
 * Base fragment that fixes the order in which subclasses set themselves up. onCreateView inflates
 * getLayoutId() with the subclass's attach choice and keeps the root, onViewCreated then calls
 * initViews, and onActivityCreated calls initData. findView searches the kept root, so it works
 * only from onCreateView onward. It also keeps at most one loading dialog, built on the activity
 * captured in onAttach.
 */
package com.torvenix.gamevideo.mvp.view.fragment.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pellanix.basecommonlib.dialog.DialogUtils;

public abstract class BaseGameVideoFragment extends Fragment {

    private Activity activity;
    private View rootView;
    protected Dialog loadingDialog;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutId(), container, shouldAttachToRoot());
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Saved here so showLoadingDialog can build its dialog from the stored activity.
        activity = getActivity();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
    }

    /**
     * find view in the root view
     */
    protected <T extends View> T findView(int id) {
        // Unchecked cast: the caller's expected type decides T, so a mismatched view type throws
        // ClassCastException where the result is assigned.
        return (T) rootView.findViewById(id);
    }

    /**
     * set layout view id
     */
    protected abstract int getLayoutId();

    /**
     * whether the inflated layout is attached to its container
     */
    protected boolean shouldAttachToRoot() {
        return false;
    }

    /**
     * initViews
     */
    protected void initViews() {
        // The default forwards to initView, so a subclass may override either one. Overriding
        // initViews skips initView unless the override calls super.
        initView();
    }

    /**
     * initView, the name some screens give initViews
     */
    protected void initView() {
    }

    /**
     * whether the screen loads its data only when first shown
     */
    protected boolean isLazyLoad() {
        return false;
    }

    /**
     * initData
     */
    protected abstract void initData();

    /**
     * 显示数据等待对话框
     */
    protected void showLoadingDialog(String msg) {
        // Built once and then reused. msg applies only when a new dialog is built, so a second
        // call with different text still shows the old text until dismissLoadingDialog clears it.
        if (loadingDialog == null) {
            loadingDialog = DialogUtils.getLoadingDialogBuilder(activity, msg).create();
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        loadingDialog.show();
    }

    /**
     * 取消数据等待对话框
     */
    public void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            // Clearing the field makes the next showLoadingDialog build a fresh dialog with its
            // new message.
            loadingDialog = null;
        }
    }
}
