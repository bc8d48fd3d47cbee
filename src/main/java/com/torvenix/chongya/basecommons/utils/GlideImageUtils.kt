/*
 * Wraps Glide so that screens can load a URL, resource id, File, Uri or Drawable into an ImageView
 * with one call, and adds helpers that measure, format and clear Glide's caches. Most display
 * methods take the same path: checkContext drops the call when the host is gone, a fresh copy of
 * the default options is extended with placeholders and transformations, string URLs go through
 * getImgHeadUrl so they carry ImageHeadersProvider headers, and the load ends with the shared fade
 * transition. The object keeps no mutable state. Cache clearing is split by thread, because Glide
 * clears its disk cache off the main thread and its memory cache on the main thread.
 */
package com.torvenix.chongya.basecommons.utils

import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Looper
import android.text.TextUtils
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import com.bumptech.glide.GenericTransitionOptions
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.torvenix.chongya.basecommons.R
import com.torvenix.chongya.basecommons.view.GlideRoundTransform
import jp.wasabeef.glide.transformations.BlurTransformation
import jp.wasabeef.glide.transformations.MaskTransformation
import jp.wasabeef.glide.transformations.ColorFilterTransformation
import java.io.File
import java.math.BigDecimal
import kotlin.jvm.JvmStatic

/**
 * Glide图片处理类
 */
object GlideImageUtils {
    /**
     * 记录动画时长
     */
    val ANIM_DAURATION: Int = 400

    /**
     * 渐变动画
     */
    val genericTransitionOptions: GenericTransitionOptions<Drawable> = GenericTransitionOptions.with(AnimationUtils.ImageFadeAnimator)

    //检测上下文是否正常
    @JvmStatic
    fun checkContext(pContext: Context?) : Boolean {
        // Returns true when a load must be skipped: the context is null, or it is an Activity that
        // is already destroyed. Glide.with throws for a destroyed Activity, so the display methods
        // call this before touching Glide.
        if (pContext == null) {
            return true
        }
        if (pContext is Activity) {
            val act: Activity = pContext
            // isDestroyed exists only from API 17, so on older devices an Activity always counts
            // as usable.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                return act.isDestroyed
            }
        }
        // Application and other non-Activity contexts are never reported as dead.
        return false
    }

    /**
     * 删除指定文件夹下的所有文件
     *
     * @param path：可以是文件夹或文件
     * 若，是文件则删除指定文件
     * 若，是文件夹则，删除文件夹下的所有文件
     * @param isCleanSelf
     */
    private fun deleteFolderFile(path: String?, isCleanSelf: Boolean) {
        // Deletes depth-first. Each child is visited with isCleanSelf true, so files are removed
        // and each subdirectory is removed once it is empty. The starting folder itself goes only
        // when isCleanSelf is true. An empty or null path does nothing.
        if (!TextUtils.isEmpty(path)) {
            try {
                val file: File = File(path!!)
                if (file.isDirectory) {
                    for (f in file.listFiles()) {
                        deleteFolderFile(f.absolutePath, true)
                    }
                }
                if (isCleanSelf) {
                    // File.delete cannot remove a non-empty directory, so the directory is removed
                    // only when nothing is left in it. If any child failed to delete, its parents
                    // stay in place.
                    if (file.isDirectory) {
                        val files: Array<File> = file.listFiles()
                        if (files.size == 0) file.delete()
                    } else file.delete()
                }
            } catch (e: Exception) {
                // Any exception stops the walk at that level and is only printed; the caller gets
                // no signal.
                e.printStackTrace()
            }
        }
    }

    /**
     * 获取图片缓存的时候文件的总大小
     */
    private fun getFolderSize(path: File): Long {
        // Sums file lengths in bytes, recursing into subfolders. Example: files of 1000 and 500
        // bytes plus a subfolder holding 24 bytes give 1524. An error part way through is printed,
        // and the total gathered so far is returned, so the result can be an undercount rather
        // than a failure.
        var size: Long = 0
        try {
            val files: Array<File> = path.listFiles()
            for (i in files.indices) {
                size = if (files[i].isDirectory) {
                    size + getFolderSize(files[i])
                } else {
                    size + files[i].length()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return size
    }

    //格式化大小并加上单位
    private fun getFormatSize(size: Double) : String {
        // size is in bytes. Values under 1024 come back unscaled, so 512.0 gives "512.0B".
        // Example: 1536.0 gives kiloByte 1.5, which becomes "1.50KB".
        val kiloByte: Double = size / 1024
        if (kiloByte < 1) {
            return size.toString() + "B"
        }
        // MB example: 1572864.0 bytes gives kiloByte 1536.0, which is not under 1024, so megaByte
        // 1.5 becomes "1.50MB".
        val megaByte: Double = kiloByte / 1024
        if (megaByte < 1) {
            // The BigDecimal is built from Double.toString, so it holds the short decimal text and
            // HALF_UP rounds that text. Example: 1.005 KB becomes "1.01KB", whereas the exact
            // binary value just below 1.005 would round down.
            return (BigDecimal(java.lang.Double.toString(
                kiloByte
            )).setScale(
                2,
                BigDecimal.ROUND_HALF_UP
            ).toPlainString()
                    ) + "KB"
        }
        val gigaByte: Double = megaByte / 1024
        if (gigaByte < 1) {
            return (BigDecimal(java.lang.Double.toString(
                megaByte
            )).setScale(
                2,
                BigDecimal.ROUND_HALF_UP
            ).toPlainString()
                    ) + "MB"
        }
        val teraBytes: Double = gigaByte / 1024
        if (teraBytes < 1) {
            return (BigDecimal(java.lang.Double.toString(
                gigaByte
            )).setScale(
                2,
                BigDecimal.ROUND_HALF_UP
            ).toPlainString()
                    ) + "GB"
        }
        // Here the BigDecimal is built from the double itself. Anything of 1024 TB or more still
        // ends in "TB", so 2048 TB gives "2048.00TB".
        return (BigDecimal(teraBytes).setScale(
            2,
            BigDecimal.ROUND_HALF_UP
        ).toPlainString()
                ) + "TB"
    }

    //设置url中的请求头
    private fun getImgHeadUrl(url: String) : GlideUrl? {
        // A non-empty URL is wrapped with the ImageHeadersProvider headers. An empty one becomes a
        // null model, and Glide then fails that request and shows its error drawable.
        if (!TextUtils.isEmpty(url)) return GlideUrl(url, ImageHeadersProvider)
        return null
    }

    /**
     * 清除磁盘缓存
     */
    fun clearDiskCache(context: Context) {
        try {
            // Glide's disk clear must not run on the main thread. On the main looper the work goes
            // to ClearDiskCacheTask on a new thread, and this method returns before the clear
            // finishes. On any other thread it clears synchronously.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                Thread(ClearDiskCacheTask(context)).start()
            } else {
                Glide.get(context).clearDiskCache()
            }
        } catch (ignored: Exception) {
            ignored.printStackTrace()
        }
    }

    /**
     * 清除图片全部缓存
     */
    fun clearImageAllCache(context: Context) {
        // Must be called on the main thread, because Glide's memory clear requires it. The disk
        // clear may still be running on its own thread while the memory cache is cleared and the
        // image_manager_disk_cache folder under externalCacheDir is deleted on the calling thread.
        clearDiskCache(context)
        clearMemoryCache(context)
        deleteFolderFile(
            (context.externalCacheDir.toString() + "/" + "image_manager_disk_cache"),
            true
        )
    }

    /**
     * 清除内存缓存
     */
    fun clearMemoryCache(context: Context) {
        // A destroyed Activity is skipped. Glide.get returns the process-wide instance, so any
        // live context clears the whole memory cache.
        if (checkContext(context)) {
            return
        }
        Glide.get(context).clearMemory()
    }

    /**
     * 图片模糊效果,高斯模糊,会有渐变动画
     */
    fun displayBlurImage(
        context: Context?,
        url: String?,
        view: ImageView?,
        placeHodler: Int
    ) {
        if (checkContext(context)) {
            return
        }
        if (context != null && view != null) {
            // Sets its own request options instead of the shared defaults, so the placeholder and
            // error image are placeHodler alone. BlurTransformation(25, 3) scales the image down
            // by 3, then blurs with radius 25. DiskCacheStrategy.ALL keeps both the source and the
            // blurred result on disk.
            Glide.with(context)
                .load(getImgHeadUrl((url ?: "")))
                .placeholder(placeHodler)
                .error(placeHodler)
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .apply(RequestOptions.bitmapTransform(BlurTransformation(25, 3)))
                .transition(genericTransitionOptions)
                .into(view)
        }
    }

    //显示中央裁剪并设置默认占位图,会有渐变动画
    fun displayCenterCropImage(
        context: Context?,
        url: String?,
        view: ImageView?,
        placeHodler: Int
    ) {
        if (checkContext(context)) {
            return
        }
        // A value of -1 keeps the grey icon_color_f4f4f4 default for loading and for failure. Any
        // other value replaces both with placeHodler.
        if (placeHodler == -1) {
            // The options on the right is the object's getter, not this local. Each call therefore
            // starts from a fresh default set, and adding CenterCrop cannot leak into other
            // requests.
            val options: RequestOptions = options.transform(CenterCrop())

            if (context != null && view != null) {
                // A null url becomes "" here, which getImgHeadUrl turns into a null model, so the
                // error image shows. The same pattern recurs in the URL methods below.
                Glide.with(context)
                    .load(getImgHeadUrl((url ?: "")))
                    .apply(options)
                    .transition(genericTransitionOptions)
                    .into(view)
            }
        } else {
            val options: RequestOptions = options.transform(CenterCrop())
                .placeholder(placeHodler).error(placeHodler)

            if (context != null && view != null) {
                Glide.with(context)
                    .load(getImgHeadUrl((url ?: "")))
                    .apply(options)
                    .transition(genericTransitionOptions)
                    .into(view)
            }
        }
    }

    /**
     * 加载圆形头像
     */
    fun displayCircleHeadPortrait(
        context: Context?,
        iconId: String?,
        view: ImageView?
    ) {
        // Maps an icon id string to a bundled avatar and shows it in a circle, with
        // weidenglu_touxiang as the placeholder and error image. Null, empty or "0" pick id 1.
        // Other strings are parsed; a non-numeric string makes parseInt throw
        // NumberFormatException to the caller. Example: "7" gives header_7, and "20" gives
        // header_1 through getHeadImgId's default.
        displayCircleImage(
            context,
            getHeadImgId((if (TextUtils.isEmpty(iconId) || TextUtils.equals(iconId, "0") || iconId == null) 1 else Integer.parseInt(
                iconId
            ))), view, R.drawable.weidenglu_touxiang
        )
    }

    //显示中央裁剪,圆形图片,没有渐变动画
    fun displayCircleImage(
        context: Context?,
        resId: Int,
        view: ImageView?
    ) {
        if (checkContext(context)) {
            return
        }
        // CenterCrop runs before CircleCrop, so the circle is cut from a filled square. No
        // transition is set, so the image appears without the fade.
        val options: RequestOptions =
            options.transform(CenterCrop(), CircleCrop())
        if (context != null && view != null) {
            Glide.with(context).load(resId).apply(options).into(view)
        }
    }

    //显示中央裁剪圆角图片
    fun displayDefaultRoundImage(
        context: Context?,
        url: String?,
        view: ImageView?,
        px: Int
    ) {
        if (checkContext(context)) {
            return
        }
        // RoundedCorners takes a radius in pixels. It runs after CenterCrop, so the corners are
        // cut on the cropped, view-sized bitmap.
        val options: RequestOptions = options.transform(
            CenterCrop(),
            RoundedCorners(px)
        )
        if (context != null && view != null) {
            Glide.with(context)
                .load(getImgHeadUrl((url ?: "")))
                .apply(options)
                .transition(genericTransitionOptions)
                .into(view)
        }
    }

    /**
     * asGif makes Glide decode the URL as an animated GIF. No default options are applied, so
     * there is no placeholder or error image.
     */
    fun displayGifImage(
        context: Context?,
        url: String?,
        view: ImageView?
    ) {
        if (checkContext(context)) {
            return
        }
        if (context != null && view != null) {
            Glide.with(context)
                .asGif()
                .load(getImgHeadUrl((url ?: "")))
                .transition(genericTransitionOptions)
                .into(view)
        }
    }

    /**
     * Uses the same id mapping as displayCircleHeadPortrait, without the circle crop. It resolves
     * to the displayImage overload that takes a resource id and a placeholder, so
     * weidenglu_touxiang serves as both placeholder and error image.
     */
    fun displayHeadPortrait(
        context: Context?,
        iconId: String?,
        view: ImageView?
    ) {
        displayImage(
            context,
            getHeadImgId((if (TextUtils.isEmpty(iconId) || TextUtils.equals(iconId, "0") || iconId == null) 1 else Integer.parseInt(
                iconId
            ))), view, R.drawable.weidenglu_touxiang
        )
    }

    //显示资源图片,带600毫秒淡入动画
    fun displayImage(
        context: Context?,
        resId: Int,
        view: ImageView?
    ) {
        if (checkContext(context)) {
            return
        }
        if (context != null && view != null) {
            // Uses Glide's 600 ms cross-fade instead of the shared fade animator, on top of the
            // default options.
            Glide.with(context)
                .load(resId)
                .apply(options)
                .transition(DrawableTransitionOptions.withCrossFade(600))
                .into(view)
        }
    }

    fun displayImageErrorCallback(
        fragment: Fragment?,
        iconId: String?,
        view: ImageView?,
        errorCallback: RelativeLayout?
    ) {
        // A fragment that is not attached returns a null context, so checkContext reports it as
        // unusable and nothing loads.
        if (checkContext(if ((fragment != null)) fragment.context else null)) {
            return
        }
        if (fragment != null && view != null) {
            // Loads iconId as a URL, tied to the fragment's lifecycle, and attaches
            // ImageLoadListener built from errorCallback as the request listener. No default
            // options are applied, so there is no placeholder.
            Glide.with(fragment)
                .load(getImgHeadUrl((iconId ?: "")))
                .listener(ImageLoadListener(errorCallback))
                .transition(genericTransitionOptions)
                .into(view)
        }
    }

    //显示不中央裁剪圆角图片
    fun displayNoCenterCropRoundImage(
        context: Context?,
        url: String?,
        view: ImageView?,
        px: Int,
        placeHodler: Int
    ) {
        if (checkContext(context)) {
            return
        }
        // No CenterCrop comes before RoundedCorners, so the rounding applies to the bitmap as
        // Glide sized it rather than to a cropped, view-filling one.
        val options: RequestOptions =
            options.placeholder(placeHodler)
                .error(placeHodler)
                .transform(
                    RoundedCorners(
                        px
                    )
                )
        if (context != null && view != null) {
            Glide.with(context)
                .load(getImgHeadUrl((url ?: "")))
                .apply(options)
                .transition(genericTransitionOptions)
                .into(view)
        }
    }

    //不使用默认选项、无动画显示图片
    fun displayNoapplyImage(
        context: Context?,
        url: String?,
        view: ImageView?
    ) {
        if (checkContext(context)) {
            return
        }
        if (context != null && view != null) {
            // No RequestOptions and no transition: there is no placeholder or error image, Glide's
            // default caching applies, and there is no fade. Headers are still sent through
            // getImgHeadUrl.
            Glide.with(context).load(getImgHeadUrl((url ?: ""))).into(view)
        }
    }

    fun displayRoundColorImage(
        context: Context?,
        url: String?,
        view: ImageView?,
        dp: Int,
        borderColor: Int
    ) {
        if (checkContext(context)) {
            return
        }
        // ColorFilterTransformation tints with borderColor first, then GlideRoundTransform(dp)
        // rounds. Transformations run in the order given.
        val options: RequestOptions = options.transform(
            ColorFilterTransformation(borderColor),
            GlideRoundTransform(dp)
        )
        if (context != null && view != null) {
            // url goes to Glide as a plain String, so unlike the getImgHeadUrl paths no
            // ImageHeadersProvider headers are sent.
            Glide.with(context)
                .load(url)
                .apply(options)
                .transition(genericTransitionOptions)
                .into(view)
        }
    }

    //圆角图片,圆角为10
    fun displayRoundImage(
        context: Context?,
        resId: Int,
        view: ImageView?
    ) {
        if (checkContext(context)) {
            return
        }
        // A fixed 10 is passed to GlideRoundTransform. There is no transition, so the resource
        // appears at once.
        val options: RequestOptions = options.transform(GlideRoundTransform(10))
        if (context != null && view != null) {
            Glide.with(context).load(resId).apply(options).into(view)
        }
    }

    //中央裁剪圆形图片,maskResId为遮罩资源
    fun displayRoundStrokeImage(
        context: Context?,
        url: String?,
        view: ImageView?,
        placeHodler: Int,
        maskResId: Int
    ) {
        if (checkContext(context)) {
            return
        }
        // CenterCrop and CircleCrop produce a filled circle. MaskTransformation then applies the
        // maskResId drawable to that circular bitmap as a mask.
        val options: RequestOptions =
            options.placeholder(placeHodler)
                .error(placeHodler)
                .transform(
                    CenterCrop(),
                    CircleCrop(),
                    MaskTransformation(maskResId)
                )
        if (context != null && view != null) {
            Glide.with(context)
                .load(getImgHeadUrl((url ?: "")))
                .apply(options)
                .transition(genericTransitionOptions)
                .into(view)
        }
    }

    fun displayShareRoundImage(
        context: Context?,
        url: String?,
        view: ImageView?,
        dp: Int
    ) {
        if (checkContext(context)) {
            return
        }
        val options: RequestOptions = options.transform(GlideRoundTransform(dp))
        if (context != null && view != null) {
            // Like the URL form of displayRoundColorImage, this loads the raw string, so no
            // headers are sent, and it applies no tint.
            Glide.with(context)
                .load(url)
                .apply(options)
                .transition(genericTransitionOptions)
                .into(view)
        }
    }

    //显示资源图片缩略图
    fun displayThumbnailImage(
        context: Context?,
        resId: Int,
        view: ImageView?,
        sizeMultiplier: Int
    ) {
        if (checkContext(context)) {
            return
        }
        if (context != null && view != null) {
            // thumbnail(Float) is Glide's size multiplier and must lie between 0 and 1, so the Int
            // here can usefully be only 0 or 1. With 1, a full-size thumbnail request runs
            // alongside the main one.
            Glide.with(context)
                .load(resId)
                .apply(options)
                .thumbnail(sizeMultiplier.toFloat())
                .into(view)
        }
    }

    //获取图片磁盘缓存大小
    fun getCacheSize(context: Context): String? {
        // Measures the image_manager_disk_cache folder under the internal cacheDir and formats the
        // size. Example: 3145728 bytes of files give 3072 KB, then 3 MB, then "3.00MB".
        try {
            return getFormatSize(
                getFolderSize(
                    File(
                        (context.cacheDir.toString() + "/image_manager_disk_cache")
                    )).toDouble()
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Reached only if building the path or formatting throws. getFolderSize already swallows
        // its own errors.
        return ""
    }

    /**
     * Maps 0 to default_icon and 1 through 12 to header_1 through header_12. Any other number,
     * including negatives, keeps the initial header_1.
     */
    fun getHeadImgId(type: Int) : Int {
        var headerId: Int = R.drawable.header_1
        when (type) {
            0 -> headerId = R.drawable.default_icon
            1 -> headerId = R.drawable.header_1
            2 -> headerId = R.drawable.header_2
            3 -> headerId = R.drawable.header_3
            4 -> headerId = R.drawable.header_4
            5 -> headerId = R.drawable.header_5
            6 -> headerId = R.drawable.header_6
            7 -> headerId = R.drawable.header_7
            8 -> headerId = R.drawable.header_8
            9 -> headerId = R.drawable.header_9
            10 -> headerId = R.drawable.header_10
            11 -> headerId = R.drawable.header_11
            12 -> headerId = R.drawable.header_12
        }
        return headerId
    }

    //默认的图片加载选项
    val options: RequestOptions
        get() {
            // Builds a new instance on every read. RequestOptions changes the instance its builder
            // methods are called on, so a shared instance would carry one caller's placeholder or
            // transform into the next. Defaults: grey icon_color_f4f4f4 for loading and failure,
            // memory cache on, and DiskCacheStrategy.ALL.
            return RequestOptions()
                .placeholder(R.drawable.icon_color_f4f4f4)
                .error(R.drawable.icon_color_f4f4f4)
                .skipMemoryCache(false)
                //申请原始大小的图片，然后缓存到sd卡等待使用么?
                .diskCacheStrategy(DiskCacheStrategy.ALL)
        }

    /**
     * 显示照片界面所有照片
     * @param glide 使用共通函数馈送的参数glide
     * @param loadImg 加载中的占位图
     * @param errImg 加载失败的图片
     * @param view 图片显示的地方
     * @param file 图片文件
     */
    fun photoGridImg(glide: RequestManager, loadImg: Int, errImg: Int, view: ImageView?, file: File) {
        // Uses the caller's RequestManager, so the request follows whatever lifecycle that manager
        // is bound to, and it skips checkContext. dontAnimate removes any transition so grid cells
        // do not fade. thumbnail(0.5f) shows a half-size version of the same file while the full
        // one loads.
        val options: RequestOptions = RequestOptions()
            .centerCrop()
            .dontAnimate()
            .placeholder(loadImg)
            .error(errImg)
        if (view != null) {
            glide.load(file).apply(options).thumbnail(0.5f).into(view!!)
        }
    }

    /**
     * 显示头像照片图片
     * @param glide 使用共通函数馈送的参数glide
     * @param loadImg 加载中的占位图
     * @param errImg 加载失败的图片
     * @param view 图片显示的地方
     * @param uri 图片地址
     */
    fun photoGridImgTwo(glide: RequestManager, loadImg: Int, errImg: Int, view: ImageView?, uri: Uri) {
        // Same as photoGridImg but for a Uri, and without centerCrop, so the ImageView's own scale
        // type decides the fit.
        val options: RequestOptions = RequestOptions()
            .dontAnimate()
            .placeholder(loadImg)
            .error(errImg)
        if (view != null) {
            glide.load(uri).apply(options).thumbnail(0.5f).into(view!!)
        }
    }

    /**
     * 显示照片界面所有照片
     * @param url 图片地址
     * @param loadingImg 加载中的占位图
     * @param errImg 加载失败的图片
     * @param view 图片显示的地方
     */
    fun photoSetImage(context: Context?, url: String, loadingImg: Int, errImg: Int, view: ImageView?) {
        if (checkContext(context)) {
            return
        }
        // url cannot be null here, but an empty string still becomes a null model and shows
        // errImg. thumbnail(0.1f) shows a tenth-size version first. The default options are not
        // used, so Glide's standard caching applies.
        val options: RequestOptions = RequestOptions()
            .placeholder(loadingImg)
            .error(errImg)
            .centerCrop()
        if (context != null && view != null) {
            Glide.with(context)
                .load(getImgHeadUrl(url))
                .apply(options)
                .thumbnail(0.1f)
                .into(view)
        }
    }

    /**
     * 显示照片界面所有照片
     * @param loadImg 图片地址
     * @param loadingImg 加载中的占位图
     * @param errImg 加载失败的图片
     * @param view 图片显示的地方
     */
    fun photoSetUriImage(context: Context?, loadImg: Uri?, loadingImg: Int, errImg: Int, view: ImageView?) {
        if (checkContext(context)) {
            return
        }
        val options: RequestOptions = RequestOptions()
            .placeholder(loadingImg)
            .error(errImg)
            .centerCrop()
        if (context != null && view != null) {
            // loadImg may be null; Glide then fails the request and shows errImg.
            Glide.with(context).load(loadImg).apply(options).thumbnail(0.1f).into(view)
        }
    }

    //加载gif资源图片,没有渐变动画,没有占位图
    fun displayGifImage(context: Context?, resId: Int?, view: ImageView?) {
        if (checkContext(context)) {
            return
        }
        if (context != null && view != null) {
            // resId is nullable and passed through unchanged. There are no options, so a failed
            // load shows no error image.
            Glide.with(context).asGif().load(resId).into(view)
        }
    }

    /**
     * 显示普通图片占位图 placeHodler 如不想占位图则-1
     */
    fun displayImage(
        context: Context?,
        resId: Int,
        view: ImageView?,
        placeHodler: Int
    ) {
        if (checkContext(context)) {
            return
        }
        // A value of -1 means no options at all: no placeholder, no error image and no explicit
        // cache strategy. Any other value keeps the defaults and uses placeHodler for both loading
        // and error. displayHeadPortrait calls this overload.
        if (placeHodler == -1) {
            if (context != null && view != null) {
                Glide.with(context).load(resId).into(view)
            }
        } else {
            val options: RequestOptions = options.placeholder(placeHodler).error(placeHodler)

            if (context != null && view != null) {
                Glide.with(context).load(resId).apply(options).into(view)
            }
        }
    }

    /**
     * Glide缩略加载图片
     */
    fun displayThumbnailImage(
        context: Context?,
        url: String?,
        view: ImageView?,
        sizeMultiplier: Int
    ) {
        if (checkContext(context)) {
            return
        }
        if (context != null && view != null) {
            // Follows the same multiplier rule as the resource form, and also sends headers and
            // fades in.
            Glide.with(context)
                .load(getImgHeadUrl((url ?: "")))
                .apply(options)
                .thumbnail(sizeMultiplier.toFloat())
                .transition(genericTransitionOptions)
                .into(view)
        }
    }

    /**
     * 图片进行圆角处理
     */
    fun displayRoundImage(
        context: Context?,
        resId: Int,
        view: ImageView?,
        dp: Int
    ) {
        if (checkContext(context)) {
            return
        }
        // Rounds a resource with GlideRoundTransform(dp), with no transition.
        val options: RequestOptions = options.transform(GlideRoundTransform(dp))
        if (context != null && view != null) {
            Glide.with(context).load(resId).apply(options).into(view)
        }
    }

    /**
     * 图片进行圆角处理
     */
    fun displayRoundColorImage(
        context: Context?,
        drawable: Drawable,
        view: ImageView?,
        dp: Int,
        borderColor: Int
    ) {
        if (checkContext(context)) {
            return
        }
        // A Drawable model involves no network or headers. It is tinted with borderColor, then
        // rounded, and appears without a transition.
        val options: RequestOptions = options.transform(ColorFilterTransformation(borderColor), GlideRoundTransform(dp))
        if (context != null && view != null) {
            Glide.with(context).load(drawable).apply(options).into(view)
        }
    }

    /**
     * 圆形图片
     */
    fun displayCircleImage(
        context: Context?,
        url: Int,
        view: ImageView?,
        placeHodler: Int
    ) {
        if (checkContext(context)) {
            return
        }
        // The url parameter is an Int and is loaded as a resource id. placeHodler replaces both
        // grey defaults, and the image is cut into a circle.
        val options: RequestOptions =
            options.placeholder(placeHodler).error(placeHodler).transform(CenterCrop(), CircleCrop())
        if (context != null && view != null) {
            Glide.with(context).load(url).apply(options).into(view)
        }
    }

    /**
     * 图片模糊效果,高斯模糊
     */
    fun displayBlurImage(
        context: Context?,
        url: String,
        view: ImageView?,
        borderColor: Int,
        placeHodler: Int
    ) {
        if (checkContext(context)) {
            return
        }
        if (context != null && view != null) {
            // The options given to apply carry their own Bitmap transformation, and Glide's merge
            // puts it in place of the one set by the earlier transform call. The effective chain
            // is therefore the colour filter followed by a blur with radius 25 and sampling 3. No
            // fade transition is set.
            Glide.with(context)
                .load(getImgHeadUrl(url))
                .placeholder(placeHodler)
                .error(placeHodler)
                .skipMemoryCache(false)
                //申请原始大小的图片，然后缓存到sd卡等待使用么?
                .transform(ColorFilterTransformation(borderColor))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .apply(RequestOptions().transform(ColorFilterTransformation(borderColor), BlurTransformation(25, 3)))
                .into(view)
        }
    }

    /**
     * Glide缩略加载图片
     */
    fun displayThumbnailImage(
        context: Context?,
        url: String?,
        view: ImageView?,
        sizeMultiplier: Int,
        placeHodler: Int
    ) {
        if (checkContext(context)) {
            return
        }
        // Adds placeHodler for loading and error to the defaults. The thumbnail multiplier rule
        // above applies.
        val options: RequestOptions = options.placeholder(placeHodler).error(placeHodler)
        if (context != null && view != null) {
            Glide.with(context)
                .load(getImgHeadUrl((url ?: "")))
                .apply(options)
                .thumbnail(sizeMultiplier.toFloat())
                .transition(genericTransitionOptions)
                .into(view)
        }
    }

    /**
     * 图片进行圆角处理
     */
    fun displayRoundImage(
        context: Context?,
        url: String?,
        view: ImageView?
    ) {
        if (checkContext(context)) {
            return
        }
        // Fixed radius of 5 for GlideRoundTransform on a URL, with the fade.
        val options: RequestOptions = options.transform(GlideRoundTransform(5))
        if (context != null && view != null) {
            Glide.with(context)
                .load(getImgHeadUrl((url ?: "")))
                .apply(options)
                .transition(genericTransitionOptions)
                .into(view)
        }
    }

    /**
     * 图片进行圆角处理
     */
    fun displayRoundColorImage(
        context: Context?,
        drawable: Drawable,
        view: ImageView?,
        dp: Int
    ) {
        if (checkContext(context)) {
            return
        }
        // Only rounds the Drawable with GlideRoundTransform(dp): no tint and no transition.
        val options: RequestOptions = options.transform(GlideRoundTransform(dp))
        if (context != null && view != null) {
            Glide.with(context).load(drawable).apply(options).into(view)
        }
    }

    /**
     * 图片进行圆角处理
     */
    fun displayRoundImage(
        context: Context?,
        url: String?,
        view: ImageView?,
        dp: Int
    ) {
        if (checkContext(context)) {
            return
        }
        val options: RequestOptions = options.transform(GlideRoundTransform(dp))
        if (context != null && view != null) {
            Glide.with(context)
                .load(getImgHeadUrl((url ?: "")))
                .apply(options)
                .transition(genericTransitionOptions)
                .into(view)
        }
    }

    /**
     * Glide缩略加载图片
     */
    fun displayThumbnailImage(
        fragment: Fragment?,
        url: String?,
        view: ImageView?,
        sizeMultiplier: Int,
        placeHodler: Int
    ) {
        // Glide.with(fragment) binds the request to the fragment's lifecycle, so the load is
        // paused and cleared along with it.
        if (checkContext(if ((fragment != null)) fragment.context else null)) {
            return
        }
        val options: RequestOptions = options.placeholder(placeHodler).error(placeHodler)
        if (fragment != null && view != null) {
            Glide.with(fragment)
                .load(getImgHeadUrl((url ?: "")))
                .apply(options)
                .thumbnail(sizeMultiplier.toFloat())
                .transition(genericTransitionOptions)
                .into(view)
        }
    }

    /**
     * 加载Drawable图片,使用默认占位图
     */
    fun displayRoundColorImage(
        context: Context?,
        drawable: Drawable,
        view: ImageView?
    ) {
        if (checkContext(context)) {
            return
        }
        // Sets the same grey image the defaults already provide, so the effective options equal
        // the plain defaults.
        val options: RequestOptions = options.placeholder(R.drawable.icon_color_f4f4f4).error(
            R.drawable.icon_color_f4f4f4
        )
        if (context != null && view != null) {
            Glide.with(context).load(drawable).apply(options).into(view)
        }
    }

    /**
     * Glide缩略加载图片
     */
    fun displayThumbnailImage(
        fragment: Fragment?,
        url: String?,
        view: ImageView?,
        sizeMultiplier: Int
    ) {
        if (checkContext(if ((fragment != null)) fragment.context else null)) {
            return
        }
        // Fragment form without a custom placeholder: the grey defaults apply.
        if (fragment != null && view != null) {
            Glide.with(fragment)
                .load(getImgHeadUrl((url ?: "")))
                .apply(options)
                .thumbnail(sizeMultiplier.toFloat())
                .transition(genericTransitionOptions)
                .into(view)
        }
    }

    /**
     * 圆形图片
     */
    fun displayCircleImage(
        context: Context?,
        url: String?,
        view: ImageView?,
        placeHodler: Int
    ) {
        if (checkContext(context)) {
            return
        }
        // Circle crop of a URL, with placeHodler for loading and failure.
        val options: RequestOptions =
            options.placeholder(placeHodler).error(placeHodler).transform(CenterCrop(), CircleCrop())
        if (context != null && view != null) {
            Glide.with(context)
                .load(getImgHeadUrl((url ?: "")))
                .apply(options)
                .transition(genericTransitionOptions)
                .into(view)
        }
    }

    /**
     * 加载本地文件图片
     */
    fun displayImage(
        context: Context?,
        file: File,
        view: ImageView?
    ) {
        if (checkContext(context)) {
            return
        }
        // A local File uses default_show in place of the grey defaults. No headers are involved.
        val options: RequestOptions =
            options.placeholder(R.drawable.default_show).error(R.drawable.default_show)
        if (context != null && view != null) {
            Glide.with(context).load(file).apply(options).transition(genericTransitionOptions).into(view)
        }
    }

    /**
     * 普通图片缓存
     */
    fun displayImage(
        context: Context?,
        url: String?,
        view: ImageView?
    ) {
        if (checkContext(context)) {
            return
        }
        // The general URL load: default options, headers through getImgHeadUrl, and the fade.
        if (context != null && view != null) {
            Glide.with(context)
                .load(getImgHeadUrl((url ?: "")))
                .apply(options)
                .transition(genericTransitionOptions)
                .into(view)
        }
    }

    /**
     * 圆形图片
     */
    fun displayCircleImage(
        context: Context?,
        url: String?,
        view: ImageView?
    ) {
        if (checkContext(context)) {
            return
        }
        // Circle crop of a URL with the grey default placeholder.
        val options: RequestOptions = options.transform(CenterCrop(), CircleCrop())
        if (context != null && view != null) {
            Glide.with(context)
                .load(getImgHeadUrl((url ?: "")))
                .apply(options)
                .transition(genericTransitionOptions)
                .into(view)
        }
    }

    /**
     * 圆角图片
     */
    fun displayRoundImage(
        context: Context?,
        url: String?,
        view: ImageView?,
        dp: Int,
        placeHodler: Int
    ) {
        if (checkContext(context)) {
            return
        }
        // placeHodler is set for both states before GlideRoundTransform(dp) is added.
        val options: RequestOptions = options.placeholder(placeHodler).error(placeHodler).transform(
            GlideRoundTransform(dp)
        )
        if (context != null && view != null) {
            Glide.with(context)
                .load(getImgHeadUrl((url ?: "")))
                .apply(options)
                .transition(genericTransitionOptions)
                .into(view)
        }
    }

    /**
     * 加载本地文件图片,带占位图
     */
    fun displayImage(
        context: Context?,
        resId: File?,
        view: ImageView?,
        placeHodler: Int
    ) {
        if (checkContext(context)) {
            return
        }
        // resId here is a nullable File. A null file fails the load and shows placeHodler as the
        // error image.
        val options: RequestOptions = options.placeholder(placeHodler).error(placeHodler)
        if (context != null && view != null) {
            Glide.with(context).load(resId).apply(options).transition(genericTransitionOptions).into(view)
        }
    }

    /**
     * 方法描述   普通加载 默认占位图  渐变动画
     */
    fun displayImage(
        context: Context?,
        url: String?,
        view: ImageView?,
        placeHodler: Int
    ) {
        if (checkContext(context)) {
            return
        }
        // With -1 the raw url loads with no options and no headers. Any other value goes through
        // getImgHeadUrl with placeHodler for both states, so whether headers are sent depends on
        // placeHodler.
        if (placeHodler == -1) {
            if (context != null && view != null) {
                Glide.with(context).load(url).transition(genericTransitionOptions).into(view)
            }
        } else {
            val options: RequestOptions = options.placeholder(placeHodler).error(placeHodler)
            if (context != null && view != null) {
                Glide.with(context)
                    .load(getImgHeadUrl((url ?: "")))
                    .apply(options)
                    .transition(genericTransitionOptions)
                    .into(view)
            }
        }
    }

    /**
     * 圆角图片
     */
    fun displayRoundImage(
        fragment: Fragment?,
        url: String?,
        view: ImageView?,
        dp: Int
    ) {
        if (checkContext(if ((fragment != null)) fragment.context else null)) {
            return
        }
        // Fragment-bound version of the URL rounding with GlideRoundTransform(dp).
        val options: RequestOptions = options.transform(GlideRoundTransform(dp))
        if (fragment != null && view != null) {
            Glide.with(fragment)
                .load(getImgHeadUrl((url ?: "")))
                .apply(options)
                .transition(genericTransitionOptions)
                .into(view)
        }
    }

    /**
     * 圆形图片
     */
    fun displayCircleImage(
        fragment: Fragment?,
        url: String?,
        view: ImageView?
    ) {
        if (checkContext(if ((fragment != null)) fragment.context else null)) {
            return
        }
        // transforms applies CenterCrop then CircleCrop in order, with the same effect as
        // transform with two arguments.
        val options: RequestOptions = options.transforms(CenterCrop(), CircleCrop())
        if (fragment != null && view != null) {
            Glide.with(fragment)
                .load(getImgHeadUrl((url ?: "")))
                .apply(options)
                .transition(genericTransitionOptions)
                .into(view)
        }
    }

    /**
     * 圆角图片
     */
    fun displayRoundImage(
        fragment: Fragment?,
        url: String?,
        view: ImageView?,
        dp: Int,
        placeHodler: Int
    ) {
        if (checkContext(if ((fragment != null)) fragment.context else null)) {
            return
        }
        // Fragment-bound rounding with placeHodler for both loading and failure.
        val options: RequestOptions = options.placeholder(placeHodler).error(placeHodler).transform(
            GlideRoundTransform(dp)
        )
        if (fragment != null && view != null) {
            Glide.with(fragment)
                .load(getImgHeadUrl((url ?: "")))
                .apply(options)
                .transition(genericTransitionOptions)
                .into(view)
        }
    }

    /**
     * 圆形图片
     */
    fun displayCircleImage(
        fragment: Fragment?,
        url: String?,
        view: ImageView?,
        placeHodler: Int
    ) {
        if (checkContext(if ((fragment != null)) fragment.context else null)) {
            return
        }
        val options: RequestOptions =
            options.placeholder(placeHodler).error(placeHodler).transform(CenterCrop(), CircleCrop())
        // Fragment-bound circle crop, with placeHodler replacing both grey defaults.
        if (fragment != null && view != null) {
            Glide.with(fragment)
                .load(getImgHeadUrl((url ?: "")))
                .apply(options)
                .transition(genericTransitionOptions)
                .into(view)
        }
    }

    /**
     * 普通图片加载
     */
    fun displayImage(
        fragment: Fragment?,
        url: String?,
        view: ImageView?
    ) {
        if (checkContext(if ((fragment != null)) fragment.context else null)) {
            return
        }
        // Fragment-bound general URL load with the defaults, headers and fade.
        if (fragment != null && view != null) {
            Glide.with(fragment)
                .load(getImgHeadUrl((url ?: "")))
                .apply(options)
                .transition(genericTransitionOptions)
                .into(view)
        }
    }

    /**
     * 普通图片加载 placeHodler 为-1时不使用占位图
     */
    fun displayImage(
        fragment: Fragment?,
        url: String?,
        view: ImageView?,
        placeHodler: Int
    ) {
        if (checkContext(if ((fragment != null)) fragment.context else null)) {
            return
        }
        // With -1 the raw url loads with no options and no headers. Otherwise the loading image is
        // the colour resource color_f4f4f4 and only the error image uses placeHodler, unlike the
        // Context overload, which uses placeHodler for both.
        if (placeHodler == -1) {
            if (fragment != null && view != null) {
                Glide.with(fragment).load(url).transition(genericTransitionOptions).into(view)
            }
        } else {
            val options: RequestOptions =
                options.placeholder(R.color.color_f4f4f4).error(placeHodler)
            if (fragment != null && view != null) {
                Glide.with(fragment)
                    .load(getImgHeadUrl((url ?: "")))
                    .apply(options)
                    .transition(genericTransitionOptions)
                    .into(view)
            }
        }
    }

    /**
     * 圆角图片
     */
    fun displayRoundImage(
        context: Context?,
        url: String?,
        view: ImageView?,
        dp: Int,
        defaultResId: Drawable
    ) {
        if (checkContext(context)) {
            return
        }
        // defaultResId is a Drawable object, used as both the placeholder and the error image
        // before GlideRoundTransform(dp) rounds the result.
        val options: RequestOptions =
            options.placeholder(defaultResId).error(defaultResId).transform(GlideRoundTransform(dp))
        if (context != null && view != null) {
            Glide.with(context)
                .load(getImgHeadUrl((url ?: "")))
                .apply(options)
                .transition(genericTransitionOptions)
                .into(view)
        }
    }
}
