package com.tencent.utils

import android.util.Log

/**
 * The library's log, to android.util.Log: debug lines and errors, under a tag.
 */
object LogUtil {
    private const val TAG = "CCA"

    @JvmStatic
    fun Log(msg: String) {
        Log.d(TAG, msg)
    }

    /**
     * obj is the logging object; its class goes before the message.
     */
    @JvmStatic
    fun Log(obj: Any?, tag: LogTag, msg: String) {
        Log.d(tag.name, "${obj?.javaClass?.name}: $msg")
    }

    @JvmStatic
    fun LogError(msg: String) {
        Log.e(TAG, msg)
    }

    @JvmStatic
    fun LogError(obj: Any?, tag: LogTag, msg: String) {
        Log.e(tag.name, "${obj?.javaClass?.name}: $msg")
    }
}
