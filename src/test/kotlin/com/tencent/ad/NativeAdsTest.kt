/*
 * Robolectric tests for the native ad types that the factory builds from type ids "80", "70", "90"
 * and "61", and for the NativeViewFactory helpers. Each test loads and shows an ad and then looks
 * up its views by resource name through ResourcesUtils. It checks the text, images and layout
 * params they get, whether they sit in the activity's content view, and the listener events, in
 * order. NativeAdvanceData supplies the expected texts: "Ad " or "App " plus the unit id, the
 * button text and version "1.0".
 */
package com.tencent.ad

import android.app.Activity
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.heytap.msp.mobad.api.ad.NativeAdvanceAd
import com.heytap.msp.mobad.api.listener.INativeAdvanceLoadListener
import com.heytap.msp.mobad.api.params.INativeAdvanceData
import com.heytap.msp.mobad.api.params.MediaView
import com.heytap.msp.mobad.api.params.NativeAdvanceContainer
import com.tencent.RecordingAdsListener
import com.tencent.TestGame
import com.tencent.ad.oppo.channelAds.NativeExpressRecyclerAd
import com.tencent.ad.oppo.channelAds.NativeTemplet
import com.tencent.ad.oppo.channelAds.NativeViewFactory
import com.tencent.utils.ResourcesUtils
import com.umeng.Infrastructure.Services.Ads.AdsConfig
import com.umeng.Scenes.Home.Ui.Floatings.NativeAdButtonView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class NativeAdsTest {
    private lateinit var activity: Activity
    private val listener = RecordingAdsListener()
    /**
     * A getter rather than a stored value, so it follows the activity reassigned in
     * templetsThatFailToRenderLeaveNothingOnScreen.
     */
    private val content get() = activity.findViewById<ViewGroup>(android.R.id.content)!!

    @Before
    fun setUp() {
        activity = TestGame.start()
    }

    private fun create(typeId: String, adUnitId: String) =
        ChannelAdsCreatUtils.CreateChannelAds(activity, listener, typeId, adUnitId)!!

    /**
     * Turns a resource name into a view id and fails the test if no such view is in this group.
     */
    private fun <T : View> ViewGroup.view(name: String): T = findViewById<T>(ResourcesUtils.GetIDByResourcesID(name))!!

    @Test
    fun nativeAdFillsItsLayoutAndCloses() {
        val ad = create("80", "native-unit") as NativeExpressRecyclerAd
        ad.LoadChannelAds()
        ad.ShowChannelAds()
        // The filled layout is expected as the first child of the ad view.
        val layout = ad.GetAdView()!!.getChildAt(0) as ViewGroup
        assertEquals("Ad native-unit", layout.view<TextView>("ad_native_interstitial_title").text)
        // The call-to-action text is the data's click-button text; the version line is a fixed
        // prefix followed by the app version "1.0".
        assertEquals("查看", layout.view<Button>("ad_native_interstitial_call_to_action").text)
        assertEquals("版本:1.0", layout.view<TextView>("ad_native_interstitial_version").text)
        assertEquals("App native-unit", layout.view<TextView>("ad_native_interstitial_name").text)
        // The icon and media images fill in later than the texts, so this polls until both
        // ImageViews have a drawable.
        assertTrue(TestGame.waitUntil {
            layout.view<ImageView>("ad_native_interstitial_icon").drawable != null &&
                layout.view<ImageView>("ad_native_interstitial_media").drawable != null
        })
        // This type reports onAdOpening without onAdStarted.
        assertEquals(listOf("onAdLoaded", "onAdOpening"), listener.events)

        layout.view<View>("ad_native_interstitial_close").performClick()
        assertEquals("onAdClosed", listener.events.last())
        // After the close, GetAdView must give null, so the ad drops its view.
        assertNull(ad.GetAdView())
    }

    @Test
    fun nativeAdShowsAsATopBanner() {
        val ad = create("70", "native-unit")
        ad.LoadChannelAds()
        // With the "Banner" options (mode name, true, 150), the ad view must be 150 px tall and
        // aligned to the parent's top.
        ad.ShowChannelAds(arrayOf("Banner", true, 150))
        val params = ad.GetAdView()!!.layoutParams as RelativeLayout.LayoutParams
        assertEquals(150, params.height)
        assertEquals(RelativeLayout.TRUE, params.rules[RelativeLayout.ALIGN_PARENT_TOP])
        assertEquals(listOf("onAdLoaded", "onAdOpening"), listener.events)
        // The banner fills the small layout, whose title id differs from the interstitial
        // layout's.
        assertEquals("Ad native-unit", ad.GetAdView()!!.view<TextView>("ad_native_small_title").text)
    }

    @Test
    fun templetShowsClosesAndIsClosedWhenItVanishes() {
        val ad = create("90", "templet-unit") as NativeTemplet
        ad.LoadChannelAds()
        ad.ShowChannelAds()
        // The templet view must be a direct child of the activity's content view.
        assertTrue(ad.GetAdView()!!.parent === content)
        assertEquals(listOf("onAdLoaded", "onAdOpening"), listener.events)
        TestGame.clickClose(ad.GetAdView()!!)
        assertEquals("onAdClosed", listener.events.last())
        assertNull(ad.GetAdView())

        ad.LoadChannelAds()
        ad.ShowChannelAds()
        (ad.GetAdView()!!.getChildAt(0)).visibility = View.GONE
        assertTrue(TestGame.waitUntil(3000) { listener.events.count { it == "onAdClosed" } == 2 })
        assertNull(ad.GetAdView())

        ad.LoadChannelAds()
        // With false in place of true, the banner aligns to the parent's bottom; here the height
        // and rule sit on the first child, not on the ad view.
        ad.ShowChannelAds(arrayOf("Banner", false, 150))
        val banner = ad.GetAdView()!!.getChildAt(0)
        assertEquals(150, banner.layoutParams.height)
        assertEquals(RelativeLayout.TRUE, (banner.layoutParams as RelativeLayout.LayoutParams).rules[RelativeLayout.ALIGN_PARENT_BOTTOM])
        // One onAdOpening for each of the three shows.
        assertEquals(3, listener.events.count { it == "onAdOpening" })
    }

    @Test
    fun templetsThatFailToRenderLeaveNothingOnScreen() {
        // Replaces the activity from setUp; the content getter follows the new one.
        activity = TestGame.start(onScreen = false)
        val templet = create("90", "templet-unit")
        templet.LoadChannelAds()
        templet.ShowChannelAds()
        assertNull(templet.GetAdView())
        // The load still succeeds, then the failed show is reported as onAdFailedToLoad and no
        // view is kept.
        assertEquals(listOf("onAdLoaded", "onAdFailedToLoad"), listener.events)

        val floating = create("61", "floating-unit_1")
        floating.LoadChannelAds()
        floating.ShowChannelAds()
        assertEquals(0, content.childCount)
        // The floating ad adds nothing to the content view and ends with onAdClosed.
        assertEquals("onAdClosed", listener.events.last())
    }

    @Test
    fun floatingTempletFloatsAtItsConfiguredPlace() {
        // The size config is shared, so its position and offsets are saved here and restored in
        // the finally block for later tests.
        val config = AdsConfig.GetAdSizeConfig("FloatingNative")
        val saved = Triple(config.pos, config.x, config.y)
        try {
            config.pos = "Right"
            config.x = 50
            config.y = 95
            val ad = create("61", "floating-unit_1")
            ad.LoadChannelAds()
            ad.ShowChannelAds()
            // single fails unless exactly one NativeAdButtonView is among the content's children.
            val floating = (0 until content.childCount).map { content.getChildAt(it) }.single { it is NativeAdButtonView }
            val params = floating.layoutParams as FrameLayout.LayoutParams
            val metrics = activity.resources.displayMetrics
            assertEquals(Gravity.TOP or Gravity.RIGHT, params.gravity)
            // With pos "Right", x 50 and y 95, the expected margins are half the screen width from
            // the right and a tenth of the screen height from the top, so on a 720 by 1280 screen
            // they are 360 and 128.
            assertEquals((metrics.widthPixels * 0.5f).toInt(), params.rightMargin)
            assertEquals((metrics.heightPixels * 0.1f).toInt(), params.topMargin)
            assertEquals(listOf("onAdLoaded", "onAdStarted", "onAdOpening"), listener.events)
            TestGame.clickClose(floating)
            assertEquals("onAdClosed", listener.events.last())
            // Closing must also detach the floating view from its parent.
            assertNull(floating.parent)
        } finally {
            config.pos = saved.first
            config.x = saved.second
            config.y = saved.third
        }
    }

    @Test
    fun nativeViewFactoryTimesBindsVideoAndFindsClose() {
        // updateTimeText formats the second argument minus the first, in ms, as minutes:seconds:
        // 125000 gives 2 min 5 s, and 50000 − 8000 = 42000 gives "00:42".
        assertEquals("02:05", NativeViewFactory.updateTimeText(0, 125000))
        assertEquals("00:42", NativeViewFactory.updateTimeText(8000, 50000))
        assertEquals("01:00", NativeViewFactory.updateTimeText(0, 60000))

        var data: INativeAdvanceData? = null
        // NativeAdvanceAd calls onAdSuccess before loadAd returns, so data is set on the next
        // line.
        NativeAdvanceAd(activity, "video-unit", object : INativeAdvanceLoadListener {
            override fun onAdSuccess(list: MutableList<out INativeAdvanceData>) { data = list[0] }
            override fun onAdFailed(code: Int, msg: String) {}
        }).loadAd()
        // With no parent the inflated root is returned as it stands; it must be a
        // NativeAdvanceContainer.
        val container = LayoutInflater.from(activity).inflate(
            ResourcesUtils.GetResourcesID("ad_native_video_oppo", "layout"), null) as NativeAdvanceContainer
        NativeViewFactory.createVideoAdView(data!!, container)
        // Binding the media view puts exactly one view in it, and onVideoPlayStart must be logged
        // under the tag "CCA".
        assertEquals(1, container.view<MediaView>("ad_native_video_media").childCount)
        assertTrue(ShadowLog.getLogsForTag("CCA").any { it.msg.endsWith("onVideoPlayStart") })
        // The "video" kind must find the close view of the video layout.
        assertEquals(ResourcesUtils.GetIDByResourcesID("ad_native_video_close"), NativeViewFactory.GetCloseButtonView(container, "video").id)
    }
}
