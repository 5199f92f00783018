/*
 * Robolectric tests that build the full-screen channel ads (interstitial, rewarded video and
 * splash) through ChannelAdsCreatUtils.CreateChannelAds and check the listener events each step
 * yields, in order. setUp starts a game activity with TestGame.start. Each ad then reports into
 * one RecordingAdsListener. TestGame.idle runs posted main-looper work so shows can reach the
 * screen, and TestGame.clickClose presses the close control.
 */
package com.tencent.ad

import android.app.Activity
import android.os.Looper
import com.heytap.msp.mobad.api.ad.LandSplashAd
import com.heytap.msp.mobad.api.ad.SplashAd
import com.tencent.RecordingAdsListener
import com.tencent.TestGame
import com.tencent.ad.oppo.channelAds.InterstitialAd
import com.tencent.ad.oppo.channelAds.RewardBasedVideo
import com.tencent.ad.oppo.channelAds.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class FullScreenAdsTest {
    private lateinit var activity: Activity
    /**
     * JUnit builds a new test instance for each test method, so events starts empty in every test.
     */
    private val listener = RecordingAdsListener()

    @Before
    fun setUp() {
        activity = TestGame.start()
    }

    /**
     * The !! makes a null result from the factory fail the test at once, before the cast in each
     * test.
     */
    private fun create(typeId: String, adUnitId: String) =
        ChannelAdsCreatUtils.CreateChannelAds(activity, listener, typeId, adUnitId)!!

    @Test
    fun interstitialLoadsOnEarlyShowThenShowsAndCloses() {
        // Type id "10" must yield the interstitial wrapper, or the cast fails.
        val ad = create("10", "interstitial-unit") as InterstitialAd
        // A show before any load is expected to start a load instead: only onAdLoaded is recorded
        // and nothing is shown.
        ad.ShowChannelAds()
        assertEquals(listOf("onAdLoaded"), listener.events)
        // The wrapped SDK object is kept so the reload below can be checked to build a new one.
        val sdkAd = ad.getAdWrapper()
        ad.ShowChannelAds()
        // Without idling the main looper, the show's posted work would not run and onAdStarted and
        // onAdOpening would be missing.
        TestGame.idle()
        assertEquals(listOf("onAdLoaded", "onAdStarted", "onAdOpening"), listener.events)
        TestGame.clickClose()
        assertEquals("onAdClosed", listener.events.last())
        // A closed interstitial no longer counts as loaded, so it needs another load before the
        // next show.
        assertFalse(ad.IsLoaded())
        ad.LoadChannelAds()
        assertNotSame(sdkAd, ad.getAdWrapper())
        ad.DestroyChannelAds()
        assertNull(ad.getAdWrapper())
        assertFalse(ad.IsLoaded())
    }

    @Test
    fun rewardVideoRewardsOncePerLoadAndExpires() {
        // Type id "40" must yield the rewarded-video wrapper.
        val ad = create("40", "reward-unit") as RewardBasedVideo
        ad.LoadChannelAds()
        assertTrue(ad.IsLoaded())
        ad.ShowChannelAds()
        TestGame.idle()
        assertEquals(listOf("onAdLoaded", "onAdStarted", "onAdOpening"), listener.events)
        // Moves the main looper clock 5 seconds ahead so delayed work due in that span runs before
        // the reward arrives.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        // The reward callback is fired by hand; the two events after the first three must be
        // onAdRewarded and then onVideoCloseAfterComplete.
        ad.iRewardVideoAdListener.onReward()
        assertEquals(listOf("onAdRewarded", "onVideoCloseAfterComplete"), listener.events.drop(3))
        TestGame.clickClose()
        assertEquals("onAdClosed", listener.events.last())

        ad.LoadChannelAds()
        assertTrue(ad.IsLoaded())
        // Moves the load time back by 3,600,000 ms (one hour); IsLoaded must then report false, so
        // a load that old counts as expired.
        ad.loadTime -= 60 * 60 * 1000L
        assertFalse(ad.IsLoaded())
    }

    @Test
    fun splashFollowsTheOrientationAndReportsOneLoad() {
        val portrait = create("20", "splash-unit") as SplashActivity
        portrait.LoadChannelAds()
        TestGame.idle()
        // javaClass equality is exact, so in the default portrait setup the wrapper must be
        // SplashAd itself, not its subclass LandSplashAd.
        assertEquals(SplashAd::class.java, portrait.getAdWrapper()!!.javaClass)
        // A second onAdShow must add nothing: the list holds one onAdStarted, then a single
        // onAdLoaded.
        portrait.mISplashAdListener.onAdShow("shown again")
        assertEquals(listOf("onAdStarted", "onAdLoaded"), listener.events)
        TestGame.clickClose()
        assertEquals("onAdClosed", listener.events.last())

        // Only resources and ads created after this call see the landscape qualifier, so a new
        // splash is made for it.
        RuntimeEnvironment.setQualifiers("+land")
        val landscape = create("20", "splash-unit") as SplashActivity
        landscape.LoadChannelAds()
        assertEquals(LandSplashAd::class.java, landscape.getAdWrapper()!!.javaClass)
    }
}
