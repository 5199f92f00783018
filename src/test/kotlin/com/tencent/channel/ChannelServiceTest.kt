/*
 * Robolectric tests for the channel service: OppoConnectService, reached as
 * IChannelClient.instance, and the CCA calls in front of it. They cover init and login reports,
 * the minor check, login checks, resume messages, the market comment jump and the rating prompt,
 * opening a game in the market, the back button, the leisure subject button, update checks and
 * token errors. The service and the GameCenterSDK instance live for the whole process. setUp
 * therefore resets their fields by reflection, restores the app secret, sets the player age to
 * "18" and clears the rating delay before each test.
 */
package com.tencent.channel

import android.app.Activity
import android.content.pm.PackageInfo
import android.view.ViewGroup
import com.nearme.game.sdk.GameCenterSDK
import com.nearme.game.sdk.callback.ApiCallback
import com.tencent.TestGame
import com.tencent.channel.interfaces.ChannelServiceListener
import com.tencent.channel.oppo.OppoConnectService
import com.umeng.Infrastructure.Services.Backend.Protocol.PackageConfig
import com.umeng.Infrastructure.Services.Storage.Tables.AppKeyValue
import com.umeng.Infrastructure.Utils.Configure.RemoteConfigManager
import com.umeng.Infrastructure.Utils.Configure.UserRemoteConfigure
import com.umeng.Infrastructure.Utils.message.MessageDispatcher
import com.umeng.Scenes.Home.Ui.Floatings.LeisureSubjectButtonView
import com.umeng.Scenes.Start.Context.ApplicationContext
import com.umeng.Scenes.Start.Context.ApplicationContextId
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ChannelServiceTest {
    private lateinit var activity: Activity
    /**
     * Read anew each time from the process-wide instance that setUp resets.
     */
    private val service get() = IChannelClient.instance as OppoConnectService
    private val sdk get() = GameCenterSDK.getInstance()
    /**
     * Read once; tests that blank APP_SECRET rely on setUp to put it back.
     */
    private val secret = PackageConfig.settings.getProperty("channel.APP_SECRET")

    /**
     * Records each callback as "init" or "login" with its code and message, so tests can compare
     * whole lists.
     */
    private class RecordingChannelListener : ChannelServiceListener {
        val events = ArrayList<String>()

        override fun onInitialize(code: Int, msg: String) { events += "init $code $msg" }
        override fun onLogin(code: Int, msg: String) { events += "login $code $msg" }
    }

    @Before
    fun setUp() {
        activity = TestGame.start()
        // The channel service is one instance for the process: each test starts it anew.
        for ((owner, field, value) in listOf(
            Triple(IChannelClient::class.java, "isInit", false),
            Triple(OppoConnectService::class.java, "leisureSubjectButtonState", 0),
            Triple(OppoConnectService::class.java, "leisureSubjectBtn", null),
            Triple(OppoConnectService::class.java, "canAppPlayComment", false),
        )) {
            // getDeclaredField finds only fields declared on that exact class, so isInit is looked
            // up on IChannelClient and the rest on OppoConnectService.
            owner.getDeclaredField(field).apply { isAccessible = true }.set(service, value)
        }
        PackageConfig.packageInfo.channelConfig.APP_SECRET = secret
        sdk.playerAge = "18"
        // No delay, so the rating prompt is expected only in the test that sets one.
        ratingDelay(null)
    }

    private fun ratingDelay(seconds: Int?) {
        ApplicationContext.Get<RemoteConfigManager>(ApplicationContextId.RemoteConfigManager)
            .mUserRemoteConfigure = seconds?.let { UserRemoteConfigure(it) }
    }

    /**
     * Registers a package named com.heytap.market with the given long version code; 84000 gets the
     * comment jump and 83999 does not.
     */
    private fun installMarket(versionCode: Long) {
        shadowOf(activity.packageManager).installPackage(PackageInfo().apply {
            packageName = "com.heytap.market"
            longVersionCode = versionCode
        })
    }

    /**
     * The result list is filled only if CheckMinor calls back before it returns; otherwise it
     * stays empty and the asserts fail.
     */
    private fun checkMinor(): List<Any?> {
        var result: List<Any?> = emptyList()
        service.CheckMinor { data -> result = data.toList() }
        return result
    }

    @Test
    fun initAndLoginReportOnceWithTheConfiguredSecret() {
        // An empty secret makes init fail with code -1 and a message carrying 1001, and login then
        // reports -1 too, each once.
        PackageConfig.packageInfo.channelConfig.APP_SECRET = ""
        val failing = RecordingChannelListener()
        CCA.IAS(failing)
        assertEquals(2, failing.events.size)
        assertTrue(failing.events[0].startsWith("init -1 OppoConnectService Init/Login onFailure:1001"))
        assertTrue(failing.events[1].startsWith("login -1 "))

        PackageConfig.packageInfo.channelConfig.APP_SECRET = secret
        val listener = RecordingChannelListener()
        CCA.IAS(listener)
        CCA.Login()
        // A success reports code 1 with an empty message; after IAS and Login there is exactly one
        // init and one login.
        assertEquals(listOf("init 1 ", "login 1 "), listener.events)
        assertEquals("oppo", CCA.GetChannelIdentifier())
        assertEquals("oppo", IChannelClient.instance.getChannelName())
    }

    @Test
    fun nullListenerInitsTheSdkWithoutLogin() {
        service.InitChannelService(null)
        // Init without a listener does no login, so the minor check answers 1010 until CCA.Login.
        assertEquals(listOf(false, 1010, "must need login before"), checkMinor())
        CCA.Login()
        assertEquals(listOf(true, 1, "18"), checkMinor())
    }

    @Test
    fun checkMinorJudgesTheVerifiedAge() {
        CCA.IAS(RecordingChannelListener())
        sdk.playerAge = "17"
        // Age "17" gives false and 0, and so does the non-numeric "adult"; no age at all gives
        // true and 1012.
        assertEquals(listOf(false, 0, "17"), checkMinor())
        sdk.playerAge = "adult"
        assertEquals(listOf(false, 0, "adult"), checkMinor())
        sdk.playerAge = null
        assertEquals(listOf(true, 1012, "player not verified"), checkMinor())
    }

    @Test
    fun checkLoginForcesOnlyALoginTheSdkHasMade() {
        PackageConfig.packageInfo.channelConfig.APP_SECRET = ""
        val listener = RecordingChannelListener()
        CCA.IAS(listener)
        // After a failed init, CheckLogin adds no events.
        service.CommonMethod(arrayOf<Any>("CheckLogin"))
        assertEquals(2, listener.events.size)

        // The SDK signs the player in without a word to the game.
        GameCenterSDK.init(secret, activity)
        sdk.doLogin(activity, object : ApiCallback {
            override fun onSuccess(resultMsg: String) {}
            override fun onFailure(resultMsg: String, resultCode: Int) {}
        })
        // Command names match regardless of case; once the SDK holds a login, the check reports
        // init and login to the listener.
        service.CommonMethod(arrayOf<Any>("checklogin"))
        assertEquals(listOf("init 1 ", "login 1 "), listener.events.drop(2))
    }

    @Test
    fun resumeDeliversCOnResume() {
        var delivered = 0
        MessageDispatcher.getInstance().AddListener("cOnResume") { delivered++ }
        CCA.OnPause(activity)
        assertEquals(0, delivered)
        // cOnResume is delivered on resume only, and before OnResume returns.
        CCA.OnResume(activity)
        assertEquals(1, delivered)
    }

    @Test
    fun jumpToCommentOpensTheMarketCommentOnce() {
        installMarket(84000)
        CCA.IAS(RecordingChannelListener())
        // The command name's case differs from the one used below, yet both are handled.
        CCA.CommonMethod(arrayOf("jumpTOcomment"))
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals("com.heytap.market", intent.`package`)
        assertEquals("oaps://mk/developer/comment?pkg=${activity.packageName}", intent.dataString)
        // The jump is remembered in the stored flag "JumpToComment".
        assertTrue(AppKeyValue.GetBool("JumpToComment", false))

        // Once the flag is set, the next jump shows a toast and starts nothing.
        CCA.CommonMethod(arrayOf("JumpToComment"))
        assertEquals("已经评价过了", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(activity).nextStartedActivity)
        // A null, empty, blank or unknown command must neither start an activity nor throw.
        for (ignored in listOf(null, arrayOf(), arrayOf<Any>(""), arrayOf<Any>("Unknown"))) {
            CCA.CommonMethod(ignored)
        }
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun olderMarketGetsNoCommentJumpButTheFlag() {
        installMarket(83999)
        CCA.IAS(RecordingChannelListener())
        CCA.CommonMethod(arrayOf("JumpToComment"))
        assertNull(shadowOf(activity).nextStartedActivity)
        // Market version 83999 is one below the version that gets the jump, yet the flag is still
        // set.
        assertTrue(AppKeyValue.GetBool("JumpToComment", false))
    }

    @Test
    fun ratingPromptOpensTheCommentAfterItsDelay() {
        installMarket(84000)
        ratingDelay(2)
        CCA.IAS(RecordingChannelListener())
        assertFalse(AppKeyValue.GetBool("JumpToComment", false))
        // With a 2-second delay nothing happens at init; within 6000 ms the market comment opens
        // and sets the flag.
        assertTrue(TestGame.waitUntil(6000) { shadowOf(activity).peekNextStartedActivity() != null })
        assertEquals("com.heytap.market", shadowOf(activity).nextStartedActivity.`package`)
        assertTrue(AppKeyValue.GetBool("JumpToComment", false))
    }

    @Test
    fun openAppPlayOpensTheMarketOrNotifies() {
        CCA.IAS(RecordingChannelListener())
        var notified = 0
        CCA.OpenAppPlay("a/b/com.example.game") { notified++ }
        // With no market installed, the callback runs once in its place.
        assertEquals(1, notified)

        installMarket(84000)
        CCA.OpenAppPlay("a/b/com.example.game") { notified++ }
        val intent = shadowOf(activity).nextStartedActivity
        // Only the last path segment, com.example.game, becomes the market id, and the callback is
        // not run again.
        assertEquals("market://details?id=com.example.game", intent.dataString)
        assertEquals("com.heytap.market", intent.`package`)
        assertEquals(1, notified)
    }

    @Test
    fun backExitsOnlyAfterInit() {
        // Before init, back does nothing; after init it finishes the activity and logs "ADCA
        // OnQuit" under the tag "ADS".
        CCA.OnClickBackBtn()
        assertFalse(activity.isFinishing)
        CCA.IAS(RecordingChannelListener())
        CCA.OnClickBackBtn()
        assertTrue(activity.isFinishing)
        assertTrue(ShadowLog.getLogsForTag("ADS").any { it.msg.endsWith("ADCA OnQuit") })
    }

    @Test
    fun leisureSubjectButtonShowsHidesAndLocks() {
        val content = activity.findViewById<ViewGroup>(android.R.id.content)
        fun button() = (0 until content.childCount).map { content.getChildAt(it) }.firstOrNull { it is LeisureSubjectButtonView }
        fun jumps() = ShadowLog.getLogsForTag("GameCenterSDK").count { it.msg == "jumpLeisureSubject" }
        CCA.LS()
        // Before init, LS does not jump.
        assertEquals(0, jumps())

        CCA.IAS(RecordingChannelListener())
        IChannelClient.instance.CommonMethod(arrayOf<Any>("ShowLeisureSubjectButton", true))
        (button() as ViewGroup).getChildAt(0).performClick()
        assertEquals(1, jumps())
        CCA.ShowLeisureSubjectButton(false)
        assertNull(button())
        CCA.Login()
        // Login puts back a button that was hidden by false.
        assertTrue(button() != null)

        // A non-Boolean argument hides the button and locks it: a later true followed by Login
        // shows nothing.
        IChannelClient.instance.CommonMethod(arrayOf<Any>("ShowLeisureSubjectButton", "yes"))
        assertNull(button())
        CCA.ShowLeisureSubjectButton(true)
        CCA.Login()
        assertNull(button())
    }

    @Test
    fun checkUpdateToastsOnlyANewerVersion() {
        CCA.IAS(RecordingChannelListener())
        sdk.newestVersionCode = 1
        service.CheckUpdate()
        // Newest version code 1 gives no toast and 2 gives the new-version toast.
        assertEquals(0, ShadowToast.shownToastCount())
        sdk.newestVersionCode = 2
        service.CheckUpdate()
        assertEquals("检查到有新版本!", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun getOppoTokenLogsItsFailure() {
        fun errors() = ShadowLog.getLogsForTag("Channel").count { it.msg.contains("GetOppoToken error:1010 -- mes:must need login before") }
        service.InitChannelService(null)
        service.GetOppoToken()
        assertEquals(1, errors())
        CCA.Login()
        service.GetOppoToken()
        // Before login the token request logs error 1010 once; after Login it logs no further
        // error.
        assertEquals(1, errors())
    }
}
