/*
 * Fills a layout already inflated inside a NativeAdvanceContainer with one native ad's title,
 * icon, image or video and compliance fields. It then registers the container and its action
 * button with the ad SDK. Each view is found by a resource name built from a pattern and a layout
 * type, resolved to an id through ResourcesUtils. createVideoAdView and createSmallImageAdView
 * both call createBaseImageAdView first, which does the shared text, icon, compliance and click
 * binding. They then fill the "media" view with either a MediaView or a Glide-loaded image, and
 * all image loads share one logging listener.
 */
package com.tencent.ad.oppo.channelAds

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.heytap.msp.mobad.api.listener.INativeAdvanceMediaListener
import com.heytap.msp.mobad.api.params.INativeAdvanceData
import com.heytap.msp.mobad.api.params.INativeComplianceListener
import com.heytap.msp.mobad.api.params.MediaView
import com.heytap.msp.mobad.api.params.NativeAdvanceContainer
import com.tencent.utils.LogUtil
import com.tencent.utils.ResourcesUtils
import java.util.ArrayList
import java.util.LinkedList

/**
 * @Note:　原生广告辅助
 */
object NativeViewFactory {
    /**
     * Each pattern's %s is filled with the nativeType passed in, so ResId_Title with "small" gives
     * "ad_native_small_title"; the layout for that type has to define every id that the calling
     * method looks up.
     */
    private const val ResId_ICON = "ad_native_%s_icon" // 图标
    private const val ResId_Title = "ad_native_%s_title" // 标题
    private const val ResId_source = "ad_native_%s_source" // 广告来源性
    private const val ResId_Media = "ad_native_%s_media" // 视频
    private const val ResId_Version = "ad_native_%s_version" // 版本号
    private const val ResId_Developer = "ad_native_%s_developer" // 开发者
    private const val ResId_Permission = "ad_native_%s_permission" // 权限信息
    private const val ResId_Detail = "ad_native_%s_detail" // 详细描述
    private const val ResId_Privacy = "ad_native_%s_privacy" // 隐私协议信息
    private const val ResId_Name = "ad_native_%s_name" // app的名称信息

    private const val ResId_CallToAction = "ad_native_%s_call_to_action" // 行动按钮
    private const val ResId_Close = "ad_native_%s_close" // 关闭按钮

    var ResId_download_btn = "ad_native_%s_download_btn" // 下载按钮

    /**
     * @Note: 横版视频广告
     */
    fun createVideoAdView(nativeAd: INativeAdvanceData, nativeView: NativeAdvanceContainer): View {
        val adView = createBaseImageAdView("video", nativeAd, nativeView)
        // For the "video" type the media view must be a MediaView; if the layout lacks it,
        // findViewById yields null and this cast throws.
        val mediaView = GetViewByName(adView, String.format(ResId_Media, "video")) as MediaView
        // The video callbacks here only log; unlike the small view, nothing reacts to playback
        // finishing.
        nativeAd.bindMediaView(
            nativeView.context,
            mediaView,
            object : INativeAdvanceMediaListener {
                override fun onVideoPlayStart() {
                    LogUtil.Log("oppo-NativeViewFactory MobListener=> onVideoPlayStart")
                }

                override fun onVideoPlayComplete() {
                    LogUtil.Log("oppo-NativeViewFactory MobListener=> onVideoPlayComplete")
                }

                override fun onVideoPlayError(i: Int, s: String) {
                    LogUtil.Log("oppo-NativeViewFactory MobListener=> onVideoPlayError :code = $i,msg = $s")
                }
            }
        )
        return adView
    }

    /**
     * Builds a remaining-time label from milliseconds: duration 125000 and position 0 give
     * remainTime 125000, so minute 2 and sec 5 give "02:05".
     */
    fun updateTimeText(
        position: Long,
        duration: Long,
    ): String {
        val remainTime = duration - position
        // Under one minute the minutes are fixed at "00", so 45500 ms left gives sec 45 and
        // "00:45"; 9000 ms gives "00:09".
        return if (remainTime >= 60 * 1000) {
            val minute = remainTime / (60 * 1000)
            // Whole minutes are taken off before dividing, so only the leftover seconds, 0 to 59,
            // remain; minutes of 100 or more are printed unpadded.
            val sec = (remainTime - minute * 60 * 1000) / 1000
            String.format(
                "%s:%s",
                if (minute < 10) "0$minute" else minute,
                if (sec < 10) "0$sec" else sec
            )
        } else {
            val sec = remainTime / 1000
            "00:" + if (sec < 10) "0$sec" else sec.toString()
        }
    }

    /**
     * @Note: 小图广告
     */
    fun createSmallImageAdView(nativeType: String, nativeAd: INativeAdvanceData, nativeView: NativeAdvanceContainer, closeEvent: (() -> Unit)?): View {
        // The shared binding runs first, so title, icon, compliance and click registration are in
        // place whichever media branch follows.
        val adView = createBaseImageAdView(
            nativeType,
            nativeAd,
            nativeView,
        )
        // In this layout type the "media" view is an ImageView, not a MediaView, and holds the
        // static content image.
        val img = GetViewByName(adView, String.format(ResId_Media, nativeType)) as ImageView
        var video: MediaView? = null

        try {
            // The id is "ad_native_small_video_media" whatever nativeType is. Layouts without that
            // view throw here, and the exception is swallowed so that video stays null.
            video = GetViewByName(nativeView, "ad_native_small_video_media") as MediaView;
        }catch (e:Exception) {}

        val images = nativeAd.imgFiles // 这是内容图片(并非图标)
        // The image slot is hidden for this creative type, and if no small video view was found,
        // neither slot is shown.
        if (nativeAd.creativeType == 13) { // 视频类型
            img.visibility = View.GONE
            if (null != video) {
                video.visibility = View.VISIBLE
                nativeAd.bindMediaView(
                    nativeView.context,
                    video,
                    (object : INativeAdvanceMediaListener {
                        override fun onVideoPlayStart() {
                            LogUtil.Log("oppo-NativeViewFactory small=> onVideoPlayStart")
                        }

                        override fun onVideoPlayComplete() {
                            LogUtil.Log("oppo-NativeViewFactory small=> onVideoPlayComplete")
                            // Ending playback fires the caller's close callback; when closeEvent
                            // is null, completion is only logged.
                            closeEvent?.invoke()
                        }

                        override fun onVideoPlayError(i: Int, s: String) {
                            LogUtil.Log("oppo-NativeViewFactory small=> onVideoPlayError :code = $i,msg = $s")
                        }
                    })
                )
            }
        } else {
            // Hides the video slot so only the image shows for non-video creatives; the safe call
            // covers layouts without that view.
            video?.visibility = View.GONE
            if (images != null && images.isNotEmpty()) {
                // Only the first content image is shown, loaded with radius 0, so no rounding or
                // error drawable is applied.
                loadImage(nativeView.context, images[0].url, img, 0)
            } else {
                img.visibility = View.GONE
                LogUtil.Log("oppo-NativeViewFactory createSmallImageAdView error getImages is null")
            }
        }
        return adView
    }

    /**
     * @Note: 　基础广告视图（小图，大图，3图，视频）
     */
    fun createBaseImageAdView(nativeType: String, nativeAd: INativeAdvanceData, nativeView: NativeAdvanceContainer): View {
        // The container itself is the root, so every lookup searches the inflated layout inside
        // it.
        val adRootView: View = nativeView
        val titleView = GetViewByName(adRootView, String.format(ResId_Title, nativeType)) as TextView
        titleView.text = nativeAd.title

        val sourceView = GetViewByName(adRootView, String.format(ResId_source, nativeType)) as TextView
        // The source line is always blanked, whatever the ad holds.
        sourceView.text = ""

        val adImageView = GetViewByName(adRootView, String.format(ResId_ICON, nativeType)) as ImageView

        val icons = nativeAd.iconFiles // 图标
        // Only the first icon is used; with no icons the icon view is hidden rather than left
        // blank.
        if (icons != null && icons.isNotEmpty()) {
            loadImage(nativeView.context, icons[0].url, adImageView, 0)
        } else {
            adImageView.visibility = View.GONE
        }

        // Compliance errors are caught inside setSixElements, so a missing compliance view does
        // not stop the click binding below.
        setSixElements(nativeType, nativeView.context, adRootView, nativeAd)

        val clickViews: MutableList<View> = ArrayList()
        // The call-to-action view must be a Button; it gets the ad's click label and is the only
        // view in the click list.
        val callToActionView = GetViewByName(adRootView, String.format(ResId_CallToAction, nativeType)) as Button
        callToActionView.text = nativeAd.clickBnText
        clickViews.add(callToActionView)

        val containerViews: MutableList<View> = ArrayList()
        containerViews.add(nativeView)
        // The container is passed both as the ad's view and as its only container view, while
        // clickViews holds just the button.
        nativeAd.bindToView(nativeView.context, nativeView, containerViews, clickViews)
        return adRootView
    }

    /**
     * Returns the close view for this layout type so the caller can attach its own handler.
     */
    fun GetCloseButtonView(adRootView: ViewGroup, nativeType: String): View {
        return GetViewByName(adRootView, String.format(ResId_Close, nativeType))
    }

    /**
     * Shows version, developer and app name only when isValid accepts them and hides each
     * otherwise, then hands the privacy, permission and detail views to the SDK. Any missing view
     * or wrong view type throws into the catch, which logs it and leaves the remaining steps
     * undone.
     */
    private fun setSixElements(nativeType: String, context: Context, adRootView: View, nativeAd: INativeAdvanceData) {
        try {
            val developer = GetViewByName(adRootView, String.format(ResId_Developer, nativeType)) as TextView
            val version = GetViewByName(adRootView, String.format(ResId_Version, nativeType)) as TextView
            val appName = GetViewByName(adRootView, String.format(ResId_Name, nativeType)) as TextView
            val complianceInfo = nativeAd.complianceInfo
            if (complianceInfo != null) {
                val appVersion = complianceInfo.appVersion
                if (isValid(appVersion)) {
                    // The version gets a fixed label prefix, so "1.2" is shown as "版本:1.2".
                    version.text = String.format("版本:%s", appVersion)
                    version.visibility = View.VISIBLE
                } else {
                    version.visibility = View.GONE
                }
                if (isValid(complianceInfo.developerName)) {
                    developer.text = complianceInfo.developerName
                    developer.visibility = View.VISIBLE
                } else {
                    developer.visibility = View.GONE
                }
                if (isValid(complianceInfo.appName)) {
                    appName.text = complianceInfo.appName
                    appName.visibility = View.VISIBLE
                } else {
                    appName.visibility = View.GONE
                }
            } else {
                // Without compliance info all three text rows are hidden so no stale layout text
                // remains.
                version.visibility = View.GONE
                developer.visibility = View.GONE
                appName.visibility = View.GONE
            }

            val privacyItem = GetViewByName(adRootView, String.format(ResId_Privacy, nativeType)) as TextView
            val permissionItem = GetViewByName(adRootView, String.format(ResId_Permission, nativeType)) as TextView
            val detailItem = GetViewByName(adRootView, String.format(ResId_Detail, nativeType)) as TextView
            // Arguments come in pairs of a view list and its listener, in the order privacy,
            // permission, detail; each listener only logs.
            nativeAd.bindToComplianceView(
                context,
                object : LinkedList<View?>() {
                    init {
                        add(privacyItem)
                    }
                },
                object : INativeComplianceListener {
                    override fun onClick(view: View) {
                        // 点击之后跳转隐私协议页面前的回调接口
                        LogUtil.Log("oppo-NativeViewFactory privacy onclick")
                    }

                    override fun onClose() {
                        // 隐私协议页面关闭事件
                        LogUtil.Log("oppo-NativeViewFactory privacy onClose")
                    }
                },
                object : LinkedList<View?>() {
                    init {
                        add(permissionItem)
                    }
                },
                object : INativeComplianceListener {
                    override fun onClick(view: View) {
                        // 点击之后跳转应用权限信息页面前的回调接口
                        LogUtil.Log("oppo-NativeViewFactory permission onclick")
                    }

                    override fun onClose() {
                        // 应用权限信息页面关闭事件
                        LogUtil.Log("oppo-NativeViewFactory permission onClose")
                    }
                },
                object : LinkedList<View?>() {
                    init {
                        add(detailItem)
                    }
                },
                object : INativeComplianceListener {
                    override fun onClick(view: View) {
                        // 点击之后跳转产品功能介绍页面前的回调接口
                        LogUtil.Log("oppo-NativeViewFactory desc onclick")
                    }

                    override fun onClose() {
                        // 产品功能介绍页面关闭事件
                        LogUtil.Log("oppo-NativeViewFactory desc onClose")
                    }
                }
            )
        } catch (e: Exception) {
            LogUtil.LogError("oppo-NativeViewFactory setSixElements Error : $e");
        }
    }

    /**
     * Returns false for null, for "" and for "null" in any letter case, so "NULL" is rejected,
     * while " " passes.
     */
    fun isValid(str: String?): Boolean {
        return !(str.isNullOrEmpty() || str.equals("null", true))
    }

    // 获取视图
    fun GetViewByName(adRootView: View, viewName: String): View {
        // The name is turned into a numeric id at run time, then searched for only within
        // adRootView's subtree.
        val viewId = ResourcesUtils.GetIDByResourcesID(viewName)
        return adRootView.findViewById(viewId)
    }

    // 加载图片
    fun loadImage(
        context: Context,
        imgUrl: String,
        adImageView: ImageView,
        cornerRadius: Int,
    ) {
        // A radius of 0 or less loads without transform or error drawable; a positive radius
        // rounds the image and sets a fallback.
        if (cornerRadius <= 0) { // 不圆角
            Glide.with(context)
                .load(imgUrl)
                .addListener(GlideLoadRequestListener(imgUrl))
                .into(adImageView)
        } else {
            // A gray shape with the same corner radius, shown only if the load fails.
            val colorDrawable = GradientDrawable()
            colorDrawable.setColor(Color.GRAY)
            colorDrawable.cornerRadius = cornerRadius.toFloat()
            // 加载圆角
            val options = RequestOptions()
                .transform(
                    RoundedCorners(
                        cornerRadius,
                    ),
                )

            Glide.with(context)
                .load(imgUrl)
                .error(colorDrawable)
                .addListener(GlideLoadRequestListener(imgUrl))
                .apply(options)
                .into(adImageView)
        }
    }

    /**
     * @Note: glide加载结果
     */
    private fun GlideLoadRequestListener(mImgUrl: String): RequestListener<Drawable> {
        // Both callbacks return false, so Glide still does its own handling: the error drawable on
        // failure, the loaded image into the target on success.
        return object : RequestListener<Drawable> {
            override fun onLoadFailed(
                e: GlideException?,
                model: Any?,
                target: Target<Drawable>,
                isFirstResource: Boolean,
            ): Boolean {
                val builder = StringBuilder("onLoadFailed, failed url is : ")
                builder.append(mImgUrl).append(", msg: ")
                // Without an exception the log line ends at "msg: ".
                if (e != null) {
                    builder.append(e.message)
                }
                LogUtil.Log("oppo-NativeViewFactory loadImage, $builder")
                return false
            }

            override fun onResourceReady(
                resource: Drawable,
                model: Any,
                target: Target<Drawable>?,
                dataSource: DataSource,
                isFirstResource: Boolean,
            ): Boolean {
                LogUtil.Log("oppo-NativeViewFactory onResourceReady...")
                return false
            }
        }
    }
}
