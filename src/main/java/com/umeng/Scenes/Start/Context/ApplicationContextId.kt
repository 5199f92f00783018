/*
 * Ids of the units that ApplicationContext creates once and keeps.
 */
package com.umeng.Scenes.Start.Context

enum class ApplicationContextId {
    AppManager,
    RemoteConfigManager
}
