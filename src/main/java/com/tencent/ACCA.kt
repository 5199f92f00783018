package com.tencent

import android.app.Activity
import android.content.Context
import android.os.Process
import com.umeng.Infrastructure.Contexts.Units.App.AppManager
import com.umeng.Scenes.Start.Context.ApplicationContext
import com.umeng.Scenes.Start.Context.ApplicationContextId

/**
 * The game app's facade: its activity, its state by name, and its quit.
 */
object ACCA {
    private fun activity(): Activity? =
        ApplicationContext.Get<AppManager>(ApplicationContextId.AppManager).mActivity

    @JvmStatic
    fun MainContext(): Context = activity()!!

    /**
     * "OnApplicationFocus": the activity's window has focus; "IsMainContext": the game's main
     * activity is there and not finishing; null for other names.
     */
    @JvmStatic
    fun CommonMethod(name: String): Any? {
        return when (name) {
            "OnApplicationFocus" -> activity()?.hasWindowFocus() == true
            "IsMainContext" -> activity()?.isFinishing == false
            else -> null
        }
    }

    /**
     * Finishes the activity; force also ends the process.
     */
    @JvmStatic
    fun Quit(force: Boolean) {
        activity()?.finish()
        if (force) {
            Process.killProcess(Process.myPid())
        }
    }
}
