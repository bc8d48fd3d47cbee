/*
 * Shows a full-width panel offering avatar choices, either upload or pick a default, plus a close
 * control, all routed to one click listener from the caller. The constructor inflates and binds
 * the layout, so the listener must tell the three views apart by id or by reference.
 */
package com.torvenix.pellanix.mvp.ui.dialog;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.pellanix.virtual.R;
import com.torvenix.downframework.base.BaseDialog;

/**
 * @ClassName CustomAvatarDialog
 * @Description 选择头像方式弹框
 */
public class CustomAvatarDialog extends BaseDialog {
    @BindView(R.id.upload_head_dialog)
    TextView mUploadHeadDialog;
    @BindView(R.id.select_default_dialog)
    TextView mSelectDefaultDialog;
    @BindView(R.id.dialog_close)
    View dialogClose;

    Unbinder unbinder;


    public CustomAvatarDialog(Context context, View.OnClickListener onClickListener) {
        super(context);

        //设置导入自定义的布局文件
        View view = View.inflate(context, R.layout.dialog_custom_avatar, null);
        setContentView(view);

        ButterKnife.bind(this, view);

        // Set after setContentView so the window spans the screen width and sizes its height to
        // the content.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.WRAP_CONTENT);
        //设置点击事件
        mUploadHeadDialog.setOnClickListener(onClickListener);
        mSelectDefaultDialog.setOnClickListener(onClickListener);
        dialogClose.setOnClickListener(onClickListener);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Unbinding runs after dismissal only when an Unbinder has been stored; otherwise the
        // bound views stay referenced.
        if(unbinder != null){
            unbinder.unbind();
        }
    }
}
