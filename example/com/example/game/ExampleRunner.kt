package com.example.game

import android.os.Looper
import android.widget.Button
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import java.time.Duration

/**
 * Starts the example game under Robolectric and prints the library's log: mvn -Pexample test.
 */
@RunWith(RobolectricTestRunner::class)
class ExampleRunner {
    @Test
    fun play() {
        ShadowLog.stream = System.out
        val game = Robolectric.buildActivity(ExampleGameActivity::class.java).setup()
        // The reward video plays to its end, then the player closes it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))
        val closes = ArrayList<android.view.View>()
        ShadowDialog.getLatestDialog().window!!.decorView.findViewsWithText(closes, "关闭", android.view.View.FIND_VIEWS_WITH_TEXT)
        (closes.first() as Button).performClick()
        // The player leaves with the back key.
        @Suppress("DEPRECATION")
        game.get().onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        println("game: finishing=${game.get().isFinishing}")
    }
}
