/*
 * Loads one native advance ad through NativeAdvanceAd and shows it either in a native container or
 * as a banner pinned to the top or bottom of the ads container. LoadChannelAds hides the current
 * view and starts a load. The load listener keeps the first returned ad, releases the others, sets
 * isLoaded and reports to the channel listener. ShowChannelAds checks IsLoaded and renders through
 * NativeViewFactory with a key chosen from mNativeType, or starts a new load when nothing is
 * ready. The interact listener's onShow clears isLoaded and sets isShow, and HideChannelAds frees
 * the SDK objects only when isShow is true.
 */
package com.tencent.ad.oppo.channelAds

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import com.heytap.msp.mobad.api.ad.NativeAdvanceAd
import com.heytap.msp.mobad.api.listener.INativeAdvanceInteractListener
import com.heytap.msp.mobad.api.listener.INativeAdvanceLoadListener
import com.heytap.msp.mobad.api.params.INativeAdvanceData
import com.heytap.msp.mobad.api.params.NativeAdvanceContainer
import com.tencent.ad.interfaces.MChannelAdsListener
import com.tencent.ad.oppo.channelAds.common.ChannelNativeExpressBase
import com.tencent.utils.LogUtil
import com.tencent.utils.ThreadUtils

class NativeExpressRecyclerAd(activity: Activity, adListener: MChannelAdsListener) :
    ChannelNativeExpressBase(activity, adListener) {
    /**
     * Holds the first ad of the latest successful load. It is replaced in onAdSuccess and released
     * and cleared by HideChannelAds after a show.
     */
    private var mPictureTextExpressAd: INativeAdvanceData? = null

    /**
     * The loader is created lazily on the first LoadChannelAds and reused for later loads until
     * HideChannelAds destroys it after a show.
     */
    private var mPictureTextAdLoad: NativeAdvanceAd? = null

    companion object {
        var AdVertiser = "oppo"
    }

    override fun MediationAdapterClassName(): String? {
        return null
    }

    /**
     * Exposes the loader, not the ad data, so this is null before the first load and after a hide
     * that followed a show.
     */
    override fun getAdWrapper(): Any? {
        return mPictureTextAdLoad
    }

    /**
     * Passes null as the third argument to the base overload.
     */
    fun CreateChannelAds(adUnitId: String, nativeType: Int) {
        super.CreateChannelAds(adUnitId, nativeType, null)
    }

    override fun CreateChannelAds(adUnitId: String) {
        super.CreateChannelAds(adUnitId)
    }

    /**
     * All view work and the SDK load run on the UI thread. The native view is created on first
     * use; otherwise it and its parent are hidden so a stale ad is not visible while the new one
     * loads.
     */
    override fun LoadChannelAds() {
        ThreadUtils.runOnUIThread {
            if (mNativeInterstitialView == null) {
                CreateNativeView()
            } else {
                mNativeInterstitialView!!.visibility = View.GONE
            }

            if (mNativeParent != null) {
                mNativeParent!!.visibility = View.GONE
            }

            // isShow is reset after this check, so a HideChannelAds that follows a reload will not
            // destroy the loader.
            if (mNativeType != 1 && isShow) {
                LogUtil.Log("oppo NativeExpressADView LoadChannelAds On Show?")
            }
            isShow = false

            // The loader is rebuilt here only after HideChannelAds has set it to null.
            if (mPictureTextAdLoad == null) {
                mPictureTextAdLoad =
                    NativeAdvanceAd(mActivity, mAdUnitId, iNativeAdListener)
            }
            mPictureTextAdLoad!!.loadAd()
        }
    }

    /**
     * Ready only when the load callback succeeded, ad data is held and the SDK still reports it
     * valid. An expired ad makes this false even while isLoaded is set.
     */
    override fun IsLoaded(): Boolean {
        return isLoaded && mPictureTextExpressAd != null && mPictureTextExpressAd!!.isAdValid()
    }

    /**
     * When no ad is ready, this starts a load instead of showing, and the caller must call again
     * after onAdLoaded.
     */
    override fun ShowChannelAds() {
        LogUtil.Log("oppo-NativeExpressADView ShowChannelAds : $mAdUnitId")
        if (IsLoaded()) {
            super.ShowChannelAds()
            ThreadUtils.runOnUIThread { showAd() }
        } else {
            LoadChannelAds()
            LogUtil.LogError("oppo-NativeExpressADView $mAdUnitId 没有加载成功")
        }
    }

    /**
     * Callers check IsLoaded first, so the ad data is non-null here. mNativeType maps to a layout
     * key: 1 is small, 2 is interstitial and 4 is floating. Both the factory's close callback and
     * the close button hide the ad.
     */
    private fun showAd() {
        val nativeView = mNativeInterstitialView as NativeAdvanceContainer?
        val creativeType = mPictureTextExpressAd!!.getCreativeType()
        if (mNativeType == 1 || mNativeType == 2 || mNativeType == 4) {
            // creative type 13 is a video ad
            if (creativeType == 13) {
                LogUtil.Log("oppo NativeExpressADView ad type is VIDEO")
            }

            // Example: mNativeType 4 falls to the last branch and gives "floating".
            var key = "small";
            if (mNativeType == 1) {
                key = "small";
            } else if (mNativeType == 2) {
                key = "interstitial";
            } else {
                key = "floating";
            }
            NativeViewFactory.createSmallImageAdView(
                key,
                mPictureTextExpressAd!!, nativeView!!, { HideChannelAds() });

            NativeViewFactory.GetCloseButtonView(nativeView, key)
                .setOnClickListener { HideChannelAds() }
        } else if (mNativeType == 3) {
        }
    }

    /**
     * obj[0] names the layout. For "Banner", obj[1] is the top or bottom flag and obj[2] the
     * height in pixels. When no ad is ready, a load starts whatever obj[0] holds.
     */
    override fun ShowChannelAds(obj: Array<Any?>?) {
        LogUtil.Log("vivo-NativeExpressRecyclerAd ShowChannelAds2 $mAdUnitId")
        super.ShowChannelAds(obj)

        if (obj != null && obj.size > 0) {
            if (obj[0] is String) {
                if (IsLoaded()) {
                    if (obj[0] as String == "Banner") {
                        ThreadUtils.runOnUIThread {
                            super.ShowChannelAds()
                            showBannerAd(obj[1] as Boolean, obj[2] as Int)
                            // Cleared right after showing, so a second banner request reloads
                            // instead of reusing this ad.
                            isLoaded = false
                        }
                    }
                } else {
                    LoadChannelAds()
                }
            }
        }
    }

    /**
     * Example: isTop false with height 150 pins a wrap-width banner 150px high to the bottom,
     * centred horizontally.
     */
    private fun showBannerAd(isTop: Boolean, height: Int) {
        val layoutParam: RelativeLayout.LayoutParams =
            RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
            );
        layoutParam.addRule(if (isTop) RelativeLayout.ALIGN_PARENT_TOP else RelativeLayout.ALIGN_PARENT_BOTTOM)
        layoutParam.addRule(RelativeLayout.CENTER_HORIZONTAL)
        layoutParam.height = height


        if (mNativeParent != null) {
            // A view can have only one parent, so it is detached from any earlier wrapper before
            // addView puts it into the new one; without this, addView would throw.
            if (mNativeParent!!.parent != null) {
                (mNativeParent!!.parent as ViewGroup).removeView(mNativeParent)
            }

            mNativeInterstitialView!!.setBackgroundColor(Color.TRANSPARENT)
            mNativeParent!!.visibility = View.VISIBLE


            val relativeLayout = RelativeLayout(mActivity)
            relativeLayout.setBackgroundColor(Color.TRANSPARENT)
            relativeLayout.addView(mNativeParent, layoutParam)
            getAdsContainer().addView(relativeLayout)

            showAd()
        }
    }

    /**
     * The loader and ad data are destroyed only after the SDK reported a show. A loaded but
     * unshown ad survives a hide and can still be shown later.
     */
    override fun HideChannelAds() {
        ThreadUtils.runOnUIThread {
            LogUtil.LogError("oppo-NativeExpressADView HideChannelAds")
            if (isShow) {
                mPictureTextAdLoad?.destroyAd()
                mPictureTextExpressAd?.release()
                mPictureTextExpressAd = null
                mPictureTextAdLoad = null
            }
            super.HideChannelAds()
        }
    }

    /**
     * The SDK may return several ads, but only index 0 is kept and the rest are released at once.
     */
    private val iNativeAdListener = object : INativeAdvanceLoadListener {
        override fun onAdSuccess(adViewList: MutableList<out INativeAdvanceData>) {
            val info = GetAdsInfo()
            LogUtil.Log("oppo NativeExpressADView onADLoaded:$info")
            for (i in 0 until adViewList.size) {
                if (i == 0) {
                    // An ad still held from an earlier load is released before it is replaced.
                    mPictureTextExpressAd?.release()
                    mPictureTextExpressAd = adViewList[0]
                    val creativeType = mPictureTextExpressAd!!.getCreativeType()
                    if (creativeType == 13) {
                        LogUtil.Log("oppo NativeExpressADView ad type is VIDEO")
                    }
                    mPictureTextExpressAd!!.setInteractListener(mAdListener)
                    isLoaded = true
                    adListener.onAdLoaded(info)
                } else adViewList[i].release()
            }

            // With an empty list the loop does nothing, so a failure is reported whenever isLoaded
            // is still false.
            if (!isLoaded) {
                adListener.onAdFailedToLoad(
                    String.format(
                        "adUnitId:%s_errMsg:%s", mAdUnitId,
                        "load data is null or type error"
                    )
                )
                LogUtil.Log("oppo NativeExpressADView onAdFailed: adViewList is null")
                return
            }
        }

        // Clearing isLoaded makes IsLoaded fail even while older ad data is still held.
        override fun onAdFailed(errorCode: Int, errorMsg: String) {
            val errMsg = "oppo- NativeExpressADView: $mAdUnitId" + " -> onNoAD, error code: $errorCode" +
                    " -- msg: $errorMsg"
            LogUtil.LogError(errMsg)
            isLoaded = false
            adListener.onAdFailedToLoad(errMsg)
        }
    }

    /**
     * Set on each kept ad in onAdSuccess, and forwards clicks and shows to the channel listener.
     */
    var mAdListener: INativeAdvanceInteractListener = object :
        INativeAdvanceInteractListener {
        override fun onClick() {
            LogUtil.Log("oppo NativeExpressADView onAdClicked:");
            adListener.onAdClick("")
        }

        // A show marks the ad as used: isLoaded becomes false and isShow true, which lets
        // HideChannelAds free the SDK objects.
        override fun onShow() {
            isLoaded = false;
            isShow = true
            LogUtil.Log("oppo NativeExpressADView onAdOpened")
            adListener.onAdOpening("onAdOpening")
            // For type 1, the parent is raised above its sibling views so the ad is drawn on top.
            if (mNativeType == 1) {
                mNativeParent!!.bringToFront();
            }
        }

        // Interaction errors are only logged, and the channel listener is not told about them.
        override fun onError(code: Int, msg: String) {
            LogUtil.Log("oppo NativeExpressADView=> onError code =$code,msg =$msg")
        }
    }

}
