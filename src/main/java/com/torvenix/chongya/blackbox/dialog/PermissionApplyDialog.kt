/*
 * Shows a full-width, untitled permission prompt on a transparent background. Confirm runs a
 * caller-supplied action and then closes the dialog, while cancel only closes it. The constructor
 * is private, so callers must go through createNewDialog. All window setup and click wiring happen
 * in init, before the dialog is shown.
 */
package com.torvenix.chongya.blackbox.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.Window
import androidx.databinding.DataBindingUtil
import com.torvenix.chongya.basecommons.utils.clickNoRepeat
import com.torvenix.chongya.sandbox.R
import com.torvenix.chongya.sandbox.databinding.DialogPermissionApplyBinding

class PermissionApplyDialog private constructor(context: Context, cancelOnTouchOutside: Boolean, val next: () -> Unit) :
    Dialog(context) {

    var binding: DialogPermissionApplyBinding? = null

    init {
        val window = window
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // This must be requested before setContentView below, because Android rejects window
        // features once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        val params = window?.attributes
        // Only the width is forced to fill the screen; the height keeps the window's existing
        // value.
        params?.width = ViewGroup.LayoutParams.MATCH_PARENT
        window?.setAttributes(params)
        val inflate =
            DataBindingUtil.inflate<DialogPermissionApplyBinding>(LayoutInflater.from(context), R.layout.dialog_permission_apply, null, false)
        binding = inflate
        inflate?.root?.let { setContentView(it) }
        setCanceledOnTouchOutside(cancelOnTouchOutside)
        window?.setWindowAnimations(R.style.IOSAnimStyle)
        initView()
    }

    companion object {
        fun createNewDialog(context: Context, cancelOnTouchOutside: Boolean, next: () -> Unit): PermissionApplyDialog {
            return PermissionApplyDialog(context, cancelOnTouchOutside, next)
        }
    }

    private fun initView() {
        binding?.tvCancel?.clickNoRepeat {
            dismiss()
        }
        // next runs before dismiss, so the action starts while the dialog is still on screen.
        binding?.tvConfirm?.clickNoRepeat {
            next.invoke()
            dismiss()
        }
    }

}
