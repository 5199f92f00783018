/*
 * Shows a native template ad inside a floating button view placed on the screen. LoadChannelAds
 * first runs CreateNativeView to set up the container, the size and the floating view. It then
 * runs initNativeTempletAd, which creates and loads the SDK ad with a listener that keeps the
 * first returned ad view and reports events to the shared adListener. ShowChannelAds needs a prior
 * successful load: it shows the floating view, attaches the ad view to the container and renders
 * it, then clears isLoaded so one load serves one show. HideChannelAds is reached directly or from
 * the close and render-failure callbacks; it destroys the ad and its view and hides the floating
 * view, with the base-class isLoaded and isShow flags carrying state between these steps.
 */
package com.tencent.ad.oppo.channelAds

import android.app.Activity
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.heytap.msp.mobad.api.ad.NativeTempletAd
import com.heytap.msp.mobad.api.listener.INativeTempletAdListener
import com.heytap.msp.mobad.api.params.INativeTempletAdView
import com.heytap.msp.mobad.api.params.NativeAdError
import com.heytap.msp.mobad.api.params.NativeAdSize
import com.tencent.ad.interfaces.MChannelAdsListener
import com.tencent.ad.oppo.channelAds.common.ChannelAdsBase
import com.tencent.utils.LogUtil
import com.tencent.utils.ResourcesUtils
import com.tencent.utils.ThreadUtils
import com.tencent.utils.Tools
import com.umeng.Infrastructure.Services.Ads.AdSize
import com.umeng.Infrastructure.Services.Ads.AdsConfig
import com.umeng.Scenes.Home.Ui.Floatings.FloatingButtonConfiguration
import com.umeng.Scenes.Home.Ui.Floatings.NativeAdButtonView
import java.util.Locale

class NativeTempletFloating(activity: Activity, listener: MChannelAdsListener?) : ChannelAdsBase(activity, listener!!) {

    /**
     * The first ad view from the last successful load; ShowChannelAds attaches and renders it and
     * HideChannelAds destroys it.
     */
    private var mINativeTempletAdView: INativeTempletAdView? = null

    /**
     * RelativeLayout that holds the ad view and is handed to the floating view; HideChannelAds
     * sets it to null, so the next CreateNativeView builds a new one.
     */
    protected var mNativeInterstitialView: ViewGroup? = null
    private var mNativeTempletAd: NativeTempletAd? = null

    /**
     * Read from config in CreateNativeView, which overwrites width and height before
     * initNativeTempletAd uses them as the request size.
     */
    protected var mAdSize: AdSize? = null
    protected var mNativeParent: NativeAdButtonView? = null
    /**
     * Built only once, from the size at that time, and centered in the container; later loads
     * reuse it even if the size changes.
     */
    protected var mLayoutParams: RelativeLayout.LayoutParams? = null

    override fun getAdWrapper(): Any? {
        return mNativeTempletAd
    }

    override fun CreateChannelAds(adUnitId: String) {
        super.CreateChannelAds(adUnitId)
    }

    override fun MediationAdapterClassName(): String {
        return ""
    }

    /**
     * Any previous ad is destroyed before a new request, whose dp size comes from mAdSize, so
     * CreateNativeView must already have filled mAdSize.
     */
    private fun initNativeTempletAd() {
        mNativeTempletAd?.destroyAd()
        mNativeTempletAd = null
        val size = NativeAdSize(
            NativeAdSize.Builder()
                .setWidthInDp(mAdSize!!.width)
                .setHeightInDp(mAdSize!!.height)
        )
        mNativeTempletAd = NativeTempletAd(
            mActivity, mAdUnitId,
            size,
            object : INativeTempletAdListener {
                override fun onAdSuccess(iNativeTempletAdViewList: MutableList<INativeTempletAdView>?) {

                    // Only the first view of a non-empty list is kept; a null or empty list is
                    // reported as a load failure.
                    if (iNativeTempletAdViewList != null && iNativeTempletAdViewList.size > 0) {
                        mINativeTempletAdView = iNativeTempletAdViewList.get(0)
                        isLoaded = true
                        val msg = GetAdsInfo()
                        LogUtil.Log("oppo NativeTemplet onADLoaded:$msg")
                        adListener.onAdLoaded(msg)

                    } else {
                        adListener.onAdFailedToLoad("onAdFailedToLoad")
                        isLoaded = false
                    }
                }

                override fun onAdFailed(aderror: NativeAdError?) {
                    LogUtil.LogError(
                        String.format(
                            "oppo- NativeTemplet: %s -> onNoAD, error code: %d -- msg: %s",
                            mAdUnitId, aderror!!.getCode(), aderror.getMsg()
                        )
                    )
                    // Reported text joins the unit id, code and message, as in
                    // "adUnitId:<id>_errCode:<code>_errMsg:<msg>".
                    adListener.onAdFailedToLoad(
                        String.format(
                            "adUnitId:%s_errCode:%s_errMsg:%s", mAdUnitId,
                            aderror.code.toString(), aderror.msg
                        )
                    )
                    isLoaded = false
                }

                override fun onAdClick(view: INativeTempletAdView?) {
                    LogUtil.Log("oppo NativeTemplet onAdClicked:")
                    adListener.onAdClick("onAdClick")
                }

                override fun onAdShow(view: INativeTempletAdView?) {
                    LogUtil.Log("oppo NativeTemplet onAdOpened")
                    // Setting isShow here is what lets HideChannelAds do its teardown later.
                    isShow = true
                    adListener.onAdOpening("onAdOpened")
                }

                override fun onAdClose(view: INativeTempletAdView?) {
                    LogUtil.Log("oppo NativeTemplet onAdClosed")
                    // Closing the ad runs the same teardown as a direct hide, which ends with
                    // onAdClosed.
                    HideChannelAds()
                }

                override fun onRenderSuccess(view: INativeTempletAdView?) {
                    LogUtil.Log("oppo NativeTemplet onRenderSuccess")
                }

                override fun onRenderFailed(aderror: NativeAdError?, view: INativeTempletAdView?) {
                    LogUtil.LogError(
                        "oppo- NativeTemplet: " + mAdUnitId + " -> onRenderFailed, error code: " +
                                aderror?.getCode() + " -- msg: " + aderror?.getMsg()
                    )
                    // A failed render also tears the ad down, but onAdClosed is only reported if
                    // isShow is set or the floating view has a parent.
                    HideChannelAds()
                }
            })
        mNativeTempletAd!!.loadAd()
    }
    /**
     * The floating view and size are built before the SDK ad because the request size is read from
     * mAdSize.
     */
    override fun LoadChannelAds() {
        ThreadUtils.runOnUIThread {
            LogUtil.Log("oppo NativeTemplet LoadChannelAds ")
            CreateNativeView()
            initNativeTempletAd()
        }
    }

    override fun ShowChannelAds() {
        // Without a successful load nothing is shown and only an error is logged.
        if (isLoaded) {
            ThreadUtils.runOnUIThread {
                LogUtil.Log("oppo NativeTemplet ShowChannelAds ")
                adListener.onAdStarted("")

                mNativeParent!!.ShowView()
                mNativeInterstitialView!!.visibility = View.VISIBLE
                // The ad view goes into the container with the centered layout params, and
                // render() then draws it in place.
                mNativeInterstitialView!!.addView(mINativeTempletAdView!!.getAdView(), mLayoutParams)
                mINativeTempletAdView!!.render()
                // Cleared after showing, so another show needs a new load.
                isLoaded = false
            }
            return
        }
        LogUtil.LogError("oppo-NativeTemplet " + mAdUnitId + " 没有加载成功")
    }

    override fun HideChannelAds() {
        LogUtil.Log("oppo -NativeTemplet HideChannelAds")
        ThreadUtils.runOnUIThread {
            // Teardown and onAdClosed happen once onAdShow has set isShow or the floating view is
            // on screen. Otherwise the hide does nothing.
            if (isShow || mNativeParent?.parent != null) {
                mNativeTempletAd?.destroyAd()
                mNativeTempletAd = null
                mINativeTempletAdView?.destroy()
                mINativeTempletAdView = null
                if (mNativeInterstitialView != null) {
                    mNativeInterstitialView?.visibility = View.GONE
                    mNativeInterstitialView = null
                }
                mNativeParent?.HideView()
                isShow = false
                adListener.onAdClosed(GetAdsInfo())
            }
        }
    }



    override fun IsLoaded(): Boolean {
        return isLoaded
    }

    override fun CustomizeMethod() {}

    /**
     * Reads the "FloatingNative" config and replaces its width with a dimension resource.
     */
    fun CreateNativeView() {
        ThreadUtils.runOnUIThread {
            // An existing container is reused; HideChannelAds nulls it, which makes this build a
            // new hidden one.
            if (mNativeInterstitialView == null) {
                mNativeInterstitialView = RelativeLayout(mActivity.applicationContext);
                mNativeInterstitialView!!.visibility = View.GONE
            }


            mAdSize = AdsConfig.GetAdSizeConfig("FloatingNative")
            mAdSize!!.width = mActivity.resources.getDimension(
                ResourcesUtils.GetResourcesID(
                    "ad_native_floating_view_x",
                    "dimen"
                )
            )
                .toInt()
            // Height is derived at 16:9 from width, e.g. a width of 320 gives 320 / 16 * 9 = 180.
            mAdSize!!.height = (mAdSize!!.width / 16.0f * 9.0f).toInt()
            var floatingAlignmentType = Gravity.LEFT
            val posStr = mAdSize!!.pos
            // Any value other than "right", compared case-insensitively, leaves the view aligned
            // left.
            if (posStr.lowercase(Locale.ROOT) == "right") floatingAlignmentType = Gravity.RIGHT

            // Position is given in percent of the screen; values outside 10..90 fall back to 10
            var newX = mAdSize!!.x
            var newY = mAdSize!!.y
            if (newX > 90 || newX < 10) newX = 10
            // Example: x = 50 on a 1080-pixel-wide screen gives 540, while x = 95 is reset to 10
            // and gives 108.
            val pX = (Tools.getScreenWidthNew(mActivity) * (newX / 100.0f)).toInt()
            if (newY > 90 || newY < 10) newY = 10
            val pY = (Tools.getScreenHeightNew(mActivity) * (newY / 100.0f)).toInt()
            LogUtil.Log(String.format("位置B %d,%d", pX, pY))
            // A new floating view is built on each call, wrapping the current container with the
            // computed size, alignment and position.
            mNativeParent = NativeAdButtonView(
                mActivity, FloatingButtonConfiguration(
                    mNativeInterstitialView,
                    mAdSize!!.width,
                    mAdSize!!.height,
                    floatingAlignmentType,
                    pX, pY,
                    null
                )
            )

            if (mLayoutParams == null) {
                mLayoutParams = RelativeLayout.LayoutParams(mAdSize!!.width, mAdSize!!.height)
                mLayoutParams!!.addRule(RelativeLayout.CENTER_IN_PARENT)
            }


        }
    }
}
