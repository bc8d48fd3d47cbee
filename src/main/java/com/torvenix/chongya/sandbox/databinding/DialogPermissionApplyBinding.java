/*
 * Wraps an inflated dialog_permission_apply view and looks up its cancel and confirm text views
 * once, in bind, so callers reach them as fields; findViewById yields null for an id the layout
 * lacks.
 */
package com.torvenix.chongya.sandbox.databinding;

import android.view.View;
import android.widget.TextView;

import com.torvenix.chongya.sandbox.R;

/** The views of dialog_permission_apply. */
public class DialogPermissionApplyBinding {

    public final View root;
    public final TextView tvCancel;
    public final TextView tvConfirm;

    private DialogPermissionApplyBinding(View root) {
        this.root = root;
        tvCancel = root.findViewById(R.id.tv_cancel);
        tvConfirm = root.findViewById(R.id.tv_confirm);
    }

    public View getRoot() {
        return root;
    }

    public static DialogPermissionApplyBinding bind(View root) {
        return new DialogPermissionApplyBinding(root);
    }
}
