/*
 * Wraps the SDK reward video ad and forwards its callbacks to the shared adListener.
 * CreateChannelAds and LoadChannelAds each create a fresh RewardVideoAd that uses one listener
 * object; a successful load sets isLoaded and stamps loadTime. IsLoaded also requires the SDK to
 * report ready and the load to be under an hour old. ShowChannelAds plays a loaded ad or else
 * starts a new load. Playback start or a play error sets isShow, which HideChannelAds needs before
 * it destroys the ad and reports onAdClosed.
 */
package com.tencent.ad.oppo.channelAds

import android.app.Activity
import com.heytap.msp.mobad.api.ad.RewardVideoAd
import com.heytap.msp.mobad.api.listener.IRewardVideoAdListener
import com.tencent.ad.interfaces.MChannelAdsListener
import com.tencent.ad.oppo.channelAds.common.ChannelAdsBase
import com.tencent.utils.LogUtil
import com.tencent.utils.ThreadUtils

class RewardBasedVideo

constructor(activity: Activity, _adListener: MChannelAdsListener) :
    ChannelAdsBase(activity, _adListener) {
    private var mVideoAD: RewardVideoAd? = null
    // Time of the last successful load in milliseconds, checked by IsLoaded.
    var loadTime = 0L;
    // Set by the first onReward and cleared on load and on hide, so further onReward calls in
    // between are ignored.
    var isReward = false;
    // One listener instance is shared by every RewardVideoAd that CreateVideoAD builds.
    var iRewardVideoAdListener = object : IRewardVideoAdListener {
        override fun onVideoPlayError(msg: String) {
            val errorStr = "oppo- RewardVideo onVideoPlayError"
            // A play error sets isShow so a later hide still tears down, and it is reported
            // through the same completion callback as a finished video.
            isShow = true
            adListener.onVideoCloseAfterComplete(errorStr)
        }

        override fun onVideoPlayComplete() {
            adListener.onVideoCloseAfterComplete("oppo- RewardVideo onVideoPlayComplete")
        }

        override fun onVideoPlayClose(time: Long) {
            // Both the video close and the landing page close hide; after the first teardown
            // isShow is false, so a second call only runs the base hide.
            HideChannelAds()
        }

        override fun onLandingPageClose() {
            HideChannelAds()
        }

        override fun onLandingPageOpen() {
            LogUtil.LogError("oppo- RewardVideo  onLandingPageOpen")
        }

        override fun onVideoPlayStart() {
            isShow = true
            isLoaded = false
            adListener.onAdOpening("Opening")
            LogUtil.Log("oppo- RewardVideo Opened")

        }

        override fun onReward(vararg objects: Any?) {
            LogUtil.Log("oppo-RewardVideo onReward->" + GetAdsInfo())
            if (isReward) return
            isReward = true;
            adListener.onAdRewarded(mAdUnitId!!)
        }

        override fun onAdFailed(code: Int, msg: String) {
            LogUtil.LogError("oppo- RewardVideo onError2:" + mAdUnitId + ", error code " + code + " -- msg: " + msg)
            isLoaded = false
            adListener.onAdFailedToLoad(msg)
        }

        override fun onAdClick(time: Long) {
            LogUtil.LogError("oppo- RewardVideo onAdClick")
            adListener.onAdClick("")
        }

        override fun onAdSuccess() {
            // A success that arrives after the ad object was destroyed and cleared is ignored.
            if (mVideoAD == null) return;
            var msg = "oppo- RewardVideo load Success:$mAdUnitId"
            isLoaded = true
            loadTime = System.currentTimeMillis()
            adListener.onAdLoaded(msg)
            LogUtil.Log(msg)
        }

        override fun onAdFailed(msg: String) {

            var detail = mAdUnitId + ", error msg: " + msg
            val error = "oppo- RewardVideo onError:$detail"
            LogUtil.LogError(error)
            isLoaded = false
            adListener.onAdFailedToLoad(error)
        }

    }
    override fun getAdWrapper(): Any? {
        return mVideoAD
    }

    override fun CreateChannelAds(adUnitId: String) {
        super.CreateChannelAds(adUnitId)
        LogUtil.LogError("oppo-创建 RewardVideo adUnitId=${mAdUnitId}")
        CreateVideoAD()
    }

    override fun MediationAdapterClassName(): String? {
        return null
    }

    // The old ad is destroyed at once, while the new one is created on the UI thread.
    fun CreateVideoAD() {
        mVideoAD?.destroyAd()
        ThreadUtils.runOnUIThread {
            mVideoAD = RewardVideoAd(mActivity, mAdUnitId, iRewardVideoAdListener)
        }
    }

    override fun LoadChannelAds() {
        // Resetting the flag lets the next ad report a reward again.
        isReward = false
        LogUtil.Log("oppo- RewardVideo Load adUnitId ${mAdUnitId}")
        ThreadUtils.runOnUIThread {
            CreateVideoAD()
            mVideoAD!!.loadAd()
        }
    }

    override fun IsLoaded(): Boolean {
        // The window is 3,600,000 ms, e.g. a load at t is valid at t + 59 minutes but not at t +
        // 61 minutes.
        if (mVideoAD != null) {
            if (mVideoAD!!.isReady && isLoaded) {
                // A loaded ad is only considered valid for one hour
                if (System.currentTimeMillis() - loadTime < 60 * 60 * 1000L) {
                    return true
                }
            }
        }
        return false;
    }

    override fun ShowChannelAds() {
        ThreadUtils.runOnUIThread {


            // When not loaded, a new load starts instead and nothing is shown.
            if (isLoaded) {
                // The SDK's private impl field is read by reflection only to log its value.
                val field = mVideoAD!!.javaClass.getDeclaredField("mRewardVideoAdImpl")
                field.isAccessible = true // 设置私有字段可访问
                val value = field.get(mVideoAD) // 获取字段的值
                if (value != null) {
                    LogUtil.Log("oppo-RewardVideo_Impl: $value")
                }
                LogUtil.Log("oppo RewardVideo ShowChannelAds:" + mAdUnitId)
                adListener.onAdStarted("")
                mVideoAD!!.showAd();
            } else {
                LoadChannelAds()
                LogUtil.Log("oppo RewardVideo   show error need load.")
            }
        }


    }

    override fun HideChannelAds() {
        ThreadUtils.runOnUIThread {
            // The base hide runs on every call, but teardown and onAdClosed only happen once
            // isShow has been set.
            super.HideChannelAds()
            if (isShow) {
                isReward = false;
                isShow = false
                isLoaded = false
                if (mVideoAD != null) {
                    mVideoAD!!.destroyAd()
                    mVideoAD = null
                }
                val msg = GetAdsInfo()
                LogUtil.Log("oppo-RewardVideo Close mAdUnitId: $mAdUnitId,mes:$msg")
                adListener.onAdClosed(msg)

            }
        }

    }

    override fun CustomizeMethod() {}


}
