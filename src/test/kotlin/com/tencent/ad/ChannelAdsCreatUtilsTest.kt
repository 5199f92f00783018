/*
 * Checks which wrapper ChannelAdsCreatUtils returns for each type code and ad unit id, and the
 * codes and ids for which it returns null.
 */
package com.tencent.ad

import android.app.Activity
import com.tencent.RecordingAdsListener
import com.tencent.TestGame
import com.tencent.ad.oppo.channelAds.Banner
import com.tencent.ad.oppo.channelAds.InterstitialAd
import com.tencent.ad.oppo.channelAds.NativeExpressRecyclerAd
import com.tencent.ad.oppo.channelAds.NativeTemplet
import com.tencent.ad.oppo.channelAds.NativeTempletFloating
import com.tencent.ad.oppo.channelAds.RewardBasedVideo
import com.tencent.ad.oppo.channelAds.SplashActivity
import com.tencent.ad.oppo.channelAds.common.ChannelAdsBase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ChannelAdsCreatUtilsTest {
    private lateinit var activity: Activity

    @Before
    fun setUp() {
        activity = TestGame.start()
    }

    private fun create(typeId: String, adUnitId: String = "unit") =
        ChannelAdsCreatUtils.CreateChannelAds(activity, RecordingAdsListener(), typeId, adUnitId)

    @Test
    fun typeCodesPickTheirWrappers() {
        // 10 and 50 both give the interstitial; 20, 30, 40 and 90 each give their own wrapper.
        for ((typeId, wrapper) in listOf(
            "10" to InterstitialAd::class.java, "50" to InterstitialAd::class.java,
            "20" to SplashActivity::class.java, "30" to Banner::class.java,
            "40" to RewardBasedVideo::class.java, "90" to NativeTemplet::class.java,
        )) {
            assertEquals(typeId, wrapper, create(typeId)!!.javaClass)
        }
        // 61, 70 and 80 share NativeExpressRecyclerAd and differ only in mNativeType: 4, 1 and 2.
        for ((typeId, nativeType) in listOf("61" to 4, "70" to 1, "80" to 2)) {
            assertEquals(typeId, nativeType, (create(typeId) as NativeExpressRecyclerAd).mNativeType)
        }
        // With an id ending in "_1", 80 and 61 give the templet wrappers, and GetAdsInfo returns
        // the id without the suffix: "unit_1" gives "unit".
        val templet = create("80", "unit_1") as NativeTemplet
        val floating = create("61", "unit_1") as NativeTempletFloating
        for (ad in listOf<ChannelAdsBase>(templet, floating)) {
            assertEquals("unit", ad.GetAdsInfo())
        }
        // Null for 60 with either id, for 70 and 90 with the "_1" id, and for the unknown 99.
        for ((typeId, adUnitId) in listOf("60" to "unit", "60" to "unit_1", "70" to "unit_1", "90" to "unit_1", "99" to "unit")) {
            assertNull("$typeId $adUnitId", create(typeId, adUnitId))
        }
    }
}
