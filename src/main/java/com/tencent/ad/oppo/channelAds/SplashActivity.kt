/*
 * Wraps the OPPO splash ad SDK for the channel ads client. CreateChannelAds records the unit id
 * and reads the screen orientation, then LoadChannelAds builds either a portrait SplashAd or a
 * landscape LandSplashAd on the UI thread. The SDK callbacks in mISplashAdListener then drive the
 * loaded and shown flags and forward events to the listener. onAdLoaded is reported from the SDK's
 * show callback rather than from a separate load step, and ShowChannelAds itself creates no view.
 * Dismissal, hide and destroy all release whichever ad object is held, and closed is reported once
 * per shown ad.
 */
package com.tencent.ad.oppo.channelAds

import android.app.Activity
import com.heytap.msp.mobad.api.ad.LandSplashAd
import com.heytap.msp.mobad.api.ad.SplashAd
import com.heytap.msp.mobad.api.listener.ISplashAdListener
import com.heytap.msp.mobad.api.params.SplashAdParams
import com.tencent.ad.interfaces.MChannelAdsListener
import com.tencent.ad.oppo.channelAds.common.ChannelAdsBase
import com.tencent.utils.LogUtil
import com.tencent.utils.ThreadUtils
import com.umeng.Infrastructure.Utils.Native.DeviceHelper

/**
 * <p>Description: oppo开屏广告</p>
 */
class SplashActivity(activity: Activity, _adListener: MChannelAdsListener) : ChannelAdsBase(activity, _adListener) {
    //广告是否已经被点击
    var adClick = false
    //广告方向是否为竖屏
    var isPortrait = false
    //OPPO开屏横屏广告
    protected var mLandSplashAd: LandSplashAd? = null
    //OPPO开屏竖屏广告
    protected var mSplashView: SplashAd? = null
    //开屏广告接口
    var mISplashAdListener: ISplashAdListener = object : ISplashAdListener {
        // Either show overload may fire. The isShow guard lets onAdLoaded reach the listener once
        // per load, because LoadChannelAds resets the flag to false before building the ad.
        override fun onAdShow() {
            setLoaded(true)
            LogUtil.Log("oppo-Splash onAdShow1 Success ${GetAdsInfo()}")
            if (!isShow()) {
                setShow(true)
                adListener.onAdLoaded("")
            }
        }

        // Dismissal goes through HideChannelAds, which destroys the ad and reports closed only
        // while the shown flag is set.
        override fun onAdDismissed() {
            LogUtil.LogError("oppo-SplashAd onAdDismissed")
            HideChannelAds()
        }

        // Clearing the loaded flag makes IsLoaded return false after a failure; the listener
        // receives the composed message.
        override fun onAdFailed(info: String) {
            setLoaded(false)
            var errorInfo: String = "oppo-SplashAd LoadSplashADFail, info:$info"
            LogUtil.LogError(errorInfo)
            adListener.onAdFailedToLoad(errorInfo)
        }

        override fun onAdFailed(eCode: Int, info: String) {
            // The code is formatted into the message, e.g. code 5 with info "x" gives "...eCode=5,
            // info:x".
            var errorInfo: String = "oppo-SplashAd LoadSplashADFail, eCode=%d, info:%s".format(eCode, info)
            LogUtil.LogError(errorInfo)
            adListener.onAdFailedToLoad(errorInfo)
        }

        override fun onAdClick() {
            adListener.onAdClick("")
            LogUtil.LogError("oppo-SplashAd onADClicked")
            adClick = true
        }

        override fun onAdShow(info: String) {
            setLoaded(true)
            LogUtil.Log("oppo-SplashAd2 onAdShow")
            if (!isShow()) {
                setShow(true)
                adListener.onAdLoaded("")
            }
        }
    }

    /**
     * Returns the portrait ad when one exists, else the landscape one, else null.
     */
    override fun getAdWrapper(): Any? = mSplashView ?: mLandSplashAd

    override fun CustomizeMethod() {
    }

    override fun CreateChannelAds(adUnitId: String) {
        super.CreateChannelAds(adUnitId)
        // Orientation value 0 is treated as portrait. It chooses which SDK class LoadChannelAds
        // builds, so it must be set before loading.
        isPortrait = DeviceHelper.GetDeviceInfo().ScreenOrientation == 0
        LogUtil.Log("oppo-SplashAd CreateChannelAds:$mAdUnitId")
    }

    override fun ShowChannelAds(obj: Array<Any?>?) {
    }

    override fun DestroyChannelAds() {
        super.DestroyChannelAds()
        LogUtil.Log("oppo-SplashAd DestroyChannelAds:$mAdUnitId")
        // Hide is queued first while the shown flag may still be set, so the listener can get
        // onAdClosed; the ad fields are then released in any case.
        ThreadUtils.runOnUIThread({
            if (mSplashView != null || mLandSplashAd != null)
                HideChannelAds()
            // An ad that never reported a show is destroyed here.
            mSplashView?.destroyAd()
            mSplashView = null
            mLandSplashAd?.destroyAd()
            mLandSplashAd = null
        })
    }

    override fun LoadChannelAds() {
        // Runs on the caller's thread before the posted block, so IsLoaded is already false while
        // the new ad is being built.
        setLoaded(false)
        ThreadUtils.runOnUIThread({
            setShow(false)

            LogUtil.Log("oppo-SplashAd LoadChannelAds:$mAdUnitId--方向:${if (isPortrait) "竖屏" else "横屏"}")

            adListener.onAdStarted("")

            // The SDK gets a fetch timeout of 3000 ms and is asked to show its preload page.
            var params = SplashAdParams.Builder()
                    .setFetchTimeout(3000L)
                    .setShowPreLoadPage(true)
                    .build()

            if (isPortrait) {
                // A previous ad of the same orientation is destroyed before its replacement is
                // created, so the field never holds a stale instance.
                mSplashView?.destroyAd()
                mSplashView = null
                mSplashView = SplashAd(mActivity, mAdUnitId, mISplashAdListener, params)
            } else {
                mLandSplashAd?.destroyAd()
                mLandSplashAd = null
                mLandSplashAd = LandSplashAd(mActivity, mAdUnitId, mISplashAdListener, params)
            }
        })
    }

    override fun IsLoaded(): Boolean {
        return isLoaded()
    }

    override fun MediationAdapterClassName(): String? {
        return null
    }

    /**
     * Only reports onAdOpening to the listener on the UI thread.
     */
    override fun ShowChannelAds() {
        ThreadUtils.runOnUIThread({
            adListener.onAdOpening("")

            LogUtil.Log("oppo-SplashAd ShowChannelAds:$mAdUnitId--方向:${if (isPortrait) "竖屏" else "横屏"}")
        })
    }

    override fun HideChannelAds() {
        // The logged flag is read on the calling thread; the check that decides anything is
        // repeated inside the UI block.
        LogUtil.Log("oppo-SplashAd HideChannelAds:$mAdUnitId - ${isShow()} ")
        ThreadUtils.runOnUIThread({
            // With the shown flag clear, nothing is destroyed and no close is reported, so
            // repeated hides are harmless no-ops.
            if (isShow()) {

                mSplashView?.run {
                    destroyAd()
                    mSplashView = null
                }

                mLandSplashAd?.run {
                    destroyAd()
                    mLandSplashAd = null
                }

                setLoaded(false)
                setShow(false)
                adListener.onAdClosed(GetAdsInfo())
            }
        })
    }
}
