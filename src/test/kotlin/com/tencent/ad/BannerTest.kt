/*
 * Drives a type-30 banner through load, show, hide and position changes, and an empty ad unit id
 * through a failed load. RecordingAdsListener's event list shows the callback order.
 */
package com.tencent.ad

import android.app.Activity
import android.view.Gravity
import android.widget.FrameLayout
import com.tencent.RecordingAdsListener
import com.tencent.TestGame
import com.umeng.Infrastructure.Services.Ads.AdsConfig
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class BannerTest {
    private lateinit var activity: Activity
    private val listener = RecordingAdsListener()

    @Before
    fun setUp() {
        activity = TestGame.start()
    }

    @After
    fun restorePos() {
        // AdsConfig keeps one shared AdSize per name, so a Pos change would carry into the next
        // test; this sets it back to bottom.
        AdsConfig.GetAdSizeConfig("Banner").pos = "bottom"
    }

    /**
     * Keeps only the vertical bits of the gravity, so a horizontal part doesn't affect the
     * comparison.
     */
    private fun gravityOf(container: FrameLayout.LayoutParams) = container.gravity and Gravity.VERTICAL_GRAVITY_MASK

    @Test
    fun bannerLoadsShowsAtItsPosAndHides() {
        val banner = ChannelAdsCreatUtils.CreateChannelAds(activity, listener, "30", "banner-unit")!!
        banner.LoadChannelAds()
        assertTrue(banner.IsLoaded())
        banner.ShowChannelAds()
        val container = banner.GetAdView()!!
        assertEquals(1, container.childCount)
        assertEquals(Gravity.BOTTOM, gravityOf(container.layoutParams as FrameLayout.LayoutParams))
        assertEquals(listOf("onAdLoaded", "onAdOpening"), listener.events)

        // Hiding reports onAdClosed, detaches the container and leaves GetAdView null until the
        // next show.
        banner.HideChannelAds()
        assertEquals("onAdClosed", listener.events.last())
        assertNull(container.parent)
        assertNull(banner.GetAdView())

        // A Pos given while hidden takes effect on the next load and show: the container sits at
        // the top.
        banner.ShowChannelAds(arrayOf("Pos", "top"))
        banner.LoadChannelAds()
        banner.ShowChannelAds()
        assertEquals(Gravity.TOP, gravityOf(banner.GetAdView()!!.layoutParams as FrameLayout.LayoutParams))
        // A Pos change while shown moves the same container, which still has one child, to the
        // bottom.
        banner.ShowChannelAds(arrayOf("Pos", "bottom"))
        assertEquals(Gravity.BOTTOM, gravityOf(banner.GetAdView()!!.layoutParams as FrameLayout.LayoutParams))
        assertEquals(1, banner.GetAdView()!!.childCount)
    }

    @Test
    fun bannerWithoutAnAdStaysUnloaded() {
        // An empty unit id fails the load with error code 10003 under the ADS tag and only
        // onAdFailedToLoad. Showing then gives an empty container.
        val banner = ChannelAdsCreatUtils.CreateChannelAds(activity, listener, "30", "")!!
        banner.LoadChannelAds()
        assertFalse(banner.IsLoaded())
        assertTrue(ShadowLog.getLogsForTag("ADS").any { it.msg.contains("oppo-banner NoAd2 id: , error code: 10003") })
        assertEquals(listOf("onAdFailedToLoad"), listener.events)
        banner.ShowChannelAds()
        assertEquals(0, banner.GetAdView()!!.childCount)
    }
}
