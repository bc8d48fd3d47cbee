/*
 * Static factories for the app's dialogs. Most methods are aliases over two private builders:
 * twoButtons chains title, content, buttons and listener on a new CommonDialog, and oneButton does
 * the same with a single right-hand button. A null title or content hides that view, and null
 * button texts keep the labels the layout already has. The rest build a PriceConfirmDialog, a
 * LoadingDialog.Builder or an image viewer popup. Every method returns without showing; the caller
 * calls show(), and CommonDialog's show does nothing when the screen is finishing or destroyed.
 */
package com.pellanix.basecommonlib.dialog;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.widget.ImageView;

import com.lxj.xpopup.core.ImageViewerPopupView;
import com.lxj.xpopup.interfaces.OnSrcViewUpdateListener;
import com.lxj.xpopup.interfaces.XPopupImageLoader;
import com.pellanix.virtual.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the app's dialogs. The {@link CommonDialog}s report their buttons as 1 (close), 2 (left,
 * usually cancel) and 3 (right, usually confirm). They are returned unshown.
 */
public class DialogUtils {

    private DialogUtils() {
    }

    /**
     * buttons() makes the left button and divider visible, so a two-button dialog shows both even
     * when left is null; null for both texts gives the default pair.
     */
    private static CommonDialog twoButtons(Context context, CharSequence title, CharSequence content,
                                           CharSequence left, CharSequence right,
                                           CommonDialog.ViewClickListener listener) {
        return new CommonDialog(context).title(title).content(content).buttons(left, right).listener(listener);
    }

    /**
     * button() hides the left button and the divider, so only the right one shows and its press is
     * reported as 3; a null text keeps the layout's label.
     */
    private static CommonDialog oneButton(Context context, CharSequence title, CharSequence content,
                                          CharSequence button, CommonDialog.ViewClickListener listener) {
        return new CommonDialog(context).title(title).content(content).button(button).listener(listener);
    }

    // ---- confirmations: cancel (2) and confirm (3) ----

    public static CommonDialog createConfirmDialog(Context context, String content,
                                                   CommonDialog.ViewClickListener listener) {
        // Message only: the null title hides the title view, and both buttons keep their default
        // labels.
        return twoButtons(context, null, content, null, null, listener);
    }

    public static CommonDialog createConfirmDialog(Context context, String title, String content,
                                                   CommonDialog.ViewClickListener listener) {
        // The same, with a title above the message.
        return twoButtons(context, title, content, null, null, listener);
    }

    public static CommonDialog createConfirmDialog(Context context, String content, String left, String right,
                                                   CommonDialog.ViewClickListener listener) {
        // Custom button labels with no title.
        return twoButtons(context, null, content, left, right, listener);
    }

    /**
     * Title, message and both labels: the most general confirmation.
     */
    public static CommonDialog createConfirmDialog(Context context, String title, String content, String left,
                                                   String right, CommonDialog.ViewClickListener listener) {
        return twoButtons(context, title, content, left, right, listener);
    }

    /**
     * Returns the dialog without showing it, so the caller still calls show(); it is built the
     * same way as the content-and-labels createConfirmDialog.
     */
    public static CommonDialog showConfirmDialog(Context context, String content, String left, String right,
                                                 CommonDialog.ViewClickListener listener) {
        return twoButtons(context, null, content, left, right, listener);
    }

    /**
     * Same build as showConfirmDialog: message and custom labels, no title, returned unshown.
     */
    public static CommonDialog showConfirm(Context context, String content, String left, String right,
                                           CommonDialog.ViewClickListener listener) {
        return twoButtons(context, null, content, left, right, listener);
    }

    public static CommonDialog showDialog(Context context, String content, CommonDialog.ViewClickListener listener) {
        // Two buttons with default labels; the five-argument showDialog below instead has one
        // button and a check box.
        return twoButtons(context, null, content, null, null, listener);
    }

    public static CommonDialog createDialog(Context context, String content, String left, String right,
                                            CommonDialog.ViewClickListener listener) {
        // Same build as the content-and-labels createConfirmDialog.
        return twoButtons(context, null, content, left, right, listener);
    }

    public static CommonDialog createTipDialog(Context context, String content, String left, String right,
                                               CommonDialog.ViewClickListener listener) {
        // Same build again: message, two custom labels, no title.
        return twoButtons(context, null, content, left, right, listener);
    }

    public static CommonDialog createTwoButtonDialog(Context context, String content, String left, String right,
                                                     CommonDialog.ViewClickListener listener) {
        // Same build as createDialog.
        return twoButtons(context, null, content, left, right, listener);
    }

    public static CommonDialog createTwoButtonDialog(Context context, String title, String content, String left,
                                                     String right, CommonDialog.ViewClickListener listener) {
        // Same build as createConfirmDialog with title, content and both labels.
        return twoButtons(context, title, content, left, right, listener);
    }

    public static CommonDialog createChoiceDialog(Context context, String title, String content, String left,
                                                  String right, CommonDialog.ViewClickListener listener) {
        // Same build as the title-and-labels createTwoButtonDialog.
        return twoButtons(context, title, content, left, right, listener);
    }

    /**
     * A dialog whose message may hold tappable links (e.g. the privacy terms), with a hint and a
     * further note under it; its buttons default to "disagree" (2) and "agree" (3).
     */
    public static CommonDialog createSpannableDialog(Context context, String title, CharSequence content,
                                                     CharSequence tip, CharSequence note,
                                                     CommonDialog.ViewClickListener listener) {
        // The hint is tip alone, note alone, or tip, a newline, then note when both are set; tip
        // "A" and note "B" give "A\nB". SpannableStringBuilder keeps any spans, such as links, in
        // both parts. When both are empty, hint is the empty tip, so tip() hides the hint view.
        CharSequence hint = tip;
        if (!TextUtils.isEmpty(note)) {
            hint = TextUtils.isEmpty(tip) ? note : new SpannableStringBuilder(tip).append('\n').append(note);
        }
        // tip() runs after twoButtons and gives the hint view a LinkMovementMethod, so links in
        // the hint can be tapped like those in the message.
        return twoButtons(context, title, content, context.getString(R.string.bcl_dialog_disagree),
                context.getString(R.string.bcl_dialog_agree), listener).tip(hint);
    }

    /**
     * Shows a new account's name and password, with a close button (1), "got it" (2) and "change
     * account and password" (3).
     */
    public static CommonDialog createAccountPasswordDialog(Context context, String account, String password,
                                                           CommonDialog.ViewClickListener listener) {
        // A null account or password becomes an empty string, so the formatted message never
        // prints the word null; showClose adds the close button, which reports 1.
        return twoButtons(context, context.getString(R.string.bcl_account_created_title),
                context.getString(R.string.bcl_account_created_content, account == null ? "" : account,
                        password == null ? "" : password),
                context.getString(R.string.bcl_dialog_know), context.getString(R.string.bcl_account_modify), listener)
                .showClose();
    }

    // ---- single button (3) ----

    public static CommonDialog createOneButtonDialog(Context context, String title, String content, String button,
                                                     CommonDialog.ViewClickListener listener) {
        // One button, reported as 3; a null button text keeps the layout's label.
        return oneButton(context, title, content, button, listener);
    }

    public static CommonDialog createCommonDialog(Context context, String title, String content, String button,
                                                  CommonDialog.ViewClickListener listener) {
        // Same build as createOneButtonDialog.
        return oneButton(context, title, content, button, listener);
    }

    public static CommonDialog createHintDialog(Context context, String title, CharSequence content,
                                                CommonDialog.ViewClickListener listener) {
        // The button is labelled with the bcl_dialog_know string; content is a CharSequence, so
        // styled text and tappable spans pass through.
        return oneButton(context, title, content, context.getString(R.string.bcl_dialog_know), listener);
    }

    public static CommonDialog createMessageDialog(Context context, String title, CharSequence content,
                                                   CommonDialog.ViewClickListener listener) {
        // Same build as createHintDialog.
        return oneButton(context, title, content, context.getString(R.string.bcl_dialog_know), listener);
    }

    /** A notice with one button and a "don't remind" box, read with {@link CommonDialog#isChecked()}. */
    public static CommonDialog showDialog(Context context, String title, String content, String button,
                                          CommonDialog.ViewClickListener listener) {
        // showCheckBox is required, because isChecked is true only while the box is visible.
        return oneButton(context, title, content, button, listener).showCheckBox();
    }

    // ---- other dialogs ----

    /** Confirms a payment: price, deducted amount, amount to pay and a hint. */
    public static PriceConfirmDialog createPriceConfirmDialog(Context context, String title, String price,
                                                              String deducted, String pay, String tip,
                                                              PriceConfirmDialog.OnButtonClickListener listener) {
        // Passes every argument on to the PriceConfirmDialog constructor.
        return new PriceConfirmDialog(context, title, price, deducted, pay, tip, listener);
    }

    public static LoadingDialog.Builder loadingBuilder(Context context, String message) {
        // Returns a builder rather than a dialog; the caller builds and shows it.
        return new LoadingDialog.Builder(context, message);
    }

    public static LoadingDialog.Builder getLoadingDialogBuilder(Context context, String message) {
        // Same builder as loadingBuilder.
        return new LoadingDialog.Builder(context, message);
    }

    /** The progress dialog of a request: a loading dialog with the message. */
    public static LoadingDialog.Builder createProgressDialog(Context context, String message) {
        // Same builder as loadingBuilder.
        return new LoadingDialog.Builder(context, message);
    }

    /**
     * A full-screen viewer of the pictures, opened at position from the thumbnail; call show() on it
     * to show it.
     */
    public static ImageViewerPopupView createImageViewer(Context context, ImageView srcView, int position,
                                                         List<?> urls, OnSrcViewUpdateListener listener,
                                                         XPopupImageLoader imageLoader) {
        // The copy turns the List<?> into a List<Object>, which a List<?> cannot be assigned to,
        // and turns a null urls into an empty list.
        List<Object> list = new ArrayList<>();
        if (urls != null) {
            list.addAll(urls);
        }
        // setSrcView ties the viewer to the tapped thumbnail and the starting position; the
        // listener and imageLoader are passed on unchanged.
        return new ImageViewerPopupView(context)
                .setSrcView(srcView, position)
                .setImageUrls(list)
                .setSrcViewUpdateListener(listener)
                .setXPopupImageLoader(imageLoader);
    }
}
