package com.tencent.utils

import com.umeng.Infrastructure.Contexts.Units.App.AppManager

/**
 * Resource ids by name, in the application's package; 0 when there is no such resource.
 */
object ResourcesUtils {
    @JvmStatic
    fun GetResourcesID(name: String, type: String): Int {
        val application = AppManager.application
        return application.resources.getIdentifier(name, type, application.packageName)
    }

    /**
     * The id of the view that a layout names name.
     */
    @JvmStatic
    fun GetIDByResourcesID(name: String): Int {
        return GetResourcesID(name, "id")
    }
}
