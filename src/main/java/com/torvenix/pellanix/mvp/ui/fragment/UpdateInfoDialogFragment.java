/*
 * Shows a dialog with the new version's name, size and HTML update log, and reports the user's
 * choice through a listener. A factory method puts the version info and an optional type into the
 * arguments. onCreate reads them back, and onCreateView builds the views from them. A force-update
 * flag of "1" shows only the single forced-update button and makes the dialog non-cancelable; any
 * other value shows the later/now button pair. Pressing either update button hides the buttons,
 * shows the icon area and calls onUpdateClick, and the caller then drives the public progress bar
 * and button.
 */
package com.torvenix.pellanix.mvp.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellanix.basecommonlib.utils.ObjectUtils;
import com.pellanix.virtual.R;
import com.torvenix.pellanix.data.model.appinfo.UpdateVersion;

import java.lang.reflect.Field;

/**
 * <p>Description: 版本更新提示信息对话框</p>
 * <p>含有新版本更新信息及进度条</p>
 */

public class UpdateInfoDialogFragment extends DialogFragment implements View.OnClickListener {

    /**
     * 版本信息
     */
    private UpdateVersion.VersionInfo versionInfo;
    /**
     * 更新日志
     */
    private TextView updateLogView;
    /**
     * 升级按钮
     */
    public TextView updateButton;
    /**
     * 版本图标
     */
    private ImageView iconView;

    public ProgressBar progressBar;

    private RelativeLayout iconLayout;

    private LinearLayout updateLinearLayout;
    private TextView nextTimeView;
    private TextView updateNowView;
    private TextView strongerUpdateView;
    /**
     * 版本号
     */
    private TextView versionCodeView;
    /**
     * app大小
     */
    private TextView appSizeView;
    //更新方式
    private String updateType;

    /**
     * Stores an empty type, so onCreateView applies no "modifier" styling. Creating the fragment
     * through a factory matters: onCreate reads getArguments() directly, and that is null when no
     * arguments were set.
     */
    public static UpdateInfoDialogFragment newInstance3(UpdateVersion.VersionInfo versionInfo) {
        Bundle args = new Bundle();
        args.putSerializable("versionInfo", versionInfo);
        args.putString("type", "");
        UpdateInfoDialogFragment updateInfoDialogFragment = new UpdateInfoDialogFragment();
        updateInfoDialogFragment.setArguments(args);
        return updateInfoDialogFragment;
    }

    /**
     * Passing "modifier" as type switches the update button background and hides the icon in
     * onCreateView; any other value, null included, changes nothing.
     */
    public static UpdateInfoDialogFragment newInstance2(UpdateVersion.VersionInfo versionInfo, String type) {
        Bundle args = new Bundle();
        args.putSerializable("versionInfo", versionInfo);
        args.putString("type", type);
        UpdateInfoDialogFragment updateInfoDialogFragment = new UpdateInfoDialogFragment();
        updateInfoDialogFragment.setArguments(args);
        return updateInfoDialogFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments bundle outlives recreation of the fragment, so these values are read back
        // here rather than kept only in fields set by the factory.
        versionInfo = (UpdateVersion.VersionInfo) getArguments().getSerializable("versionInfo");
        updateType = getArguments().getString("type");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing a null parent means the root layout's own layout params are not applied; the
        // dialog window sizes the view instead.
        View view = inflater.inflate(R.layout.fragment_dialog_updateinfo, null);
        initViews(view);

        // This must run after initViews, because updateButton and iconView are only assigned
        // there.
        if (!TextUtils.isEmpty(updateType) && updateType.equals("modifier")) {
            setUpdateButtonBackground(R.drawable.modifier_update_bt);
            iconView.setVisibility(View.GONE);
        }
        //强制更新或新增版本
        if (versionInfo != null) {
            // Only the exact string "1" counts as forced. Null, "0" or any other value leaves the
            // dialog cancelable by back press or outside touch. With null versionInfo neither
            // branch runs, and the default cancelable state stays.
            if (TextUtils.equals("1", versionInfo.getIsForceUpdate())) {
                //强制更新时设置不可返回
                setCancelable(false);
            } else {
                setCancelable(true);
            }
        }
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * 解决 Can not perform this action after onSaveInstanceState的问题
     *
     * @param manager FragmentManager
     * @param tag     Dialog tag
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        // Resets the two private DialogFragment flags by reflection so the base class treats the
        // dialog as not dismissed and not yet shown. If the lookup fails, the exception is only
        // printed and the fragment is still added below.
        try {
            Class DialogFragment = Class.forName("android.support.v4.app.DialogFragment");
            Object o = DialogFragment.getConstructor().newInstance();
            Field mDismissed = DialogFragment.getDeclaredField("mDismissed");
            mDismissed.setAccessible(true);
            mDismissed.set(this, false);
            Field mShownByMe = DialogFragment.getDeclaredField("mShownByMe");
            mShownByMe.setAccessible(true);
            mShownByMe.set(this, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        // Unlike commit(), this does not throw when the host has already saved its state; the
        // transaction may be lost if the state is later restored.
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onResume() {
        super.onResume();
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            // Clears the window's default background so only the inflated layout is drawn. It runs
            // on each resume, and getDialog() can be null, for example when the fragment is used
            // without a dialog.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    @SuppressLint("SetTextI18n")
    private void initViews(View view) {
        updateLogView = (TextView) view.findViewById(R.id.id_tv_fragment_update_updateInfo);
        //支持滚动
        updateLogView.setMovementMethod(ScrollingMovementMethod.getInstance());
        iconView = (ImageView) view.findViewById(R.id.id_iv_fragment_update_icon);
        updateButton = (TextView) view.findViewById(R.id.id_bt_fragment_update_update);
        // The progress bar id is taken from a different resource class than the other views, so
        // the layout must contain a view with that id.
        progressBar = (ProgressBar) view.findViewById(com.torvenix.forum.R.id.id_pb_progressButton_progressBar);
        updateLinearLayout = (LinearLayout) view.findViewById(R.id.linear_update);
        nextTimeView = (TextView) view.findViewById(R.id.tv_next_time);
        updateNowView = (TextView) view.findViewById(R.id.tv_update_immediately);
        strongerUpdateView = (TextView) view.findViewById(R.id.tv_stronger_update);
        iconLayout = (RelativeLayout) view.findViewById(R.id.id_iv_fragment_update_rl);
        versionCodeView = (TextView) view.findViewById(R.id.tv_app_version_code);
        appSizeView = (TextView) view.findViewById(R.id.tv_app_size);

        // When versionInfo is empty, the texts keep their layout defaults and neither button group
        // is toggled here. The click listeners below are still attached.
        if (!ObjectUtils.isEmpty(versionInfo)) {
            if (!TextUtils.isEmpty(versionInfo.getUpdateLog())) {
                updateLogView.setText(Html.fromHtml(versionInfo.getUpdateLog()));
            }
            // For a version name of "2.1" the text becomes " V2.1"; a null name would show "
            // Vnull".
            versionCodeView.setText(" V" + versionInfo.getVersionName());
            appSizeView.setText("更新大小：" + versionInfo.getFileSize());
            //强制更新
            if (TextUtils.equals("1", versionInfo.getIsForceUpdate())) {
                strongerUpdateView.setVisibility(View.VISIBLE);
                updateLinearLayout.setVisibility(View.GONE);
            } else {
                strongerUpdateView.setVisibility(View.GONE);
                updateLinearLayout.setVisibility(View.VISIBLE);
            }
        }
        nextTimeView.setOnClickListener(this);
        updateNowView.setOnClickListener(this);
        strongerUpdateView.setOnClickListener(this);

    }

    /**
     * Valid only after onCreateView has run, since updateButton is null before initViews.
     */
    public void setUpdateButtonBackground(int id) {
        updateButton.setBackgroundResource(id);
    }

    /**
     * 获取进度条
     */
    public ProgressBar getProgressBar() {
        return progressBar;
    }

    /**
     * Both getters return null until the view is created.
     */
    public TextView getUpdateButton() {
        return updateButton;
    }

    @Override
    public void onClick(View v) {
        // The view changes happen even without a listener; only the callbacks are skipped when
        // actionListener is null.
        switch (v.getId()) {
            case R.id.tv_next_time:
                if (actionListener != null) {
                    actionListener.onNextTimeClick(v);
                }
                break;
            case R.id.tv_update_immediately:
                // Hiding the button row keeps the update from being started twice and makes room
                // for the icon area.
                updateLinearLayout.setVisibility(View.GONE);
                iconLayout.setVisibility(View.VISIBLE);
                if (actionListener != null) {
                    actionListener.onUpdateClick(v);
                }
                break;
            // The forced path reports through the same onUpdateClick as the optional path; the
            // listener can tell them apart only by the view's id.
            case R.id.tv_stronger_update://强制更新
                strongerUpdateView.setVisibility(View.GONE);
                iconLayout.setVisibility(View.VISIBLE);
                if (actionListener != null) {
                    actionListener.onUpdateClick(v);
                }
                break;
        }
    }

    /**
     * 常用事件处理的接口
     */
    public interface UpdateActionListener {

        void onUpdateClick(View view);

        void onNextTimeClick(View view);
    }

    /**
     * Stays null until setActionListener gets a non-null value, and the click handlers check for
     * that.
     */
    UpdateActionListener actionListener;

    public void setActionListener(UpdateActionListener actionListener) {
        // A null argument is ignored, so once set, a listener cannot be cleared through this
        // method.
        if (actionListener != null) {
            this.actionListener = actionListener;
        }
    }
}
