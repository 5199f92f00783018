package com.tencent.utils

/**
 * The log tags of the library's two sides.
 */
enum class LogTag {
    Channel,
    ADS
}
