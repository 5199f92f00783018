/*
 * Floats a configured view over the activity. init puts the view into this frame at its configured
 * size, ShowView attaches the frame to the content view at a top corner, and HideView detaches it,
 * so showing and hiding can repeat.
 */
package com.umeng.Scenes.Home.Ui.Floatings

import android.app.Activity
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout

/**
 * Floats its configuration's view over the activity's content.
 */
open class NativeAdButtonView(private val activity: Activity, private val config: FloatingButtonConfiguration?) :
    FrameLayout(activity) {

    init {
        config?.view?.let { view ->
            // A view reused from an earlier float leaves that one first.
            (view.parent as? ViewGroup)?.removeView(view)
            addView(view, LayoutParams(config.width, config.height))
            config.clickListener?.let { view.setOnClickListener(it) }
        }
    }

    fun ShowView() {
        visibility = VISIBLE
        // When already attached, or with no configuration, only visibility changes, so the frame
        // is never added twice.
        if (parent != null || config == null) {
            return
        }
        val params = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP or config.alignment)
        // x counts from the right edge for Gravity.RIGHT and from the left for any other
        // alignment.
        if (config.alignment == Gravity.RIGHT) params.rightMargin = config.x else params.leftMargin = config.x
        params.topMargin = config.y
        activity.findViewById<ViewGroup>(android.R.id.content)!!.addView(this, params)
    }

    fun HideView() {
        (parent as? ViewGroup)?.removeView(this)
    }
}
