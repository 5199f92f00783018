package com.umeng.Infrastructure.Utils.Configure

/**
 * Holds the remote configuration that the game's server sends; null until the game sets it.
 */
class RemoteConfigManager {
    var mUserRemoteConfigure: UserRemoteConfigure? = null
}

/**
 * ratingDelayTime: seconds from login to the rating prompt.
 */
class UserRemoteConfigure(var ratingDelayTime: Int)
