package com.torvenix.gamevideo.weiget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.torvenix.gamevideo.R;

/**
 * The rules of video releases; a tap on its button closes it.
 */
public class TipsDialog extends Dialog {

    public TipsDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gv_dialog_tips);
        findViewById(R.id.gv_tips_close).setOnClickListener(v -> dismiss());
    }
}
