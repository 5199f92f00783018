/*
 * Base contract for a channel service: initialization with a listener, login, quit, a name and a
 * generic command entry. The companion holds the one concrete service that callers use.
 */
package com.tencent.channel

import com.tencent.channel.interfaces.ChannelServiceListener
import com.tencent.channel.oppo.OppoConnectService

/**
 * 渠道 服务行为规范接口
 */
abstract class IChannelClient {
    // 是否初始化完成
    protected var isInit = false

    // 渠道服务初始化
    abstract fun InitChannelService(channelListener: ChannelServiceListener?)

    // 登录
    abstract fun Login()

    // 退出
    abstract fun OnQuit()

    // 获取渠道名
    abstract fun getChannelName(): String?

    /**
     * 通用指令入口
     */
    abstract fun CommonMethod(vararg datas: Any?)

    /**
     * The OppoConnectService is created once, when the companion object is initialized, and every
     * caller gets the same object, so isInit and other service state are shared by all of them.
     */
    companion object {
        // 服务渠道
        private val Instance: IChannelClient = OppoConnectService()

        // 获取渠道服务
        @JvmStatic
        val instance: IChannelClient
            get() = Instance
    }
}
