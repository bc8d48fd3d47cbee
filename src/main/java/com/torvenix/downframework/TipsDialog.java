/*
 * Keeps a purchase-success tip's title, text, button label and outside-tap setting in fields with
 * defaults, lets chained setters replace them, and builds a new AlertDialog from them only when
 * show is called.
 */
package com.torvenix.downframework;

import android.app.AlertDialog;
import android.content.Context;

/**
 * A tip after a trade step: by default it tells that the purchase succeeded, with the rebate
 * multiple when one is given; title, text and button can be set.
 */
public class TipsDialog {

    private final Context context;
    private String title = "购买成功";
    private String content = "购买成功，小号已转入您的账号，登录游戏即可使用。";
    private String confirmText = "我知道了";
    /**
     * Null means no rebate line is added to the text.
     */
    private String multiple;
    private boolean outsideCancelable = true;

    private TipsDialog(Context context) {
        this.context = context;
    }

    public static TipsDialog create(Context context) {
        return new TipsDialog(context);
    }

    public TipsDialog setMultiple(String multiple) {
        this.multiple = multiple;
        return this;
    }

    public TipsDialog setOutsideCancelable(boolean cancelable) {
        this.outsideCancelable = cancelable;
        return this;
    }

    public TipsDialog setTitleText(String title) {
        this.title = title;
        return this;
    }

    public TipsDialog setContentText(String content) {
        this.content = content;
        return this;
    }

    public TipsDialog setConfirmText(String confirmText) {
        this.confirmText = confirmText;
        return this;
    }

    public AlertDialog show() {
        // With multiple "3", the message is the content, then a new line saying this purchase
        // returns a 3x reward; the content field itself stays unchanged.
        String text = multiple == null ? content : content + "\n本次购买返还" + multiple + "倍奖励。";
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(text)
                .setPositiveButton(confirmText, null)
                .create();
        // Set after create so it applies to this dialog; true lets a tap outside the window close
        // it.
        dialog.setCanceledOnTouchOutside(outsideCancelable);
        dialog.show();
        return dialog;
    }
}
