/*
 * Wraps an OPPO native template ad so it can be shown either centred over a grey backdrop or as a
 * banner pinned to the top or bottom of the ads container. LoadChannelAds builds the
 * RelativeLayout backdrop and starts a load, and the SDK listener then updates the loaded and
 * shown flags and forwards each event to adListener. A show call attaches the backdrop to
 * getAdsContainer(), adds the SDK's ad view and calls render(). After onRenderSuccess, a
 * main-thread coroutine watches whether the ad view stays visible. HideChannelAds does the
 * teardown, gated by isShow() or tryShow, and reports onAdClosed only when onAdShow had fired.
 */
package com.tencent.ad.oppo.channelAds

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import com.heytap.msp.mobad.api.ad.NativeTempletAd
import com.heytap.msp.mobad.api.listener.INativeTempletAdListener
import com.heytap.msp.mobad.api.params.INativeTempletAdView
import com.heytap.msp.mobad.api.params.NativeAdError
import com.tencent.ad.interfaces.MChannelAdsListener
import com.tencent.ad.oppo.channelAds.common.ChannelAdsBase
import com.tencent.utils.LogUtil
import com.tencent.utils.ThreadUtils
import android.widget.RelativeLayout
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class NativeTemplet(activity: Activity, listener: MChannelAdsListener) :
    ChannelAdsBase(activity, listener) {
    /**
     * Backdrop and parent of the ad view. CreateNativeView creates it when it is null, teardown
     * sets it back to null, and IsLoaded requires it to be non-null.
     */
    protected var mNativeInterstitialView: ViewGroup? = null
    private var mNativeTempletAd: NativeTempletAd? = null
    /**
     * Holds the first view delivered by onAdSuccess. The show paths dereference it with !!, so a
     * show must follow a successful load.
     */
    private var mINativeTempletAdView: INativeTempletAdView? = null
    protected var mLayoutParams: RelativeLayout.LayoutParams? = null
    /**
     * Set by showBannerAd and cleared only in the isShow() branch of HideChannelAds. While it is
     * set, checkViewContent returns at once, so banners are never polled.
     */
    private var isBanner = false;
    /**
     * Handle to the polling coroutine. It lets checkViewContent keep to one active loop and lets
     * HideChannelAds cancel that loop.
     */
    private var checkViewContentCoroutine: Job? = null
    /**
     * Set on render success, on failShow and by DestroyChannelAds. It lets HideChannelAds tear
     * down before onAdShow has arrived, and it keeps the polling loop alive.
     */
    private var tryShow = false
    override fun getAdWrapper(): Any? {
        return mNativeTempletAd
    }

    override fun GetAdView(): ViewGroup? {
        return mNativeInterstitialView
    }

    override fun CreateChannelAds(adUnitId: String) {
        super.CreateChannelAds(adUnitId)
    }

    /**
     * Any earlier SDK ad is destroyed before a new one replaces it, so its views and callbacks do
     * not outlive the reload. The new instance starts loading straight away through loadAd.
     */
    private fun initNativeTempletAd() {
        if (mNativeTempletAd != null) {
            mNativeTempletAd?.destroyAd()
        }
        mNativeTempletAd = null
        mNativeTempletAd = NativeTempletAd(
            mActivity,
            mAdUnitId,
            null,
            object : INativeTempletAdListener {
                override fun onAdSuccess(iNativeTempletAdViewList: List<INativeTempletAdView>?) {
                    // A null or empty list counts as a failed load. Only the first view is kept;
                    // any others are ignored.
                    if (iNativeTempletAdViewList != null && iNativeTempletAdViewList.size > 0) {
                        mINativeTempletAdView = iNativeTempletAdViewList[0]
                        setLoaded(true)
                        val msg = "oppo NativeTemplet onADLoaded: ${mAdUnitId}"
                        LogUtil.Log(msg)
                        adListener.onAdLoaded(msg)
                    } else {
                        setLoaded(false)
                        adListener.onAdFailedToLoad("onAdFailedToLoad")
                    }
                }

                override fun onAdFailed(aderror: NativeAdError?) {
                    val errMsg =
                        "oppo- NativeTemplate: ${mAdUnitId} -> onNoAD, error code: ${aderror!!.code} -- msg: ${aderror.msg}"
                    LogUtil.LogError(errMsg)
                    setLoaded(false)
                    adListener.onAdFailedToLoad(errMsg)
                }

                override fun onAdClick(iNativeTempletAdView: INativeTempletAdView?) {
                    LogUtil.Log("oppo NativeTemplet onAdClicked:")
                    adListener.onAdClick("onAdClick")
                }

                override fun onAdShow(iNativeTempletAdView: INativeTempletAdView?) {
                    LogUtil.Log("oppo NativeTemplet onAdOpened")
                    setShow(true)
                    // Loaded is cleared once the ad shows, so IsLoaded becomes false and the next
                    // ShowChannelAds(obj) starts a fresh load instead of reusing the consumed
                    // view.
                    setLoaded(false)
                    adListener.onAdOpening("onAdOpened")
                }

                override fun onAdClose(iNativeTempletAdView: INativeTempletAdView?) {
                    LogUtil.Log("oppo NativeTemplet onAdClosed")
                    HideChannelAds()
                }

                override fun onRenderSuccess(view: INativeTempletAdView?) {
                    // From here on, HideChannelAds will tear down even before onAdShow, and the
                    // polling loop is allowed to run.
                    tryShow = true
                    LogUtil.Log("oppo NativeTemplet onRenderSuccess")
                    setLoaded(false)
                    checkViewContent()
                }

                override fun onRenderFailed(adError: NativeAdError?, view: INativeTempletAdView?) {

                    val errMsg =
                        "oppo- NativeTemplet: ${mAdUnitId} -> onRenderFailed, error code: ${adError?.code} -- msg: ${adError?.msg}"
                    // Through failShow, tryShow is set, so HideChannelAds removes the views even
                    // though the ad was never shown.
                    failShow(errMsg)
                }
            })
        mNativeTempletAd?.loadAd()
    }

    override fun LoadChannelAds() {
        ThreadUtils.runOnUIThread {
            LogUtil.Log("oppo NativeTemplet LoadChannelAds : ${mAdUnitId}")
            CreateNativeView()
            initNativeTempletAd()
        }

    }

    override fun ShowChannelAds() {
        LogUtil.Log("vivo-NativeTemplet ShowChannelAds ${mAdUnitId}")
        // This is the centred variant. It uses mLayoutParams from CreateNativeView and keeps the
        // grey backdrop.
        if (IsLoaded()) {
            ThreadUtils.runOnUIThread {
                LogUtil.Log("oppo NativeTemplet ShowChannelAds ")
                mNativeInterstitialView!!.visibility = View.VISIBLE
                // The backdrop is detached from any earlier parent first, because Android's
                // addView throws when the child already has a parent.
                if (mNativeInterstitialView!!.parent != null) {
                    (mNativeInterstitialView!!.parent as ViewGroup).removeView(
                        mNativeInterstitialView
                    )
                }
                getAdsContainer().addView(mNativeInterstitialView)
                mNativeInterstitialView!!.addView(mINativeTempletAdView!!.adView, mLayoutParams)
                mINativeTempletAdView!!.render()
            }
        } else {
            LogUtil.LogError("oppo-NativeTemplet " + mAdUnitId + " 没有加载成功");
        }
    }

    override fun ShowChannelAds(obj: Array<Any?>?) {
        LogUtil.Log("vivo-NativeTemplet ShowChannelAds2 ${mAdUnitId}")
        super.ShowChannelAds(obj)
        // obj is expected as ["Banner", top: Boolean, customHeight: Int]. For example, ["Banner",
        // false, 150] pins a 150-pixel-high slot to the bottom centre. When loaded, any other
        // first string does nothing. When not loaded, any string triggers a load instead of a
        // show.
        if (obj != null && obj.size > 0 && obj[0] is String) {
            if (IsLoaded()) {
                if (obj[0] == "Banner") {
                    ThreadUtils.runOnUIThread {
                        showBannerAd(obj[1] as Boolean, (obj[2] as Int))
                    }
                }
            } else {
                LoadChannelAds()
            }

        }

    }

    private fun showBannerAd(top: Boolean, customHeight: Int) {
        try {
            isBanner = true;
            val layoutParams = RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            // top = true aligns the slot to the container's top edge; false aligns it to the
            // bottom edge.
            layoutParams.addRule(if (top) RelativeLayout.ALIGN_PARENT_TOP else RelativeLayout.ALIGN_PARENT_BOTTOM)
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL)
            // The banner replaces the 170-alpha grey dim set in CreateNativeView with a
            // transparent background, so the content around the banner stays visible.
            mNativeInterstitialView!!.setBackgroundColor(Color.TRANSPARENT)
            showAd(layoutParams, customHeight)
        } catch (ex: Exception) {
            failShow("oppo- NativeTemplet: ${mAdUnitId} -> banner show failed: $ex")
        }

    }

    private fun showAd(
        layoutParams: RelativeLayout.LayoutParams,
        customHeight: Int
    ) {
        ThreadUtils.runOnUIThread {
            try {
                mNativeInterstitialView!!.visibility = View.VISIBLE
                if (mNativeInterstitialView!!.parent != null) {
                    (mNativeInterstitialView!!.parent as ViewGroup).removeView(
                        mNativeInterstitialView
                    )
                }
                getAdsContainer().addView(mNativeInterstitialView)
                // A customHeight of 0 or more fixes the slot height. The ad view goes into an
                // extra transparent RelativeLayout sized by layoutParams, so 150 gives a wrapper
                // 150 pixels high. A negative value such as -1 leaves the height at WRAP_CONTENT
                // and adds the ad view directly.
                if (customHeight >= 0) {
                    layoutParams.height = customHeight
                    val relativeLayout = RelativeLayout(mActivity.applicationContext)
                    relativeLayout.setBackgroundColor(Color.TRANSPARENT)
                    mNativeInterstitialView!!.addView(relativeLayout, layoutParams)
                    relativeLayout.addView(mINativeTempletAdView!!.adView)
                } else {
                    mNativeInterstitialView!!.addView(mINativeTempletAdView!!.adView, layoutParams)
                }
                mINativeTempletAdView!!.render()
            } catch (ex: Exception) {
                failShow("oppo- NativeTemplet: ${mAdUnitId} -> show failed: $ex")
            }
        }
    }

    /**
     * Tears down an ad that failed to show, so no backdrop is left on screen, and reports the
     * failure.
     */
    private fun failShow(errMsg: String) {
        LogUtil.LogError(errMsg)
        tryShow = true
        HideChannelAds()
        // A failure to show reaches the listener as a load failure, so callers see one failure
        // callback for both cases.
        adListener.onAdFailedToLoad(errMsg)
    }


    override fun HideChannelAds() {
        LogUtil.Log("oppo -NativeTemplet HideChannelAds : " + isShow())
        ThreadUtils.runOnUIThread {
            // tryShow covers an ad that has not reported onAdShow but is still torn down: one that
            // has rendered, failed to show or is destroyed. Clearing it also ends the
            // checkViewContent loop.
            if (isShow() || tryShow) {
                tryShow = false
                if (mNativeInterstitialView != null) {
                    mNativeInterstitialView?.removeAllViews()
                    mNativeInterstitialView?.visibility = View.GONE
                    if (mNativeInterstitialView?.parent != null) {
                        (mNativeInterstitialView?.parent as ViewGroup).removeView(
                            mNativeInterstitialView
                        )
                    }
                    // Once this is null, IsLoaded returns false, and the next LoadChannelAds
                    // builds a new backdrop.
                    mNativeInterstitialView = null
                    LogUtil.Log("oppo -NativeTemplet HideChannelAds 已销毁mNativeInterstitialView")
                }

                if (mNativeTempletAd != null) {
                    mNativeTempletAd?.destroyAd()
                    mNativeTempletAd = null
                }

                if (mINativeTempletAdView != null) {
                    // The ad view is hidden before destroy(), and only after the SDK ad itself has
                    // been destroyed.
                    if (mINativeTempletAdView!!.adView != null) {
                        mINativeTempletAdView!!.adView.visibility = View.GONE
                    }
                    mINativeTempletAdView!!.destroy()
                    mINativeTempletAdView = null
                }
            }
            // The flags reset and onAdClosed fires only if onAdShow had set the shown flag. A
            // teardown after a failed render therefore ends without a close event; the only report
            // is the one failShow sends.
            if (isShow()) {
                isBanner = false
                setShow(false);
                setLoaded(false);
                // The polling coroutine is cancelled only here, on the shown path. Otherwise the
                // loop stops on its own once tryShow is false.
                if (checkViewContentCoroutine != null && checkViewContentCoroutine!!.isActive) {
                    checkViewContentCoroutine?.cancel()
                    checkViewContentCoroutine = null
                }
                adListener.onAdClosed(GetAdsInfo())
            }
        }
    }

    override fun DestroyChannelAds() {
        // Without an ad instance there is nothing to tear down or report. One that was never
        // shown is torn down too.
        if (mNativeTempletAd != null) {
            tryShow = true
            HideChannelAds()
        }
    }

    override fun IsLoaded(): Boolean {
        // Both the loaded flag and the backdrop are required. After any teardown, this stays false
        // until a new load creates a backdrop and succeeds.
        return isLoaded() && mNativeInterstitialView != null
    }

    override fun CustomizeMethod() {
    }

    override fun MediationAdapterClassName(): String {
        return "";
    }

    private fun CreateNativeView() {
        ThreadUtils.runOnUIThread {
            if (mNativeInterstitialView == null) {
                mNativeInterstitialView = RelativeLayout(mActivity.applicationContext)
                mNativeInterstitialView!!.visibility = View.GONE
                // An alpha of 170 out of 255 gives a grey dim about two thirds opaque behind the
                // centred ad.
                val bgColor = Color.argb(170, 99, 99, 99)
                mNativeInterstitialView!!.setBackgroundColor(bgColor)
            }
            if (mLayoutParams == null) {
                mLayoutParams = RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT
                )
                // These default parameters centre the ad inside the backdrop. They are created
                // once and reused on every centred show.
                mLayoutParams!!.addRule(RelativeLayout.CENTER_IN_PARENT)
            }
        }

    }

    /**
     * Polls from a coroutine on the main thread and is skipped for banners. The first check runs
     * 500 ms after render, then every 300 ms until HideChannelAds clears tryShow.
     */
    private fun checkViewContent() {
        if (isBanner) return;
        if (checkViewContentCoroutine != null && checkViewContentCoroutine!!.isActive) {
            return
        }

        // isValid is a single strike that is never reset. The first failed check only logs; any
        // later failed check tears down. For example, failures at 500 ms and again at 1100 ms
        // close the ad, even if it was visible at 800 ms.
        var isValid = true
        checkViewContentCoroutine = CoroutineScope(Dispatchers.Main).launch {
            delay(500)
            while (tryShow) {
                // Checks count only while the backdrop itself is shown. If the backdrop is hidden
                // or null, the iteration just waits.
                if (mNativeInterstitialView != null && mNativeInterstitialView!!.isShown) {
                    val nativeTemplateAdView = mINativeTempletAdView?.adView
                    if (nativeTemplateAdView == null || !nativeTemplateAdView.isShown) {
                        // 广告视图连续两次检测不可见时关闭广告
                        if (!isValid) {
                            // This loop runs on the main thread, so the teardown runs at once.
                            ThreadUtils.runOnUIThread {
                                if (mNativeInterstitialView != null) {
                                    mNativeInterstitialView?.removeAllViews()
                                    mNativeInterstitialView?.visibility = View.GONE
                                    if (mNativeInterstitialView?.parent != null) {
                                        (mNativeInterstitialView?.parent as ViewGroup).removeView(
                                            mNativeInterstitialView
                                        )
                                    }
                                    mNativeInterstitialView = null
                                }
                                HideChannelAds()
                            }

                            // The loop stops right after the teardown. HideChannelAds has also
                            // cleared tryShow by then.
                            break
                        } else {
                            isValid = false
                            LogUtil.Log("oppo -NativeTemplet 检测到异常")
                        }

                    }
                }
                // This is the polling interval between checks. The loop condition is re-read after
                // each delay, so clearing tryShow elsewhere stops the loop within 300 ms.
                delay(300)
            }


        }
    }
}
