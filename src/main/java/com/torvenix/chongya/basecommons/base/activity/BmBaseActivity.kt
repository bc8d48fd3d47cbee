package com.torvenix.chongya.basecommons.base.activity

import android.graphics.Color
import android.os.Bundle
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.pellanix.basecommonlib.utils.StatusBarUtils

/**
 * Base of the sandbox screens. It shows getLayoutId() through the layout's binding class (VB),
 * then calls initViewModel(), initView() and loadData(), in that order. It is a FragmentActivity,
 * so it owns the lifecycle and view models of the androidx LiveData and ViewModel it works with.
 */
abstract class BmBaseActivity<VB> : FragmentActivity() {

    private var binding: VB? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStatusColor()
        // The layout is inflated into the content frame; binding stays null when the layout has
        // no binding class.
        val content = findViewById<ViewGroup>(android.R.id.content)
        binding = DataBindingUtil.inflate<VB>(layoutInflater, getLayoutId(), content, true)
        initViewModel()
        initView()
        loadData()
    }

    /** The binding of the layout, null when it has none. */
    fun getBinding(): VB? = binding

    /** The view model of this activity for the class, made on first use. */
    fun <T : ViewModel> getActivityViewModel(modelClass: Class<T>): T {
        return ViewModelProvider(this).get(modelClass)
    }

    /** White status bar with dark icons; screens override it for another look. */
    open fun setStatusColor() {
        StatusBarUtils.setColor(this, Color.WHITE, 0)
        StatusBarUtils.setDarkMode(this, true)
    }

    abstract fun getLayoutId(): Int

    /** The screen's name, for page statistics; null for none. */
    abstract fun getClassName(): String?

    /** Creates the view models, before initView(). */
    abstract fun initViewModel()

    abstract fun initView()

    abstract fun loadData()
}
