package com.pellanix.forum.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * The forum's plain screens: the layout of getLayoutId, its views bound by ButterKnife, then
 * initView; a progress dialog while something loads.
 */
public abstract class BaseAppCompatActivity extends AppCompatActivity {

    protected Context mContext;
    private Unbinder unbinder;
    private ProgressDialog progressDialog;

    protected abstract int getLayoutId();

    protected void initView() {
    }

    /** Another name some screens give the start hook; runs after initView. */
    protected void initialize() {
    }

    /** Another name some screens give the start hook; runs after initialize. */
    protected void initData() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(getLayoutId());
        unbinder = ButterKnife.bind(this);
        initView();
        initialize();
        initData();
    }

    public void showProgress() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setCancelable(true);
        }
        if (!isFinishing()) {
            progressDialog.show();
        }
    }

    /** Another name some screens give hideProgress. */
    public void dismissProgress() {
        hideProgress();
    }

    public void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        hideProgress();
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
    }
}
