package com.torvenix.chongya.basecommons.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ProgressBar

/** A spinning progress shown while a list loads: startProgress shows it, stopAnim hides it. */
class BmLoadingView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ProgressBar(context, attrs) {

    init {
        isIndeterminate = true
    }

    fun startProgress() {
        visibility = View.VISIBLE
    }

    fun stopAnim() {
        visibility = View.GONE
    }
}
