/*
 * Builds and controls a native-express ad view whose layout, size and placement depend on a type
 * code. CreateChannelAds records the type and optional size, then CreateNativeView inflates the
 * layout on the UI thread and leaves it hidden, either inside a RelativeLayout added to the ads
 * container or inside a floating NativeAdButtonView. ShowChannelAds reveals it only once isLoaded
 * is set, and HideChannelAds notifies the listener, hides the views and clears them so the next
 * create builds fresh ones. A full-screen dialog can also host the parent view and is dismissed on
 * hide for the non-banner, non-floating types.
 */
package com.tencent.ad.oppo.channelAds.common

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.RelativeLayout
import com.tencent.ad.interfaces.MChannelAdsListener
import com.tencent.utils.LogUtil
import com.tencent.utils.ResourcesUtils
import com.tencent.utils.ThreadUtils
import com.tencent.utils.Tools
import com.umeng.Infrastructure.Services.Ads.AdSize
import com.umeng.Infrastructure.Services.Ads.AdsConfig
import com.umeng.Infrastructure.Utils.Native.DeviceHelper
import com.umeng.Scenes.Home.Ui.Floatings.FloatingButtonConfiguration
import com.umeng.Scenes.Home.Ui.Floatings.NativeAdButtonView

/**
 * The listener is forced non-null here, so passing null throws at construction.
 */
abstract class ChannelNativeExpressBase(activity: Activity, listener: MChannelAdsListener?) : ChannelAdsBase(activity, listener!!) {

    /**
     * Null means not yet built or already torn down, and CreateNativeView builds views only while
     * it is null.
     */
    protected var mNativeInterstitialView: ViewGroup? = null
    /**
     * GetAdView returns this: a RelativeLayout for every type except 4, and a NativeAdButtonView
     * for type 4.
     */
    var mNativeParent: ViewGroup? = null
        protected set
    /**
     * Type 2 picks the interstitial layout, 3 the video layout and 4 the floating layout; 0, 1 and
     * any other value use the small layout, and type 1 also gets banner sizing.
     */
    var mNativeType = 0
        protected set
    protected var mAdSize: AdSize? = null

    /**
     * Kept so ShowChannelAds can re-add the parent with the same rules if it was detached.
     */
    protected var parentLayoutParams: RelativeLayout.LayoutParams? = null
    override fun CustomizeMethod() {}
    override fun IsLoaded(): Boolean {
        return isLoaded
    }

    override fun GetAdView(): ViewGroup? {
        return mNativeParent
    }

    /**
     * The type is reset to 0, but any mAdSize left from an earlier call is kept.
     */
    override fun CreateChannelAds(adUnitId: String) {
        super.CreateChannelAds(adUnitId)
        mNativeType = 0
        CreateNativeView()
    }

    open fun CreateChannelAds(adUnitId: String, nativeType: Int, adSize: AdSize?) {
        super.CreateChannelAds(adUnitId)
        mAdSize = adSize
        mNativeType = nativeType
        CreateNativeView()
    }

    /**
     * All view work is posted to the UI thread; when views already exist, a call only hides the
     * non-floating parent.
     */
    fun CreateNativeView() {
        ThreadUtils.runOnUIThread {
            if (mNativeInterstitialView == null) {
                var vName = "ad_native_small_oppo"
                if (mNativeType > 0) {
                    if (mNativeType == 2) {
                        vName = "ad_native_interstitial_oppo"
                    } else if (mNativeType == 3) {
                        vName = "ad_native_video_oppo"
                    } else if (mNativeType == 4) {
                        vName = "ad_native_floating_oppo"
                    }
                }
                // Each branch sizes only when no size was supplied, so a caller-given AdSize
                // always wins.
                if (mNativeType == 1) {
                    if (mAdSize == null) {
                        mAdSize = AdsConfig.GetAdSizeConfig("Banner")
                        // Orientation 0 uses the screen width, otherwise the height; for example a
                        // 1080-pixel width gives an ad width of 1060.
                        var adWidth = if (DeviceHelper.GetDeviceInfo().ScreenOrientation == 0) {
                            Tools.getScreenWidthNew(mActivity)
                        } else {
                            Tools.getScreenHeightNew(mActivity)
                        }
                        adWidth = adWidth - 20
                        mAdSize!!.width = adWidth
                    }
                } else if (mNativeType == 2) {
                    if (mAdSize == null) {
                        var width = 0
                        var height = 0
                        if (DeviceHelper.GetDeviceInfo().ScreenOrientation == 0) {
                            // Example at 1080x2340: width 810, height cap 1872, scaled height 1701
                            // fits, so the size becomes 810x1701.
                            width = (Tools.getScreenWidthNew(mActivity) * 0.75f).toInt()
                            height = (Tools.getScreenHeightNew(mActivity) * 0.8f).toInt()
                            // Height follows the width ratio unless that would exceed the screen limit
                            val scaledHeight = (width * 2.1f).toInt()
                            if (scaledHeight > height) {
                                LogUtil.Log(String.format("超出屏幕 %d,%d", scaledHeight, height))
                            } else {
                                height = scaledHeight
                            }
                        } else {
                            // Example with a 1080-pixel height: height 810 and width 972.
                            height = (Tools.getScreenHeightNew(mActivity) * 0.75f).toInt()
                            width = (height * 1.2f).toInt()
                        }
                        mAdSize = AdSize(width, height)
                    }
                } else if (mNativeType == 3) {
                    if (mAdSize == null) {
                        // The video view fills its parent when it is added below.
                        mAdSize = AdSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                    }
                } else if (mNativeType == 4) {
                    if (mAdSize == null) {
                        mAdSize = AdsConfig.GetAdSizeConfig("FloatingNative")
                        mAdSize!!.width = mActivity.resources.getDimension(
                                ResourcesUtils.GetResourcesID("ad_native_floating_view_x", "dimen")
                        ).toInt()
                        // Height keeps a 16:9 ratio, so a width of 320 gives a height of 180.
                        mAdSize!!.height = (mAdSize!!.width / 16f * 9f).toInt()
                    }
                }
                val inflater = LayoutInflater.from(mActivity)
                // The layout id is looked up by name at runtime, and no root is given, so the
                // layout params come from the later addView call.
                mNativeInterstitialView = inflater.inflate(mActivity.resources.getIdentifier(
                        vName,
                        "layout",
                        mActivity.getPackageName()
                ), null) as ViewGroup
                if (mNativeType != 4) {
                    mNativeParent = RelativeLayout(mActivity.applicationContext)
                    if (mNativeType == 1) {
                        parentLayoutParams = RelativeLayout.LayoutParams(mAdSize!!.width, mAdSize!!.height)
                        // A pos of "top" pins the view to the top, and any other value pins it to
                        // the bottom; it is centred horizontally either way.
                        parentLayoutParams!!.addRule(if (mAdSize!!.pos == "top") RelativeLayout.ALIGN_PARENT_TOP else RelativeLayout.ALIGN_PARENT_BOTTOM)
                        parentLayoutParams!!.addRule(RelativeLayout.CENTER_HORIZONTAL)
                        getAdsContainer().addView(mNativeParent!!, parentLayoutParams)
                        // The banner parent stays hidden until ShowChannelAds.
                        mNativeParent!!.setVisibility(View.GONE)
                    } else {
                        parentLayoutParams = RelativeLayout.LayoutParams(
                                RelativeLayout.LayoutParams.MATCH_PARENT,
                                RelativeLayout.LayoutParams.WRAP_CONTENT
                        )
                        // Other types are added with the container's default params, and
                        // parentLayoutParams is stored for a later re-add.
                        getAdsContainer().addView(mNativeParent)
                    }
                    // The ad view is centred in its parent; for type 3 the MATCH_PARENT size makes
                    // it fill.
                    val params = RelativeLayout.LayoutParams(mAdSize!!.width, mAdSize!!.height)
                    params.addRule(RelativeLayout.CENTER_IN_PARENT)
                    mNativeParent!!.addView(mNativeInterstitialView, params)
                } else {
                    val x = mAdSize!!.x
                    val y = mAdSize!!.y
                    // x and y are percentages of the screen, so x=50 on a 1080-pixel width places
                    // the view at 540.
                    val pX = (Tools.getScreenWidthNew(mActivity) * (x / 100f)).toInt()
                    val pY = (Tools.getScreenHeightNew(mActivity) * (y / 100f)).toInt()
                    fConfiguration = FloatingButtonConfiguration(
                            mNativeInterstitialView,
                            mAdSize!!.width,
                            mAdSize!!.height,
                            pX,
                            pY,
                            null
                    )
                    mNativeParent = NativeAdButtonView(mActivity, fConfiguration)
                }
            }
            // Runs on every call, even when nothing was built, which keeps non-floating parents
            // hidden until shown.
            if (mNativeParent != null) {
                if (mNativeType != 4) {
                    mNativeParent!!.setVisibility(View.GONE)
                }
            }
        }
    }

    /**
     * Holds the floating layout passed to NativeAdButtonView so the button knows its content, size
     * and position.
     */
    var fConfiguration: FloatingButtonConfiguration? = null

    /**
     * Nothing happens unless isLoaded is set.
     */
    override fun ShowChannelAds() {
        if (isLoaded) {
            ThreadUtils.runOnUIThread(Runnable {
                mNativeInterstitialView!!.setVisibility(View.VISIBLE)
                if (mNativeParent != null) {
                    mNativeParent!!.setVisibility(View.VISIBLE)
                    if (mNativeType != 4) {
                        // A parent removed from its container, as type 1 is on hide, is attached
                        // again before it is shown.
                        if (mNativeParent!!.getParent() == null) {
                            getAdsContainer().addView(mNativeParent!!, parentLayoutParams)
                        }
                    }
                }
                // The floating view needs its own ShowView call besides the visibility change.
                if (mNativeType == 4) {
                    (mNativeParent as NativeAdButtonView).ShowView()
                }
            })
        }
    }

    /**
     * Acts only while isShow is true, and the listener hears onAdClosed before any view is
     * cleared.
     */
    override fun HideChannelAds() {
        ThreadUtils.runOnUIThread(Runnable {
            if (isShow) {
                adListener.onAdClosed(GetAdsInfo())
                isShow = false
                if (mNativeInterstitialView != null) {
                    mNativeInterstitialView!!.setVisibility(View.GONE)
                    mNativeInterstitialView = null
                }
                if (mNativeParent != null) {
                    // Only type 1 is detached from its container; the cast expects that it is
                    // still attached.
                    if (mNativeType == 1) {
                        (mNativeParent!!.getParent() as ViewGroup).removeView(mNativeParent!!)
                    }
                    mNativeParent!!.setVisibility(View.GONE)
                }
                // Type 4 hides its floating button, while types 0, 2 and 3 dismiss and drop the
                // dialog so GetSplashDialog builds a new one next time.
                if (mNativeType != 1) {
                    if (mNativeType == 4 && mNativeParent != null) {
                        (mNativeParent as NativeAdButtonView).HideView()
                    } else {
                        if (SplashDialog != null) {
                            SplashDialog!!.dismiss()
                            SplashDialog!!.cancel()
                            SplashDialog = null
                        }
                    }
                }
                // Clearing both views makes the next CreateNativeView inflate and attach
                // everything again.
                mNativeParent = null
            }
        })
    }

    /**
     * Hides only when a parent exists; HideChannelAds then posts its own work to the UI thread
     * again.
     */
    override fun DestroyChannelAds() {
        ThreadUtils.runOnUIThread(Runnable {
            if (mNativeParent != null) {
                HideChannelAds()
            }
        })
    }

    private var SplashDialog: Dialog? = null
    /**
     * Lazily wraps mNativeParent in a dialog and reuses it until HideChannelAds clears it.
     */
    protected fun GetSplashDialog(): Dialog {
        if (SplashDialog == null) {
            SplashDialog = CreateSplashDialog(mNativeParent)
        }
        return SplashDialog!!
    }

    /**
     * Besides returning the dialog, this stores it in SplashDialog so that a hide can dismiss it;
     * a null view throws.
     */
    fun CreateSplashDialog(_view: View?): Dialog {
        LogUtil.Log("NativeExpressAD CreateSplashDialog mActivity: " + mActivity + " , " + mActivity.isFinishing())
        SplashDialog = Dialog(mActivity, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
        SplashDialog!!.setCancelable(false)
        SplashDialog!!.setContentView(_view!!)
        // The window gets a black background at alpha 100 out of 255, plus a 0.5 dim behind it.
        val colorDrawable = ColorDrawable(Color.BLACK)
        colorDrawable.setAlpha(100)
        SplashDialog!!.window!!.setBackgroundDrawable(colorDrawable)
        SplashDialog!!.window!!.setDimAmount(0.5f)
        // On API 28 and later the window may draw past the screen limits and into short-edge
        // display cutouts, and it does not take input focus.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            if (SplashDialog != null && SplashDialog!!.window != null) {
                SplashDialog!!.window!!.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
                SplashDialog!!.window!!.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
                val attributes = SplashDialog!!.window!!.attributes
                attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
                SplashDialog!!.window!!.attributes = attributes
            }
        }
        return SplashDialog!!
    }

}
