/*
 * Wraps the ad SDK's banner so it can be reloaded, placed at the top or bottom of a container, and
 * torn down. LoadChannelAds runs on the UI thread. It reuses or creates the container, destroys
 * any earlier SDK banner, then builds and loads a fresh one. The SDK callbacks set isLoaded and
 * isShow and pass events on to the shared listener. ShowChannelAds goes ahead only when a banner
 * is loaded, and it clears the loaded flag before attaching the view, so each load allows one
 * show.
 */
package com.tencent.ad.oppo.channelAds

import android.app.Activity
import android.view.ViewGroup
import android.widget.RelativeLayout

import com.heytap.msp.mobad.api.ad.BannerAd
import com.heytap.msp.mobad.api.listener.IBannerAdListener
import com.tencent.ad.interfaces.MChannelAdsListener
import com.tencent.ad.oppo.channelAds.common.ChannelBannelBase
import com.tencent.utils.LogTag
import com.tencent.utils.LogUtil
import com.tencent.utils.ThreadUtils

class Banner(activity: Activity, listener: MChannelAdsListener?) : ChannelBannelBase(activity, listener) {

    /**
     * Null until createBanner runs, and null again after a hide or reload destroys it;
     * getAdWrapper returns it.
     */
    private var bannerView: BannerAd? = null

    /**
     * The callbacks only update flags and relay events to adListener. onAdClose goes through
     * HideChannelAds, so a user close destroys the banner the same way an explicit hide does.
     */
    private val bannerAdListener: IBannerAdListener = object : IBannerAdListener {
        override fun onAdShow() {
            isShow = true
            LogUtil.Log("oppo-banner onADShow.")
            adListener.onAdOpening("onAdShow")
        }

        override fun onAdFailed(s: String) {
            isLoaded = false
            val msg = String.format("oppo-banner NoAd id: %s, error msg: %s", mAdUnitId, s)
            LogUtil.LogError(this, LogTag.ADS, msg)
            adListener.onAdFailedToLoad(String.format("adUnitId:%s_errMsg:%s", mAdUnitId, s))
        }

        // Both failure overloads clear isLoaded, so IsLoaded turns false. This overload passes on
        // text of the form adUnitId:<id>_errCode:<code>_errMsg:<msg>.
        override fun onAdFailed(i: Int, s: String) {
            isLoaded = false
            val msg = String.format("oppo-banner NoAd2 id: %s, error code: %d", mAdUnitId, i)
            LogUtil.LogError(this, LogTag.ADS, msg)
            adListener.onAdFailedToLoad(String.format("adUnitId:%s_errCode:%d_errMsg:%s", mAdUnitId, i, s))
        }

        override fun onAdClick() {
            LogUtil.Log("oppo-banner onADClicked.")
            adListener.onAdClick("")
        }

        // Setting isLoaded here is what lets ShowChannelAds go ahead.
        override fun onAdReady() {
            isLoaded = true
            adListener.onAdLoaded("")
            LogUtil.Log("oppo-banner onAdLoaded id:$mAdUnitId")
        }

        override fun onAdClose() {
            HideChannelAds()
            LogUtil.Log("oppo-banner onAdClosed.")
        }
    }

    override fun getAdWrapper(): Any? {
        return bannerView
    }

    /**
     * Adds nothing to the base class; no SDK banner is built until LoadChannelAds runs.
     */
    override fun CreateChannelAds(adUnitId: String) {
        super.CreateChannelAds(adUnitId)
    }

    /**
     * Any earlier SDK banner is destroyed before a new one is made with the current activity and
     * unit id. The listener is attached before LoadChannelAds calls loadAd.
     */
    private fun createBanner() {
        if (bannerView != null) {
            bannerView?.destroyAd()
        }
        bannerView = BannerAd(mActivity, mAdUnitId)
        bannerView!!.setAdListener(bannerAdListener)
        val adParams = bannerLayoutParams!!
        LogUtil.Log("oppo-banner createBanner." + adParams.width)
    }

    private fun showBannerView() {
        ThreadUtils.runOnUIThread {
            val params = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
            // The position is compared ignoring case. "TOP" or "top" pins the banner to the top;
            // any other value, such as "center", pins it to the bottom. It is always centred
            // horizontally.
            if (mAdSize!!.pos.equals("top", true)) {
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP)
            } else {
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
            }
            params.addRule(RelativeLayout.CENTER_HORIZONTAL)
            // detach the ad view from any previous parent before re-adding it
            if (bannerView?.getAdView() != null && bannerView?.getAdView()?.getParent() != null) {
                (bannerView?.getAdView()?.getParent() as ViewGroup).removeView(bannerView?.getAdView())
            }
            // This runs as a posted UI task, so the view may appear only after ShowChannelAds has
            // returned.
            mBannerContainer!!.addView(bannerView!!.getAdView())
        }
    }

    /**
     * The whole reload runs on the UI thread: reuse and clear the container or create it, drop the
     * old banner, and start a fresh load. The result arrives through bannerAdListener.
     */
    override fun LoadChannelAds() {
        ThreadUtils.runOnUIThread {
            if (mBannerContainer == null) {
                CreateContainer()
            } else {
                mBannerContainer!!.removeAllViews()
            }
            if (bannerView != null) {
                bannerView?.destroyAd()
                bannerView = null
            }

            createBanner()
            LogUtil.Log("vivo-banner LoadChannelAds:$mAdUnitId")
            bannerView!!.loadAd()

        }
    }

    /**
     * Needs both a live SDK object and the ready flag, so a destroyed banner reads as not loaded
     * even if the flag was left set.
     */
    override fun IsLoaded(): Boolean {
        return bannerView != null && isLoaded
    }

    override fun MediationAdapterClassName(): String? {
        return null
    }

    override fun ShowChannelAds() {
        // Clearing isLoaded first means a second call does nothing until another load completes.
        // tryShow marks the banner for destruction by a later hide, even if onAdShow never fires.
        if (!IsLoaded()) return
        isLoaded = false
        tryShow = true
        showBannerView()
        LogUtil.Log("oppo- Show Banner :$mAdUnitId")
    }

    override fun ShowChannelAds(obj: Array<Any?>?) {
        ThreadUtils.runOnUIThread {
            // Example: ["Pos", "top"] moves the banner to the top before showing it. A "Pos" or
            // "Position" key must be followed by a String. Any other first element is ignored.
            if (obj != null && obj.size > 0 && obj[0] is String) {
                val key = obj[0] as String
                if (key == "Pos" || key == "Position") {
                    ChangePos(obj[1] as String)
                }
            }
            ShowChannelAds()
        }
    }

    override fun HideChannelAds() {
        ThreadUtils.runOnUIThread {
            LogUtil.Log("oppo-banner HideChannelAds")
            // A banner that was neither shown nor tried is kept, and only the base hide runs.
            if (isShow || tryShow) {
                if (bannerView != null) {
                    bannerView?.destroyAd()
                    bannerView = null
                }
            }
            super.HideChannelAds()
        }
    }
}
