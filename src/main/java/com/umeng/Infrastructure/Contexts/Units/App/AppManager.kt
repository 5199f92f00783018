package com.umeng.Infrastructure.Contexts.Units.App

import android.app.Activity
import android.app.Application

/**
 * The game's app unit: its current activity, and the application (set by the game at start).
 */
class AppManager {
    var mActivity: Activity? = null

    companion object {
        @JvmStatic
        lateinit var application: Application
    }
}
