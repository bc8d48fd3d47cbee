/*
 * Base activity for the screens. onCreate sets a white immersive status bar, sets the layout from
 * layoutId(), stores resources and context, binds ButterKnife, then calls initView, initData and
 * initListener in that order. Through AutoSize's CustomAdapt it adapts to a 360dp width in
 * portrait and to height otherwise. A single progress dialog is created lazily, shown and
 * dismissed through several alias methods, and dismissed in onDestroy.
 */
package com.torvenix.pellanix.mvp.ui.activity.base;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;

import android.support.v7.app.AppCompatActivity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.pellanix.basecommonlib.dialog.DialogUtils;
import com.pellanix.basecommonlib.utils.StatusBarUtils;
import com.torvenix.chongya.sandbox.R;

import butterknife.ButterKnife;
import me.jessyan.autosize.internal.CustomAdapt;

/**
 * 父Activity
 */
public abstract class BamenActivity extends AppCompatActivity implements CustomAdapt {
    /**
     * 这里定义一个资源类
     */
    protected Resources resources;

    /**
     * A single shared instance: it is created only while null, so a later show call's content is
     * ignored until a dismiss clears the field and the next show creates a new dialog.
     */
    protected Dialog mProgressDialog;

    /**
     * This activity, for subclasses and their listeners; set in onCreate. mContext is the same.
     */
    protected Context context;
    protected Context mContext;

    /**
     * @return Activity的名称
     */
    public String getClassName() {
        return getClass().getSimpleName();
    }

    /**
     * @return 布局id
     */
    public int layoutId() {
        // By default this returns getLayoutId(), which is 0, so a subclass must override one of
        // the two to give setContentView a real layout.
        return getLayoutId();
    }

    /**
     * The layout id under the name most screens override; layoutId() returns it unless a screen
     * overrides layoutId() itself.
     */
    public int getLayoutId() {
        return 0;
    }

    /**
     * 控件初始化
     */
    public void initView() {
    }

    /**
     * 数据初始化, called right after initView().
     */
    public void initData() {
    }

    /**
     * The screen's listeners, set up after initData().
     */
    public void initListener() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setColor(this, Color.WHITE, 0);//status bar background
        StatusBarUtils.setImmersiveStatusBar(this,true);
        // The layout must be set before ButterKnife.bind and initView, since both look up views in
        // it.
        setContentView(layoutId());
        resources=getResources();
        context = this;
        mContext = this;
        // Binds the screen's @BindView fields and @OnClick methods before the hooks use them.
        ButterKnife.bind(this);
        initView();
        initData();
        initListener();
    }

    @Override
    public boolean isBaseOnWidth() {
        // Portrait adapts to width; any other orientation returns false, so AutoSize adapts to
        // height.
        if (getResources() != null &&
            getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public float getSizeInDp() {
        // This is the design size in dp that AutoSize scales to, on width or height as chosen
        // above.
        return 360;
    }

    /**
     * 获得ActionBar的高度
     */
    protected int getActionBarSize() {
        // Resolves the theme's actionBarSize to pixels, or gives -1 when the attribute does not
        // resolve.
        final TypedValue typedValue = new TypedValue();
        final int[] attrs = new int[] { R.attr.actionBarSize };
        final TypedArray values = obtainStyledAttributes(typedValue.data, attrs);
        int ret = values.getDimensionPixelSize(0, -1);
        // TypedArray instances are pooled, so the array is recycled once the value has been read.
        values.recycle();
        return ret;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing a still-showing dialog keeps its window from outliving the activity.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    /**
     * 添加或替换Fragment
     * @param containerId 容器id
     * @param fragment 要显示的Fragment
     * @param isAdd true为添加, false为替换
     */
    protected final void putFragment(int containerId, Fragment fragment, boolean isAdd) {
        // Any exception is swallowed, so a failed transaction leaves the container unchanged
        // without notice.
        try {
            FragmentManager fragmentManager = this.getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();

            if (isAdd) {
                transaction.add(containerId, fragment);
            } else {
                transaction.replace(containerId, fragment);
            }
            // commitAllowingStateLoss permits a commit after state has been saved, at the cost of
            // the change being lost if the activity is restored.
            transaction.commitAllowingStateLoss();
        } catch (Exception ex) {
        }
    }

    /**
     * 显示请求加载对话框
     * @param content
     */
    protected void showProgressDialog(String content) {
        if (mProgressDialog == null) {
            mProgressDialog = DialogUtils.createProgressDialog(this,content).create();
        }
        // This variant always blocks both the back key and touches outside the dialog.
        mProgressDialog.setCancelable(false);
        mProgressDialog.setCanceledOnTouchOutside(false);
        // The dialog is not shown once the activity is finishing, since its window is going away.
        if (!isFinishing()) {
            mProgressDialog.show();
        }
    }

    /**
     * The isCancelable flag governs both the back key and touches outside the dialog.
     */
    protected void showProgressDialog(String content,boolean isCancelable) {
        if (mProgressDialog == null) {
            mProgressDialog = DialogUtils.createProgressDialog(this,content).create();
        }
        mProgressDialog.setCancelable(isCancelable);
        mProgressDialog.setCanceledOnTouchOutside(isCancelable);
        if (!isFinishing()) {
            mProgressDialog.show();
        }
    }

    /**
     * 关闭请求加载对话框
     */
    protected void dismissProgressDialog() {
        // The null check makes repeated calls harmless, and clearing the field lets the next show
        // build a fresh dialog.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    /** Same as showProgressDialog(content), under the names some screens use. */
    public void showLoading(String content) {
        showProgressDialog(content);
    }

    public void showLoadingDialog(String content) {
        showProgressDialog(content);
    }

    /** Same as dismissProgressDialog(), under the names some screens use. */
    public void dismissLoading() {
        dismissProgressDialog();
    }

    public void dismissLoadingDialog() {
        dismissProgressDialog();
    }

    public void dismissProgress() {
        dismissProgressDialog();
    }

    public void hideLoading() {
        dismissProgressDialog();
    }
}
