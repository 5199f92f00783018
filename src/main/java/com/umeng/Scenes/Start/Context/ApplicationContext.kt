package com.umeng.Scenes.Start.Context

import com.umeng.Infrastructure.Contexts.Units.App.AppManager
import com.umeng.Infrastructure.Utils.Configure.RemoteConfigManager

/**
 * The game's units by id: each is made on its first Get, and every Get returns that one.
 */
object ApplicationContext {
    private val units = HashMap<ApplicationContextId, Any>()

    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun <T> Get(id: ApplicationContextId): T {
        return units.getOrPut(id) {
            when (id) {
                ApplicationContextId.AppManager -> AppManager()
                ApplicationContextId.RemoteConfigManager -> RemoteConfigManager()
            }
        } as T
    }
}
