/*
 * Base for banner-style channel ads: it sizes and places a RelativeLayout container in the
 * activity's content view, shows or hides it, and moves it between top and bottom. CreateContainer
 * builds the layout params from the "Banner" size config and the screen size, attaches the
 * container and empties it so a new ad view can be added. HideChannelAds removes the container
 * when an ad is shown or a show was attempted, and reports closed only when it was shown.
 * ChangePos updates both the stored config and the live layout params.
 */
package com.tencent.ad.oppo.channelAds.common

import android.app.Activity
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import com.tencent.ad.interfaces.MChannelAdsListener
import com.tencent.utils.LogUtil
import com.tencent.utils.ThreadUtils
import com.tencent.utils.Tools
import com.umeng.Infrastructure.Services.Ads.AdSize
import com.umeng.Infrastructure.Services.Ads.AdsConfig
import com.umeng.Infrastructure.Utils.Native.DeviceHelper

/**
 * The listener is force-unwrapped, so passing null throws at construction.
 */
abstract class ChannelBannelBase(activity: Activity, listener : MChannelAdsListener?) : ChannelAdsBase(activity, listener!!) {
    protected var mBannerContainer: RelativeLayout? = null
    protected var bannerLayoutParams: ViewGroup.MarginLayoutParams? = null
    protected var mAdSize: AdSize? = null

    /**
     * Lets HideChannelAds remove the container even when the shown flag was never set.
     */
    protected var tryShow = false

    override fun GetAdView(): ViewGroup? {
        return mBannerContainer
    }

    override fun CreateChannelAds(adUnitId: String) {
        super.CreateChannelAds(adUnitId)

        mAdSize = AdsConfig.GetAdSizeConfig("Banner")
    }

    override fun CustomizeMethod() {

    }

    protected fun CreateContainer() {
        LogUtil.Log("vivo Banner CreateContainer : $mActivity")
        ThreadUtils.runOnUIThread({
            // Params are built only while null; later calls reuse the existing ones.
            if (bannerLayoutParams == null) {
                mAdSize = AdsConfig.GetAdSizeConfig("Banner")
                // Orientation 0 takes the screen width and any other value takes the screen
                // height, minus 20; e.g. 1080 gives 1060.
                if (DeviceHelper.GetDeviceInfo().ScreenOrientation == 0)
                    mAdSize!!.width = Tools.getScreenWidthNew(mActivity) - 20
                else
                    mAdSize!!.width = Tools.getScreenHeightNew(mActivity) - 20

                // If the content root is neither a FrameLayout nor a RelativeLayout, the params
                // stay null when the container is added.
                if (getAdsContainer() is FrameLayout) {
                    bannerLayoutParams = FrameLayout.LayoutParams(mAdSize!!.width, mAdSize!!.height).apply {
                        // pos "top" pins the banner to the top; any other value, including null,
                        // pins it to the bottom.
                        gravity = Gravity.CENTER_HORIZONTAL or if (mAdSize!!.pos == "top") Gravity.TOP else Gravity.BOTTOM
                    }
                } else if (getAdsContainer() is RelativeLayout) {
                    bannerLayoutParams = RelativeLayout.LayoutParams(mAdSize!!.width, mAdSize!!.height).apply {
                        addRule(if (mAdSize!!.pos == "top") RelativeLayout.ALIGN_PARENT_TOP else RelativeLayout.ALIGN_PARENT_BOTTOM)
                        addRule(RelativeLayout.CENTER_HORIZONTAL)
                    }
                }
            }
            if (mBannerContainer == null) {
                mBannerContainer = RelativeLayout(mActivity)
                getAdsContainer().addView(mBannerContainer, bannerLayoutParams)
            }

            // Emptied on every call, so a reused container starts without the previous ad view.
            mBannerContainer!!.removeAllViews()
        })
    }

    override fun ShowChannelAds() {
        // Only makes an existing container visible. Without a prior CreateContainer it logs and
        // does nothing.
        if (mBannerContainer != null) {
            ThreadUtils.runOnUIThread({
                mBannerContainer!!.visibility = View.VISIBLE
            })
        } else {
            LogUtil.Log("未初始化Banner")
        }
    }

    override fun HideChannelAds() {
        ThreadUtils.runOnUIThread({
            // Removal and the close report use separate conditions: a show that was only attempted
            // removes the container but sends no onAdClosed.
            if (isShow() || tryShow) {
                tryShow = false
                DestroyContainer()
            }
            if (isShow()) {
                setLoaded(false)
                setShow(false)
                adListener.onAdClosed(GetAdsInfo())
            }
        })
    }

    override fun DestroyChannelAds() {
        LogUtil.Log("vivo-ChannelBannelBase DestroyChannelAds")
        // Destroying a banner is the same as hiding it.
        HideChannelAds()
    }
    /**
     * Runs inside HideChannelAds' UI-thread block; with no container it does nothing.
     */
    protected fun DestroyContainer() {
        if (mBannerContainer != null) {
            mBannerContainer!!.removeAllViews()
            getAdsContainer().removeView(mBannerContainer)
            mBannerContainer = null
        }
    }
    fun ChangePos(pos: String) {
        // Asking for the position already in the config is a no-op.
        if (pos.equals(AdsConfig.GetAdSizeConfig("Banner").pos)) {
            return
        }
        // The config is updated first, so params that CreateContainer builds later also use the
        // new side.
        AdsConfig.GetAdSizeConfig("Banner").pos = pos

        // The RelativeLayout branch removes the opposite alignment rule first; otherwise the top
        // and bottom rules would both apply.
        if (bannerLayoutParams is FrameLayout.LayoutParams) {
            (bannerLayoutParams as FrameLayout.LayoutParams).gravity = Gravity.CENTER_HORIZONTAL or if (pos == "top") Gravity.TOP else Gravity.BOTTOM
        } else if (bannerLayoutParams is RelativeLayout.LayoutParams) {
            (bannerLayoutParams as RelativeLayout.LayoutParams).removeRule(if (pos == "top") RelativeLayout.ALIGN_PARENT_BOTTOM else RelativeLayout.ALIGN_PARENT_TOP)
            (bannerLayoutParams as RelativeLayout.LayoutParams).addRule(if (pos == "top") RelativeLayout.ALIGN_PARENT_TOP else RelativeLayout.ALIGN_PARENT_BOTTOM)
            (bannerLayoutParams as RelativeLayout.LayoutParams).addRule(RelativeLayout.CENTER_HORIZONTAL)
        }
        // Removing and re-adding the container applies the changed layout params. Without a
        // container, the next CreateContainer uses them.
        ThreadUtils.runOnUIThread {
            // Removing and re-adding the container applies the changed params to an attached
            // container.
            if (mBannerContainer != null) {
                getAdsContainer().removeView(mBannerContainer)
                getAdsContainer().addView(mBannerContainer, bannerLayoutParams)
            }
        }
    }
}
