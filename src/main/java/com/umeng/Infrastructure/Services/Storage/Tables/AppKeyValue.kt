/*
 * Boolean flags in the application's private SharedPreferences file "AppKeyValue".
 * AppManager.application must be set first. SetBool uses apply, so the disk write finishes in the
 * background while a later GetBool already sees the value.
 */
package com.umeng.Infrastructure.Services.Storage.Tables

import android.content.Context
import android.content.SharedPreferences
import com.umeng.Infrastructure.Contexts.Units.App.AppManager

/**
 * Flags kept on the device, in the application's SharedPreferences, so they outlive a restart.
 */
object AppKeyValue {
    private const val PREFERENCES = "AppKeyValue"

    private fun preferences(): SharedPreferences =
        AppManager.application.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)

    @JvmStatic
    fun GetBool(key: String, defaultValue: Boolean): Boolean {
        return preferences().getBoolean(key, defaultValue)
    }

    @JvmStatic
    fun SetBool(key: String, value: Boolean) {
        preferences().edit().putBoolean(key, value).apply()
    }
}
