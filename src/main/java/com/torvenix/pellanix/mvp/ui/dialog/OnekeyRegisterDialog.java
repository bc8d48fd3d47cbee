/*
 * Shows the username and password of a freshly registered account and lets the user keep a picture
 * of them. The constructor stores the argument bundle, inflates and binds the layout, then fills
 * the two text views and configures the two buttons of the bottom bar. The right button only
 * dismisses. The left one draws the whole dialog window into a PNG in a fixed folder on external
 * storage and asks the media scanner to index it. It then shows a toast with the outcome and plays
 * a shrink animation that dismisses the dialog when it ends.
 */
package com.torvenix.pellanix.mvp.ui.dialog;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pellanix.basecommonlib.download.DialogBottomView;
import com.pellanix.basecommonlib.utils.ToastUtils;
import com.pellanix.virtual.R;
import com.torvenix.downframework.base.BaseDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 一键注册成功弹框
 */
public class OnekeyRegisterDialog extends BaseDialog {

    /**
     * Bundle keys the caller uses to pass the credentials; a missing key yields null, which
     * String.format prints as "null".
     */
    public static final String KEY_USERNAME = "key_username";
    public static final String KEY_PASSWORD = "key_password";

    /**
     * Evaluated once when the class loads, with a fixed path as the fallback when external storage
     * is not mounted.
     */
    private static final String STORAGE_ROOT = Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED)
            ? Environment.getExternalStorageDirectory().getAbsolutePath()
            : "/mnt/sdcard";

    private static final String SAVE_PIC_DIR = STORAGE_ROOT + "/bmsq/savePic";

    @BindView(R.id.id_tv_dialog_onekeyRegister_showUsername)
    TextView showUsernameTv;

    @BindView(R.id.id_tv_dialog_onekeyRegister_showPassword)
    TextView showPasswordTv;

    @BindView(com.torvenix.forum.R.id.id_ll_dialog_onekeyRegister_container)
    LinearLayout containerLl;

    @BindView(R.id.id_dbv_dialog_onekeyRegister_bottomView)
    DialogBottomView bottomView;

    private Bundle args;
    private Context context;
    private View contentView;

    public OnekeyRegisterDialog(Context context, Bundle args) {
        super(context);
        this.args = args;
        contentView = View.inflate(context, R.layout.dialog_onekey_register, null);
        this.context = context;
        // Binding here runs before setContentView, so views are found in the inflated tree itself
        // rather than through the window.
        ButterKnife.bind(this, contentView);
        setContentView(contentView);
        populateViews();
    }

    protected void populateViews() {
        // With null args the text views keep the layout's text, but the buttons are still set up.
        if (args != null) {
            String username = args.getString(KEY_USERNAME);
            String password = args.getString(KEY_PASSWORD);

            Log.d("gl","username ="+username);

            // Each resource string is used as a format pattern with the value as its single
            // argument.
            showUsernameTv.setText(String.format(mResource.getString(R.string.register_success_username), username));
            showPasswordTv.setText(String.format(mResource.getString(R.string.register_success_password), password));
        }

        bottomView.setLeftBtnText(R.string.register_success_save_pic);
        bottomView.setRightBtnText(com.torvenix.forum.R.string.is_know);
        bottomView.getRightBtn().setOnClickListener(this::onKnowClicked);
        bottomView.getLeftBtn().setOnClickListener(this::onSaveClicked);
    }

    private void onKnowClicked(View view) {
        dismiss();
    }

    private void onSaveClicked(View view) {
        saveScreenshot();
    }

    private void saveScreenshot() {
        View view = getWindow().getDecorView();
        // The picture is taken before the animation starts, so it shows the dialog at full size;
        // names come from the current millisecond, so two saves in the same millisecond map to the
        // same file.
        saveBitmap(context, view, System.currentTimeMillis() + ".png");
        // 有个保存动画
        Animation scaleSmall = AnimationUtils.loadAnimation(context, R.anim.save_pic_anim);
        scaleSmall.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Dismissal waits for the animation to end, so the dialog stays on screen while it
                // shrinks.
                dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        containerLl.startAnimation(scaleSmall);
    }

    /**
     * 功能描述: 把对应的view转换成bitmap并保存
     */
    private void saveBitmap(Context context, View view, String picName) {
        // createBitmap throws if the decor view has zero width or height; at ARGB_8888, four bytes
        // per pixel, a 1080×1920 window takes about 8.3 MB.
        Bitmap bitmap = android.graphics.Bitmap.createBitmap(view.getWidth(),
                view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);

        File file = new File(SAVE_PIC_DIR);
        // mkdirs also creates any missing parent folders.
        if (!file.exists()) {
            file.mkdirs();
        }
        file = new File(SAVE_PIC_DIR, picName);
        // If a file with this name already exists, nothing is written or scanned and no toast is
        // shown.
        if (!file.exists()) {
            try {
                file.createNewFile();
                try (FileOutputStream fos = new FileOutputStream(file)) {
                    // PNG is lossless, so the quality argument 100 does not change the output.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                    fos.flush();
                }
                // The broadcast asks the media scanner to add the file so that gallery apps can
                // see it.
                Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                mediaScanIntent.setData(Uri.fromFile(file));
                context.sendBroadcast(mediaScanIntent);
                ToastUtils.show(context, com.melvoto.R.string.save_success);
            } catch (IOException e) {
                e.printStackTrace();
                ToastUtils.show(context, com.melvoto.R.string.save_failed);
            }
        }
    }
}
