package com.umeng.Scenes.Home.Ui.Floatings

import android.app.Activity
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.tencent.channel.CCA

/**
 * The floating button over the game that goes to the leisure subject (CCA.LS): a plain green
 * placeholder with its word, at the right edge.
 */
class LeisureSubjectButtonView(activity: Activity) : NativeAdButtonView(
    activity,
    FloatingButtonConfiguration(
        createButton(activity),
        size(activity),
        size(activity),
        Gravity.RIGHT,
        0,
        size(activity) * 2,
        View.OnClickListener { CCA.LS() }
    )
) {
    fun ShowFloatingButtonView(show: Boolean) {
        if (show) ShowView() else HideView()
    }

    companion object {
        private const val SIZE_DP = 56

        private fun size(activity: Activity): Int = (SIZE_DP * activity.resources.displayMetrics.density).toInt()

        private fun createButton(activity: Activity): View = TextView(activity).apply {
            text = "休闲"
            gravity = Gravity.CENTER
            setTextColor(Color.WHITE)
            setBackgroundColor(Color.rgb(0x2E, 0x7D, 0x32))
        }
    }
}
