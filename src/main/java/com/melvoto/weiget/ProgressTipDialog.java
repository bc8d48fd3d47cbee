package com.melvoto.weiget;

import android.app.AlertDialog;
import android.content.Context;

/**
 * The steps of a trade, shown when the buy (type 1) or sell screen opens.
 */
public class ProgressTipDialog {

    private final AlertDialog dialog;

    public ProgressTipDialog(Context context, int type) {
        String steps = type == 1
                ? "1. 确认商品信息并付款\n2. 小号转入您的账号\n3. 登录游戏查看角色"
                : "1. 提交小号信息\n2. 官方审核\n3. 上架出售，成交后收款";
        dialog = new AlertDialog.Builder(context)
                .setTitle("交易流程")
                .setMessage(steps)
                .setPositiveButton("我知道了", null)
                .create();
    }

    public void show() {
        dialog.show();
    }
}
