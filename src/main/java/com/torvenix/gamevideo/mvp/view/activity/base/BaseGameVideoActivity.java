package com.torvenix.gamevideo.mvp.view.activity.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.pellanix.basecommonlib.dialog.DialogUtils;

/**
 * Base of the game video screens: sets the layout, then lets the screen find its views
 * (initView / initViews), set up its title bar and load its data, in that order.
 */
public abstract class BaseGameVideoActivity extends AppCompatActivity {

    protected Context context;
    private Dialog progressDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(getLayoutId());
        initView();
        initViews();
        setupTitleBar();
        initData();
        loadVideo();
    }

    /** The screen's layout. */
    protected abstract int getLayoutId();

    /** A view of the screen's layout. */
    @SuppressWarnings("unchecked")
    protected <T extends View> T findView(int id) {
        return (T) findViewById(id);
    }

    protected void initView() {
    }

    protected void initViews() {
    }

    protected void setupTitleBar() {
    }

    protected void initData() {
    }

    /** Loads what the screen shows, once its views and data are set up. */
    protected void loadVideo() {
    }

    /** Shows a waiting dialog with the message until dismissProgressDialog. */
    protected void showProgressDialog(String msg) {
        if (progressDialog == null) {
            progressDialog = DialogUtils.getLoadingDialogBuilder(this, msg).create();
            progressDialog.setCanceledOnTouchOutside(false);
        }
        progressDialog.show();
    }

    protected void showLoading(String msg) {
        showProgressDialog(msg);
    }

    protected void hideLoading() {
        dismissProgressDialog();
    }

    protected void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }
}
