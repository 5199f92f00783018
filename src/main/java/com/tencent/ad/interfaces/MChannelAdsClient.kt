package com.tencent.ad.interfaces

import android.view.ViewGroup

/**
 * An ad wrapper as the game drives it: load, show, hide and destroy.
 */
interface MChannelAdsClient {
    fun LoadChannelAds()

    fun IsLoaded(): Boolean

    fun ShowChannelAds()

    fun ShowChannelAds(obj: Array<Any?>?)

    fun HideChannelAds()

    fun DestroyChannelAds()

    fun GetAdView(): ViewGroup?

    fun MediationAdapterClassName(): String? = null
}
