/*
 * Checks AdFactoryHelper's client wrappers under the ADSEvent type list: which banner, reward and
 * interstitial creators give an ad or null, and that a throwing listener doesn't break the test.
 * It also checks that CreateB and callback hand their argument back. Each listener records a word
 * in heard, which shows which creations reached a listener and in what order.
 */
package com.ixtavio.mobad.ad

import android.app.Activity
import android.content.Context
import com.ixtavio.mobad.m_2
import com.tencent.TestGame
import com.tencent.channel.CCA
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AdFactoryHelperTest {
    private lateinit var activity: Activity
    private val heard = ArrayList<String>()

    @Before
    fun setUp() {
        // TestGame.start registers the activity and application with AppManager before any client
        // is made.
        activity = TestGame.start()
    }

    /**
     * Sends the ADSEvent payload through CCA.CommonMethod, as the example game does.
     */
    private fun adsEvent(codes: String) = CCA.CommonMethod(arrayOf("ADSEvent", codes))

    /**
     * Records one word per callback; the other listeners below pass their shared callbacks on to
     * this one.
     */
    private val bannerListener = object : com.ixtavio.mobad.ad.a.c {
        override fun onAdReady() { heard += "ready" }
        override fun onAdClose() { heard += "close" }
        override fun onAdFailed(err: Int, msg: String) { heard += "failed" }
        override fun onAdShow(id: String) { heard += "show" }
        override fun onAdClick(time: Long) { heard += "click" }
    }

    /**
     * Hands the five shared callbacks on to bannerListener, so a ready reward video adds "ready"
     * like a banner, and records onReward's arguments as a list.
     */
    private open inner class RewardListener : com.ixtavio.mobad.ad.f.b, com.ixtavio.mobad.ad.a.c by bannerListener {
        override fun onReward(vararg obj: Any?) { heard += "reward ${obj.toList()}" }
        override fun onVideoPlayStart() {}
        override fun onVideoPlayComplete() {}
        override fun onVideoPlayError(msg: String) {}
        override fun onVideoPlayClose(time: Long) {}
        override fun onLandingPageOpen() {}
        override fun onLandingPageClose() {}
    }

    private open inner class ExpressListener : com.ixtavio.mobad.ad.e.o {
        override fun onAdSuccess(list: List<com.ixtavio.mobad.ad.e.p>) { heard += "express ${list.size}" }
        override fun onAdFailed(err: Int, msg: String) {}
        override fun onAdClick(data: com.ixtavio.mobad.ad.e.p) {}
        override fun onAdShow(data: com.ixtavio.mobad.ad.e.p) {}
        override fun onAdClose(data: com.ixtavio.mobad.ad.e.p) {}
        override fun onRenderSuccess(data: com.ixtavio.mobad.ad.e.p) {}
        override fun onRenderFailed(err: com.ixtavio.mobad.ad.e.q, data: com.ixtavio.mobad.ad.e.p) {}
    }

    private fun banner(client: c_2) = client.a(activity, "app", "pos", false, com.ixtavio.mobad.ad.a.a(), bannerListener)

    private fun reward(client: c_2) = client.a(activity, "app", "pos", false, RewardListener())

    private fun interstitial(client: c_2) =
        client.a(activity, "app", "pos", com.ixtavio.mobad.ad.d.e(), object : com.ixtavio.mobad.ad.d.b, com.ixtavio.mobad.ad.a.c by bannerListener {})

    @Test
    fun adsEventLeavesTheListedTypesToOppoAlone() {
        // With 30 and 40 listed, the banner and reward creators of tt and of the empty object
        // below return null and call no listener.
        adsEvent("30,40")
        val tt = AdFactoryHelper.adClient(com.ixtavio.mobad.q.f())
        assertNull(banner(tt))
        assertNull(reward(tt))
        assertNull(banner(AdFactoryHelper.adClient(object : c_2 {})))
        assertEquals(emptyList<String>(), heard)

        // The client in oppo still creates both, and tt's interstitial is not held back by the
        // list: three creations give three "ready".
        val oppo = AdFactoryHelper.adClient(m_2())
        assertNotNull(banner(oppo))
        assertNotNull(reward(oppo))
        assertNotNull(interstitial(tt))
        assertEquals(listOf("ready", "ready", "ready"), heard)

        // An empty payload clears the list, so tt's banner comes back.
        adsEvent("")
        assertNotNull(banner(tt))
        // A factory whose reward video rewards at once: the wrapper hands the reward on as it came.
        val rewarding = AdFactoryHelper.adClient(object : c_2 {
            override fun a(context: Context, appId: String, posId: String, waterman: Boolean, listener: com.ixtavio.mobad.ad.f.b): com.ixtavio.mobad.ad.f.a {
                listener.onReward("coins", 10)
                return com.ixtavio.mobad.ad.f.a()
            }
        })
        assertNotNull(reward(rewarding))
        // The vararg ("coins", 10) reaches heard unchanged as "[coins, 10]".
        assertEquals("reward [coins, 10]", heard.last())
    }

    @Test
    fun expressCreatorFailsSoftlyAndUngatedCreatorsAlwaysReachTheFactory() {
        // Every code listed, 30 and 40 included, for the express and feed creators below.
        adsEvent("10,20,30,40,50,80")
        val oppo = AdFactoryHelper.adClient(m_2())
        // It throws from onAdSuccess; the creator returns null and the exception does not escape,
        // so heard gets nothing from it.
        val throwing = object : ExpressListener() {
            override fun onAdSuccess(list: List<com.ixtavio.mobad.ad.e.p>) = throw IllegalStateException("game failed")
        }
        assertNull(oppo.a(activity, com.ixtavio.mobad.ad.e.t(), "rt", "extra", throwing))
        assertNotNull(oppo.a(activity, com.ixtavio.mobad.ad.e.t(), "rt", "extra", ExpressListener()))
        val ks = AdFactoryHelper.adClient(com.ixtavio.mobad.mobks.b_2())
        // ks's express creator returns null without calling its listener, so heard ends with only
        // one "express".
        assertNull(ks.a(activity, com.ixtavio.mobad.ad.e.t(), "rt", "extra", ExpressListener()))

        assertNotNull(ks.a(activity, "app", "pos", object : com.ixtavio.mobad.ad.e.f {
            override fun onAdSuccess(list: List<com.ixtavio.mobad.ad.e.d>) { heard += "feed ${list.size}" }
            override fun onAdFailed(err: com.ixtavio.mobad.ad.e.q) {}
            override fun onAdError(err: com.ixtavio.mobad.ad.e.q, data: com.ixtavio.mobad.ad.e.d) {}
        }))
        assertNotNull(ks.a(activity, "app", "pos", 300, 200, com.ixtavio.mobad.ad.e.j(), com.ixtavio.mobad.ad.privacy.a()))
        assertNotNull(ks.a(activity))
        // The tag and number come back joined with a colon.
        assertEquals("tag:3", ks.a("tag", 3))
        assertEquals(listOf("express 1", "feed 1"), heard)
    }

    @Test
    fun createBAndCallbackHandTheAdBack() {
        // For each of the two ads, CreateB with a string or with null, and callback, return the
        // very same instance.
        for (ad in listOf(com.ixtavio.mobad.g.d("app-id"), com.ixtavio.mobad.ad.g.b())) {
            assertSame(ad, AdFactoryHelper.CreateB("s", ad))
            assertSame(ad, AdFactoryHelper.CreateB(null, ad))
            assertSame(ad, AdFactoryHelper.callback(ad))
        }
    }
}
