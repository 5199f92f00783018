package com.tencent.utils

import android.os.Handler
import android.os.Looper

object ThreadUtils {
    /**
     * Runs at once when called on the main thread, else posts to it.
     */
    @JvmStatic
    fun runOnUIThread(runnable: Runnable) {
        val mainLooper = Looper.getMainLooper()
        if (Looper.myLooper() == mainLooper) {
            runnable.run()
        } else {
            Handler(mainLooper).post(runnable)
        }
    }
}
