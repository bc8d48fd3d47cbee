/*
 * Abstract base fragment that shares setup across subclasses. It caches screen size in onCreate
 * and the activity and resources in onAttach. onCreateView inflates the subclass's getLayoutId
 * layout, binds ButterKnife, and sizes a status-bar placeholder when getStatusBarLayoutParams
 * returns params. It also offers one loading dialog that is created on demand and dropped on
 * dismiss.
 */
package com.torvenix.pellanix.mvp.ui.fragment.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.pellanix.basecommonlib.app.ContextUtils;
import com.pellanix.basecommonlib.dialog.DialogUtils;
import com.pellanix.basecommonlib.download.AppListInfo;
import com.torvenix.forum.R;

import org.greenrobot.eventbus.Subscribe;

/**
 * Fragment 基类
 */
public abstract class BamenFragment extends Fragment {

    protected LayoutInflater layoutInflater;
    protected View statusBarView;
    protected Activity activity;
    protected Dialog loadingDialog;
    protected Resources resources;
    protected View rootView;
    protected int screenWidth;
    protected int screenHeight;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        DisplayMetrics dm = new DisplayMetrics();
        // onAttach runs before onCreate, so getActivity is already set when the display metrics
        // are read.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = getActivity();
        // Subclasses use activity and resources from here on, including showLoadingDialog.
        resources = activity.getResources();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        layoutInflater = inflater;
        // A null parent means the root element's layout_ attributes are not applied against the
        // container.
        rootView = inflater.inflate(getLayoutId(), null);
        ButterKnife.bind(this, rootView);
        //设置statusBarView
        if (getStatusBarLayoutParams() != null) {
            statusBarView = rootView.findViewById(R.id.status_bar_fix);
            statusBarView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
            statusBarView.setLayoutParams(getStatusBarLayoutParams());
        }
        return rootView;
    }

    public abstract int getLayoutId();

    public boolean isLazyLoad() {
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Deprecated
    public final View inflateLayout(int layoutId) {
        return LayoutInflater.from(getActivity()).inflate(layoutId, null);
    }

    /**
     * 显示加载进度框
     */
    protected void showLoadingDialog(String dialogMsg) {
        // The dialog is built once with the first message; a later call with another message
        // reuses it until dismissLoadingDialog clears it.
        if (loadingDialog == null) {
            loadingDialog = DialogUtils.loadingBuilder(activity,
                    dialogMsg).create();
        }
        loadingDialog.show();
    }

    /**
     * 关闭加载框
     */
    protected void dismissLoadingDialog() {
        // When the activity is no longer valid, the dialog is neither dismissed nor cleared.
        if (loadingDialog != null && !ContextUtils.isActivityInvalid(getActivity())) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    //获取statusBarView的布局参数
    protected ViewGroup.LayoutParams getStatusBarLayoutParams() {
        // The default null skips the status-bar setup in onCreateView.
        return null;
    }



    @Subscribe
    public void test(AppListInfo info) {

    }
}
