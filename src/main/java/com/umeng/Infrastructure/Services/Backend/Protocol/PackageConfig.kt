package com.umeng.Infrastructure.Services.Backend.Protocol

import java.util.Properties

/**
 * The package's settings, read once from channel_config.properties on the class path.
 */
object PackageConfig {
    private const val SETTINGS_FILE = "/channel_config.properties"

    @JvmStatic
    val settings: Properties by lazy {
        Properties().apply {
            PackageConfig::class.java.getResourceAsStream(SETTINGS_FILE)!!.reader(Charsets.UTF_8).use { load(it) }
        }
    }

    @JvmStatic
    val packageInfo: PackageInfo by lazy {
        PackageInfo(ChannelConfig(settings.getProperty("channel.APP_SECRET", "")))
    }

    class PackageInfo(val channelConfig: ChannelConfig)

    /**
     * APP_SECRET: the game-center app secret given to GameCenterSDK.init.
     */
    class ChannelConfig(var APP_SECRET: String)
}
