/*
 * Maps a string type code and an ad unit id to a newly built channel ad client, or to null when
 * the code is not handled. Each private Request helper builds one wrapper from the activity and
 * listener. It then calls that wrapper's CreateChannelAds with the unit id, passing a native type
 * for the recycler variant, and returns it. Callers therefore get back an object that already
 * holds its id. The caller keeps the returned client and drives loading and showing through it.
 */
package com.tencent.ad

import android.app.Activity

import com.tencent.ad.interfaces.MChannelAdsClient
import com.tencent.ad.interfaces.MChannelAdsListener
import com.tencent.ad.oppo.channelAds.Banner
import com.tencent.ad.oppo.channelAds.InterstitialAd
import com.tencent.ad.oppo.channelAds.NativeExpressRecyclerAd
import com.tencent.ad.oppo.channelAds.NativeTemplet
import com.tencent.ad.oppo.channelAds.NativeTempletFloating
import com.tencent.ad.oppo.channelAds.RewardBasedVideo
import com.tencent.ad.oppo.channelAds.SplashActivity
import com.tencent.ad.oppo.channelAds.common.ChannelAdsBase
import com.tencent.utils.LogTag
import com.tencent.utils.LogUtil

object ChannelAdsCreatUtils {
    /**
     * Codes 10 to 50 map straight to one helper each. The native group 60 to 90 first checks the
     * unit id suffix. Any other code is logged and yields null rather than throwing.
     */
    @JvmStatic
    fun CreateChannelAds(activity: Activity, listener: MChannelAdsListener, typeId: String, adUnitId: String): MChannelAdsClient? {
        return when (typeId) {
            "10" -> RequestInterstitialAd(activity, listener, adUnitId)
            "20" -> RequestSplash(activity, listener, adUnitId)
            "30" -> RequestBannerAd(activity, listener, adUnitId)
            "40" -> RequestRewardVideo(activity, listener, adUnitId)
            "50" -> RequestFullVideoAd(activity, listener, adUnitId)
            "60", "61", "70", "80", "90" -> {
                // a "_1" suffix selects the template variants
                if (adUnitId.endsWith("_1")) {
                    // Example: type 61 with id "abc_1" builds the floating template with "abc".
                    // The replace call removes every "_1" in the id, not only the last one, so
                    // "a_1b_1" becomes "ab".
                    if (typeId == "61") RequestNativeTempletFloatingAd(activity, listener, adUnitId.replace("_1", ""))
                    else if (typeId == "80") RequestNativeTempletAd(activity, listener, adUnitId.replace("_1", ""))
                    else {
                        // Types 60, 70 and 90 have no template variant, so with a _1 suffix they
                        // return null.
                        LogUtil.LogError("Not supported:$typeId")
                        null
                    }
                } else when (typeId) {
                    "60" -> null
                    "61" -> RequestNativeAd(activity, listener, adUnitId, 4)
                    "70" -> RequestNativeAd(activity, listener, adUnitId, 1)
                    "80" -> RequestNativeAd(activity, listener, adUnitId, 2)
                    "90" -> RequestNativeTempletAd(activity, listener, adUnitId)
                    else -> RequestNativeAd(activity, listener, adUnitId, 0)
                }
            }
            else -> {
                LogUtil.LogError(this, LogTag.ADS, "not Init : unknown parameter:$typeId")
                null
            }
        }
    }

    /**
     * Each Request helper keeps the same order: it constructs the wrapper, then calls
     * CreateChannelAds so the wrapper holds the unit id before it is returned.
     */
    private fun RequestSplash(activity: Activity, listener: MChannelAdsListener, adUnitId: String): ChannelAdsBase {
        val ads = SplashActivity(activity, listener)
        ads.CreateChannelAds(adUnitId)
        return ads
    }

    private fun RequestBannerAd(activity: Activity, listener: MChannelAdsListener, adUnitId: String): ChannelAdsBase {
        val ads = Banner(activity, listener)
        ads.CreateChannelAds(adUnitId)
        return ads
    }

    private fun RequestInterstitialAd(activity: Activity, listener: MChannelAdsListener, adUnitId: String): ChannelAdsBase {
        val ads = InterstitialAd(activity, listener)
        ads.CreateChannelAds(adUnitId)
        return ads
    }

    /**
     * Builds the same InterstitialAd wrapper class that type 10 uses.
     */
    private fun RequestFullVideoAd(activity: Activity, listener: MChannelAdsListener, adUnitId: String): ChannelAdsBase {
        val ads = InterstitialAd(activity, listener)
        ads.CreateChannelAds(adUnitId)
        return ads
    }

    /**
     * nativeType is passed through unchanged: 4 for type 61, 1 for 70 and 2 for 80.
     */
    private fun RequestNativeAd(activity: Activity, listener: MChannelAdsListener, adUnitId: String, nativeType: Int): ChannelAdsBase {
        // This is the only helper here whose CreateChannelAds call takes a second argument.
        val ads = NativeExpressRecyclerAd(activity, listener)
        ads.CreateChannelAds(adUnitId, nativeType)
        return ads
    }

    /**
     * Reached for type 90 with the id unchanged, and for type 80 with a _1 suffix once the suffix
     * is removed.
     */
    private fun RequestNativeTempletAd(activity: Activity, listener: MChannelAdsListener, adUnitId: String): ChannelAdsBase {
        val ads = NativeTemplet(activity, listener)
        ads.CreateChannelAds(adUnitId)
        return ads
    }

    /**
     * Reached only for type 61 with a _1 suffix, and always receives the id with the suffix
     * removed.
     */
    private fun RequestNativeTempletFloatingAd(activity: Activity, listener: MChannelAdsListener, adUnitId: String): ChannelAdsBase {
        val ads = NativeTempletFloating(activity, listener)
        ads.CreateChannelAds(adUnitId)
        return ads
    }

    private fun RequestRewardVideo(activity: Activity, listener: MChannelAdsListener, adUnitId: String): ChannelAdsBase {
        val ads = RewardBasedVideo(activity, listener)
        ads.CreateChannelAds(adUnitId)
        return ads
    }
}
