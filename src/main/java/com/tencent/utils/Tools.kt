/*
 * Small helpers for the activity. A short toast is posted through ThreadUtils.runOnUIThread, so it
 * can be called from any thread. The display width and height in px come from the activity's
 * resources.
 */
package com.tencent.utils

import android.app.Activity
import android.content.Context
import android.widget.Toast

object Tools {
    @JvmStatic
    fun ShowToast(context: Context, text: String) {
        ThreadUtils.runOnUIThread {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * The activity's display width in px.
     */
    @JvmStatic
    fun getScreenWidthNew(activity: Activity): Int {
        return activity.resources.displayMetrics.widthPixels
    }

    /**
     * The activity's display height in px.
     */
    @JvmStatic
    fun getScreenHeightNew(activity: Activity): Int {
        return activity.resources.displayMetrics.heightPixels
    }
}
