package com.torvenix.chongya.basecommons.utils

import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.RelativeLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.model.Headers
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.ViewPropertyTransition

/** The image animations of GlideImageUtils. */
object AnimationUtils {
    /** Fades a loaded image in. */
    @JvmField
    val ImageFadeAnimator = ViewPropertyTransition.Animator { view: View ->
        view.alpha = 0f
        ObjectAnimator.ofFloat(view, "alpha", 0f, 1f).setDuration(GlideImageUtils.ANIM_DAURATION.toLong()).start()
    }
}

/** The headers the image server wants with every image request. */
object ImageHeadersProvider : Headers {
    override fun getHeaders(): Map<String, String> = mapOf("Referer" to "android")
}

/** Empties Glide's disk cache; for a background thread. */
class ClearDiskCacheTask(private val context: Context) : Runnable {
    override fun run() {
        Glide.get(context).clearDiskCache()
    }
}

/** Shows errorView when the image fails to load and hides it when it loads. */
class ImageLoadListener(private val errorView: RelativeLayout?) : RequestListener<Drawable> {
    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
        errorView?.visibility = View.VISIBLE
        return false
    }

    override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
        errorView?.visibility = View.GONE
        return false
    }
}
