/*
 * Callbacks through which an ad wrapper reports to the game; each carries a message string.
 */
package com.tencent.ad.interfaces

/**
 * The game's listener for one ad wrapper.
 */
interface MChannelAdsListener {
    fun onAdLoaded(msg: String)

    fun onAdFailedToLoad(msg: String)

    fun onAdOpening(msg: String)

    fun onAdStarted(msg: String)

    fun onAdClosed(msg: String)

    fun onAdClick(msg: String)

    fun onAdRewarded(msg: String)

    fun onVideoCloseAfterComplete(msg: String)
}
