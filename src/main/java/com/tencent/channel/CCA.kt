/*
 * Static entry points, callable from Java through @JvmStatic, that pass lifecycle, login, quit and
 * command requests on to the one OppoConnectService held by IChannelClient. Two pieces of static
 * state live here: isShowPopup, which IAS clears, and leisureSubjectButtonState, which Login
 * reads. IAS hands the listener to the service's InitChannelService, so it belongs before the
 * other forwarding calls. CommonMethod decodes a command array whose first element names the
 * event.
 */
package com.tencent.channel

import android.app.Activity
import android.app.Application
import com.tencent.ADCA
import com.tencent.channel.interfaces.ChannelServiceListener
import com.tencent.channel.oppo.OppoConnectService
import com.tencent.interfaces.ICommonNotice
import com.tencent.utils.LogUtil
import com.umeng.Infrastructure.Utils.message.MessageDispatcher

/**
 * CCA渠道Facade类，调用统一转发到具体渠道服务
 */
class CCA {
    // 休闲专题按钮状态 隐藏:0  显示:1
    companion object {
        // 是否显示浮窗
        @JvmStatic
        var isShowPopup = false

        // 休闲专题按钮
        @JvmStatic
        var leisureSubjectButtonState = 0

        private fun getOppoConnectService(): OppoConnectService {
            // The cast always succeeds, because IChannelClient builds its shared instance as an
            // OppoConnectService.
            return IChannelClient.instance as OppoConnectService
        }

        /**
         * Does nothing for this channel, as do InitSDK and ShowHuaweiWindow.
         */
        @JvmStatic
        fun Create() {

        }

        //初始化SDK，接收一个Application
        @JvmStatic
        fun InitSDK(mApp: Application) {

        }

        //接收一个activity
        @JvmStatic
        fun ShowHuaweiWindow(mActivity: Activity, state: Boolean) {

        }

        //初始化渠道服务
        @JvmStatic
        fun IAS(channelListener: ChannelServiceListener) {
            LogUtil.Log("CCA IAS")
            // The popup flag is cleared on every channel initialization, before the service
            // starts.
            isShowPopup = false
            getOppoConnectService().InitChannelService(channelListener)
        }

        @JvmStatic
        fun Str() {
            LogUtil.Log("OPPO" + "  " + "CCA Str")
        }

        //登录
        @JvmStatic
        fun Login() {
            getOppoConnectService().Login()
            // The button is shown again after login only when the stored state is 1; with 0 it
            // stays hidden.
            if (leisureSubjectButtonState == 1) {
                ShowLeisureSubjectButton(true)
            }
        }

        // 接收一个Activity
        @JvmStatic
        fun OnPause(activity: Activity) {
            getOppoConnectService().OnPause()
        }

        //接收一个Activity
        @JvmStatic
        fun OnResume(activity: Activity) {
            LogUtil.Log("oppo OnResume")
            getOppoConnectService().OnResume()
            // The resume message is dispatched only after the channel service has handled
            // OnResume.
            MessageDispatcher.getInstance().SendMessage("cOnResume")
        }

        // 显示休闲专题按钮
        @JvmStatic
        fun ShowLeisureSubjectButton(state: Boolean) {
            getOppoConnectService().CommonMethod(arrayOf<Any>("ShowLeisureSubjectButton", state))
        }

        /**
         * VAC 通用方法
         * 0 指令名称(String)
         * 1..n参数(Object)
         */
        @JvmStatic
        fun CommonMethod(datas: Array<Any>?) {
            // 空指针判断
            if (datas == null || datas.isEmpty()) {
                // A null or empty array is ignored and does not throw.
                return
            }
            // Events
            val event = datas[0] as String
            // 空指针判断
            if (event.isEmpty()) {
                return
            }
            // "ADSEvent" is matched case-sensitively and needs a second element as its payload.
            if (event == "ADSEvent") {
                ADCA.HandlerOppoAdsEvent(datas[1])
            } else {
                // Other events are lowercased, so "JumpToComment" and "jumptocomment" both match;
                // unknown events do nothing.
                when (event.lowercase()) {
                    "jumptocomment" -> {
                        getOppoConnectService().JumpToComment()
                    }
                }
            }
        }

        @JvmStatic
        fun OpenAppPlay(url: String, callBack: ICommonNotice) {
            getOppoConnectService().OpenAppPlay(url, callBack)
        }

        //退出游戏
        @JvmStatic
        fun OnClickBackBtn() {
            getOppoConnectService().OnQuit()
        }

        /**
         * 获取渠道标识符
         * @return String 渠道标识符
         */
        @JvmStatic
        fun GetChannelIdentifier(): String {
            // A fixed value that does not depend on the service state.
            return "oppo"
        }

        /**
         * 前往休闲专题
         */
        @JvmStatic
        fun LS() {
            getOppoConnectService().GoLeisureSubject()
        }
    }
}
