/*
 * Presents a full-width share panel with close, save-draft, not-preserved and cancel controls, all
 * sent to one click listener from the caller. The constructor inflates and binds the layout,
 * widens the window, then attaches that listener, so the caller tells the four views apart by id.
 */
package com.torvenix.pellanix.mvp.ui.dialog;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.pellanix.virtual.R;
import com.torvenix.downframework.base.BaseDialog;

/**
 * @ClassName ShareAppDialog
 * @Description 分享应用dialog
 */
public class ShareAppDialog extends BaseDialog {
    @BindView(R.id.dialog_close)
    View dialogClose;
    @BindView(R.id.ll_save_draft)
    LinearLayout llSaveDraft;
    @BindView(R.id.tv_not_preserved)
    TextView tvNotPreserved;
    @BindView(com.torvenix.forum.R.id.tv_cancel)
    TextView tvCancel;

    Unbinder unbinder;


    public ShareAppDialog(Context context, View.OnClickListener onClickListener) {
        super(context);

        //设置导入自定义的布局文件
        View view = View.inflate(context, R.layout.share_app_dialog, null);
        setContentView(view);

        ButterKnife.bind(this, view);

        // Must follow setContentView; the window spans the screen width and wraps its content
        // vertically.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.WRAP_CONTENT);
        //设置点击事件
        dialogClose.setOnClickListener(onClickListener);
        llSaveDraft.setOnClickListener(onClickListener);
        tvNotPreserved.setOnClickListener(onClickListener);
        tvCancel.setOnClickListener(onClickListener);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Unbinding after dismissal happens only if an Unbinder has been stored in the field.
        if(unbinder != null){
            unbinder.unbind();
        }
    }
}
