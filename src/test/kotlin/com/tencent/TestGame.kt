package com.tencent

import android.app.Activity
import android.os.Looper
import android.view.View
import com.tencent.ad.interfaces.MChannelAdsListener
import com.umeng.Infrastructure.Contexts.Units.App.AppManager
import com.umeng.Scenes.Start.Context.ApplicationContext
import com.umeng.Scenes.Start.Context.ApplicationContextId
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/**
 * The game's part that the tests share: a started activity registered with AppManager as the
 * example game does, and ways to let the main looper run.
 */
object TestGame {
    /** onScreen false leaves the activity created but not yet shown, as in the game's onCreate. */
    fun start(onScreen: Boolean = true): Activity {
        val controller = Robolectric.buildActivity(Activity::class.java)
        val activity = (if (onScreen) controller.setup().windowFocusChanged(true) else controller.create()).get()
        ApplicationContext.Get<AppManager>(ApplicationContextId.AppManager).mActivity = activity
        AppManager.application = activity.application
        return activity
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Taps the close control ("关闭") under root, as the player does. */
    fun clickClose(root: View = ShadowDialog.getLatestDialog().window!!.decorView) {
        val found = ArrayList<View>()
        root.findViewsWithText(found, "关闭", View.FIND_VIEWS_WITH_TEXT)
        found.first().performClick()
        idle()
    }

    /** Runs the main looper and its clock until condition holds, for at most timeoutMs of real time. */
    fun waitUntil(timeoutMs: Long = 5000, condition: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            if (condition()) return true
            Thread.sleep(20)
        }
        return false
    }
}

/** An ad listener that records each callback's name. */
class RecordingAdsListener : MChannelAdsListener {
    val events = ArrayList<String>()

    override fun onAdLoaded(msg: String) { events += "onAdLoaded" }
    override fun onAdFailedToLoad(msg: String) { events += "onAdFailedToLoad" }
    override fun onAdOpening(msg: String) { events += "onAdOpening" }
    override fun onAdStarted(msg: String) { events += "onAdStarted" }
    override fun onAdClosed(msg: String) { events += "onAdClosed" }
    override fun onAdClick(msg: String) { events += "onAdClick" }
    override fun onAdRewarded(msg: String) { events += "onAdRewarded" }
    override fun onVideoCloseAfterComplete(msg: String) { events += "onVideoCloseAfterComplete" }
}
