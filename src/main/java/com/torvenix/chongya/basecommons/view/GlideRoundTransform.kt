/*
 * A Glide transformation that rounds bitmap corners by a pixel radius derived from dp when the
 * object is constructed.
 */
package com.torvenix.chongya.basecommons.view

import android.content.res.Resources
import android.graphics.Bitmap
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import java.nio.ByteBuffer
import java.security.MessageDigest

/** Rounds an image's corners by a radius given in dp. */
class GlideRoundTransform(dp: Int) : BitmapTransformation() {

    /**
     * Uses the system display density; for example, 8dp at density 2.75 gives 22px, and 0dp is
     * raised to 1px.
     */
    private val radius = Math.max(1, (dp * Resources.getSystem().displayMetrics.density).toInt())

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap =
        TransformationUtils.roundedCorners(pool, toTransform, radius)

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(ID.toByteArray())
        // Adding the radius to the key makes Glide's disk cache keep each radius separately.
        messageDigest.update(ByteBuffer.allocate(4).putInt(radius).array())
    }

    /**
     * equals and hashCode depend only on the radius, so Glide's memory cache treats transforms
     * with the same radius as one.
     */
    override fun equals(other: Any?): Boolean = other is GlideRoundTransform && other.radius == radius

    override fun hashCode(): Int = ID.hashCode() * 31 + radius

    private companion object {
        const val ID = "com.torvenix.chongya.basecommons.view.GlideRoundTransform"
    }
}
