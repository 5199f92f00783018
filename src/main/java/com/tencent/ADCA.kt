package com.tencent

import com.ixtavio.mobad.ad.AdFactoryHelper
import com.tencent.utils.LogTag
import com.tencent.utils.LogUtil

/**
 * The ads side's facade for the game's events.
 */
object ADCA {
    /**
     * The "ADSEvent" payload: the ad type codes, separated by commas, that only the OPPO factory
     * may create ("30,40"); an empty payload clears them.
     */
    @JvmStatic
    fun HandlerOppoAdsEvent(data: Any) {
        AdFactoryHelper.AdSources = ArrayList(data.toString().split(',').filter { it.isNotEmpty() })
        LogUtil.Log(this, LogTag.ADS, "ADSEvent AdSources:${AdFactoryHelper.AdSources}")
    }

    @JvmStatic
    fun OnQuit() {
        LogUtil.Log(this, LogTag.ADS, "ADCA OnQuit")
    }
}
