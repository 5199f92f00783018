/*
 * Wraps the ad SDK's interstitial so a unit can be created, loaded, shown once and closed, with
 * every SDK call posted to the UI thread. CreateChannelAds and LoadChannelAds both go through
 * CreateVideoAD, which makes the SDK object lazily. The listener callbacks then set isLoaded and
 * isShow and pass events on to adListener. ShowChannelAds shows the ad only when isLoaded is set,
 * and otherwise starts a load instead. After a shown ad closes, HideChannelAds destroys the SDK
 * object and clears both flags, so the next load creates a fresh one.
 */
package com.tencent.ad.oppo.channelAds

import android.app.Activity

import com.heytap.msp.mobad.api.listener.IInterstitialAdListener
import com.tencent.ad.interfaces.MChannelAdsListener
import com.tencent.ad.oppo.channelAds.common.ChannelAdsBase
import com.tencent.utils.LogTag
import com.tencent.utils.LogUtil
import com.tencent.utils.ThreadUtils

import java.lang.reflect.Field

class InterstitialAd(activity: Activity, adListener: MChannelAdsListener) : ChannelAdsBase(activity, adListener) {

    /**
     * onAdShow clears isLoaded so the same load cannot be shown twice. It also sets isShow, so a
     * later hide destroys the object and reports onAdClosed.
     */
    private val mAdListener: IInterstitialAdListener = object : IInterstitialAdListener {
        override fun onAdShow() {
            isShow = true
            isLoaded = false
            adListener.onAdOpening("onAdOpening")
            LogUtil.Log(this, LogTag.ADS, "oppo-InterstitialAd onAdOpened mAdUnitId:$mAdUnitId")
        }

        override fun onAdFailed(msg: String) {
            isLoaded = false
            LogUtil.LogError(this, LogTag.ADS, "oppo-InterstitialAd onNoAD2  mAdUnitId：$mAdUnitId,error:$msg")
            adListener.onAdFailedToLoad(String.format("adUnitId:%s_errMsg:%s", mAdUnitId, msg))
        }

        // The code is turned into text, giving adUnitId:<id>_errCode:<code>_errMsg:<msg>.
        override fun onAdFailed(code: Int, msg: String) {
            isLoaded = false
            LogUtil.LogError(this, LogTag.ADS, "oppo-InterstitialAd onNoAD2  mAdUnitId：$mAdUnitId, Code:$code,error:$msg")
            adListener.onAdFailedToLoad(String.format("adUnitId:%s_errCode:%s_errMsg:%s", mAdUnitId, code.toString(), msg))
        }

        override fun onAdClick() {
            LogUtil.Log(this, LogTag.ADS, "oppo-InterstitialAd onADClicked.")
            adListener.onAdClick("")
        }

        // The text from GetAdsInfo is what onAdLoaded receives.
        override fun onAdReady() {
            isLoaded = true
            val msg = GetAdsInfo()
            LogUtil.Log(this, LogTag.ADS, "oppo-InterstitialAd load onAdReady mAdUnitId：$mAdUnitId")
            adListener.onAdLoaded(msg)
        }

        // A user close takes the same path as an explicit hide, which reports onAdClosed because
        // onAdShow set isShow.
        override fun onAdClose() {
            LogUtil.Log(this, LogTag.ADS, "oppo-InterstitialAd onADClosed：$mAdUnitId")
            HideChannelAds()
        }
    }

    /**
     * Null before creation and after each destroy or hide of a shown ad; getAdWrapper returns it.
     */
    private var mInterstitialAd: com.heytap.msp.mobad.api.ad.InterstitialAd? = null

    override fun getAdWrapper(): Any? {
        return mInterstitialAd
    }

    /**
     * The SDK object is queued for creation here rather than on first load.
     */
    override fun CreateChannelAds(adUnitId: String) {
        super.CreateChannelAds(adUnitId)
        LogUtil.Log(this, LogTag.ADS, "oppo-Create InterstitialAd:nodeId= adUnitId=$adUnitId")
        CreateVideoAD()
    }

    /**
     * The SDK object is created at most once until a hide or destroy destroys it. The creation
     * runs later on the UI thread, so mInterstitialAd may still be null when this returns.
     */
    private fun CreateVideoAD() {
        if (mInterstitialAd == null) {
            ThreadUtils.runOnUIThread {
                // Checked again, as an earlier queued task may have created it.
                if (mInterstitialAd == null) {
                    mInterstitialAd = com.heytap.msp.mobad.api.ad.InterstitialAd(mActivity, mAdUnitId)
                    mInterstitialAd!!.setAdListener(mAdListener)
                }
            }
        }
    }

    override fun LoadChannelAds() {
        LogUtil.Log(this, LogTag.ADS, "oppo-InterstitialAd_load Ad:$mAdUnitId")
        CreateVideoAD()
        // loadAd dereferences mInterstitialAd with !!, so the creation task from CreateVideoAD
        // must already have run by the time this task executes.
        ThreadUtils.runOnUIThread {
            mInterstitialAd!!.loadAd()
        }
    }

    /**
     * Only the flag is checked. Hiding a shown ad and DestroyChannelAds both clear it when they
     * drop the SDK object.
     */
    override fun IsLoaded(): Boolean {
        return isLoaded
    }

    override fun MediationAdapterClassName(): String? {
        return null
    }

    override fun ShowChannelAds() {

        LogUtil.Log("oppo-InterstitialAd_show: $mAdUnitId")
        ThreadUtils.runOnUIThread(Runnable {
            // When nothing is loaded, a show request turns into a load, and the caller must call
            // show again after onAdLoaded.
            if (isLoaded) {
                // read the SDK's internal implementation object for logging
                val implField: Field = mInterstitialAd!!.javaClass.getDeclaredField("mInterstitialAdImpl")
                implField.setAccessible(true)
                val impl: Any? = implField.get(mInterstitialAd!!)
                if (impl != null) {
                    LogUtil.Log("oppo-InterstitialAd_Wrapper: $impl")
                }

                // onAdStarted is sent before the SDK show call, ahead of the onAdOpening that
                // onAdShow sends.
                adListener.onAdStarted("")
                mInterstitialAd!!.showAd()
            } else {
                LoadChannelAds()
            }
        })
    }

    /**
     * The array is ignored; this only queues the plain show.
     */
    override fun ShowChannelAds(obj: Array<Any?>?) {
        ThreadUtils.runOnUIThread(Runnable { ShowChannelAds() })


    }

    override fun HideChannelAds() {
        ThreadUtils.runOnUIThread(Runnable {
            val info = GetAdsInfo()
            val msg = String.format("oppo-InterstitialAd Close  mAdUnitId：%s ,mes: %s", mAdUnitId, info)
            LogUtil.Log(msg)
            // Only a shown ad is torn down. A hide on an ad that is loaded but not yet shown
            // leaves it ready to show.
            if (isShow) {
                mInterstitialAd?.destroyAd()
                mInterstitialAd = null
                isLoaded = false
                isShow = false
                adListener.onAdClosed(info)
            }
        })
    }

    override fun DestroyChannelAds() {
        // A shown ad is closed through HideChannelAds; one that was loaded but never shown is
        // destroyed here.
        if (mInterstitialAd != null) HideChannelAds()
        // This runs whether or not an SDK object exists, so isLoaded always ends false after a
        // destroy.
        ThreadUtils.runOnUIThread {
            mInterstitialAd?.destroyAd()
            mInterstitialAd = null
            isLoaded = false
        }
        LogUtil.Log("oppo-InterstitialAd_Destroy:$mAdUnitId")
    }

    override fun CustomizeMethod() {
    }

}
