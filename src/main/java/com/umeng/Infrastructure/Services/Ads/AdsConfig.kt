package com.umeng.Infrastructure.Services.Ads

import com.umeng.Infrastructure.Services.Backend.Protocol.PackageConfig

/**
 * One shared AdSize per name, from the "ads.<name>." keys of the settings; a change to it stays for
 * later reads.
 */
object AdsConfig {
    private val sizes = HashMap<String, AdSize>()

    @JvmStatic
    fun GetAdSizeConfig(name: String): AdSize {
        return sizes.getOrPut(name) {
            val settings = PackageConfig.settings
            fun number(key: String) = settings.getProperty("ads.$name.$key", "0").trim().toInt()
            AdSize(number("width"), number("height")).apply {
                pos = settings.getProperty("ads.$name.pos", "")
                x = number("x")
                y = number("y")
            }
        }
    }
}
