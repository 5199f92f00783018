package com.umeng.Infrastructure.Utils.Native

import android.content.res.Configuration
import com.umeng.Infrastructure.Contexts.Units.App.AppManager

object DeviceHelper {
    /**
     * ScreenOrientation: 0 portrait, 1 landscape.
     */
    class DeviceInfo(val ScreenOrientation: Int)

    /**
     * Read from the application's current configuration on every call.
     */
    @JvmStatic
    fun GetDeviceInfo(): DeviceInfo {
        val orientation = AppManager.application.resources.configuration.orientation
        return DeviceInfo(if (orientation == Configuration.ORIENTATION_LANDSCAPE) 1 else 0)
    }
}
