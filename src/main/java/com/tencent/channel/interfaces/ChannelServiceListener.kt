package com.tencent.channel.interfaces

/**
 * The game's listener for the channel service: code 1 is success, -1 failure with its message.
 */
interface ChannelServiceListener {
    fun onInitialize(code: Int, msg: String)

    fun onLogin(code: Int, msg: String)
}
