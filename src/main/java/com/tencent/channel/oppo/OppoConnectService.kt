/*
 * Connects the game to GameCenterSDK: InitChannelService initializes the SDK, starts a login
 * through TryInitSDK and picks which market package later market and comment jumps target. Every
 * login outcome flows into OnLoginResult, which on the first success notifies the channel
 * listener, drops it and may schedule a jump to the market comment page through CheckJumpToComment
 * and JumpToComment. The inherited isInit flag gates exit handling and GoLeisureSubject, while
 * appPlayName and canAppPlayComment, set during initialization, steer OpenAppPlay and
 * JumpToComment. CommonMethod dispatches string-named commands for a verification check that can
 * force a login success and for the floating leisure-subject button.
 */
package com.tencent.channel.oppo

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build

import com.nearme.game.sdk.GameCenterSDK
import com.nearme.game.sdk.callback.ApiCallback
import com.nearme.game.sdk.callback.GameExitCallback
import com.tencent.ACCA
import com.tencent.ADCA
import com.tencent.channel.CCA
import com.tencent.channel.IChannelClient
import com.tencent.channel.interfaces.ChannelServiceListener
import com.tencent.interfaces.ICommonNotice
import com.tencent.interfaces.ICommonObject
import com.tencent.utils.LogTag
import com.tencent.utils.LogUtil
import com.tencent.utils.ThreadUtils
import com.tencent.utils.Tools
import com.umeng.Infrastructure.Contexts.Units.App.AppManager
import com.umeng.Infrastructure.Services.Backend.Protocol.PackageConfig
import com.umeng.Infrastructure.Services.Storage.Tables.AppKeyValue
import com.umeng.Infrastructure.Utils.Configure.RemoteConfigManager
import com.umeng.Scenes.Home.Ui.Floatings.LeisureSubjectButtonView
import com.umeng.Scenes.Start.Context.ApplicationContext
import com.umeng.Scenes.Start.Context.ApplicationContextId

import org.json.JSONException
import org.json.JSONObject

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class OppoConnectService : IChannelClient() {
    private val ChannelName = "oppo"
    /**
     * Held only until the first successful login, then set to null; failures keep it, so a later
     * result still reaches the listener.
     */
    private var mChannelListener: ChannelServiceListener? = null

    override fun getChannelName(): String {
        return ChannelName
    }

    /**
     * Force-unwraps the AppManager's current activity, so every caller throws if mActivity is null
     * at that moment.
     */
    private fun GetContext() : Activity =
        ApplicationContext.Get<AppManager>(ApplicationContextId.AppManager).mActivity!!

    /**
     * The SDK is initialized even with a null listener, but then the method returns before login
     * and market selection, leaving appPlayName empty and canAppPlayComment false.
     */
    override fun InitChannelService(channelListener: ChannelServiceListener?) {
        LogUtil.Log("oppo initSDK")
        GameCenterSDK.init(PackageConfig.packageInfo.channelConfig.APP_SECRET, AppManager.application)
        mChannelListener = channelListener
        if(channelListener == null){
            return
        }
        // The login callback may arrive after the market selection below has finished, since it is
        // asynchronous to this method.
        TryInitSDK()

        // 分 oppo 和 合并后的 heytap 2种 市场跳转
        if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q){
            appPlayName = PKG_MK_OPPO
            if(!isOPPOAppPlay()) // 判定 oppo 应用市场 是否 存在
                appPlayName = PKG_MK_HEYTAP
        }else{
            appPlayName = PKG_MK_HEYTAP
        }

        // getVersionCode returns -1 for a missing package, so comment support is enabled only if
        // the chosen market is installed at version 84000 or higher; 83999 leaves it false.
        if (getVersionCode(AppManager.application, appPlayName) >= (SUPPORT_MK_VERSION)){
            canAppPlayComment = true
        }
    }

    /**
     * Used by both InitChannelService and Login; both SDK outcomes end in OnLoginResult.
     */
    private fun TryInitSDK(){
        GameCenterSDK.getInstance().doLogin(GetContext(), object : ApiCallback {
            override fun onSuccess(resultMsg: String) {
                OnLoginResult(true , resultMsg)
            }

            override fun onFailure(resultMsg: String, resultCode: Int) {
                OnLoginResult(false , "OppoConnectService Init/Login onFailure:$resultCode -- mes:$resultMsg")
            }
        })
    }

    private fun OnLoginResult(result: Boolean , msg: String){
        // Only the first successful result is acted on: after isInit = true every later login or
        // forced result returns here, so the listener is notified of success at most once. A
        // failure does not set init, so a later Login() can still report success.
        if(isInit){
            return
        }

        if(result){
            isInit = true

            // Success reports code 1 with an empty message to both listener methods; failure
            // reports -1 with the error text.
            mChannelListener?.onInitialize(1 ,"")
            mChannelListener?.onLogin(1 ,"")

            // Runs before the listener is cleared and only schedules work, so it does not delay
            // the notifications above.
            CheckJumpToComment()
            mChannelListener = null

            LogUtil.Log(this , LogTag.Channel, "oppo Init/Login Success")
        }else{
            mChannelListener?.onInitialize(-1,msg)
            mChannelListener?.onLogin(-1,msg)

            LogUtil.LogError(this , LogTag.Channel, msg)
        }
    }

    fun CheckUpdate(){
        GameCenterSDK.getInstance().getNewestVersionCode(object : ApiCallback {
            override fun onSuccess(resultMsg: String) {
                Tools.ShowToast(GetContext() , "检查到有新版本!")
            }

            override fun onFailure(resultMsg: String, resultCode: Int) {
            }
        })
    }

    /**
     * A non-JSON reply or a missing token or ssoid key throws JSONException, which only prints the
     * stack trace.
     */
    fun GetOppoToken(){
        GameCenterSDK.getInstance().doGetTokenAndSsoid(object : ApiCallback {
            override fun onSuccess(resultMsg: String?) {
                try {
                    val json = JSONObject(resultMsg)
                    json.getString("token")
                    json.getString("ssoid")
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }

            override fun onFailure(resultMsg: String?, resultCode: Int) {
                LogUtil.LogError(this , LogTag.Channel, "oppo GetOppoToken error:$resultCode -- mes:$resultMsg")
            }
        })
    }

    /**
     * Answers through callBack as (flag, code, message). On success the text is read as an age:
     * "16" gives (false, 0, "16"), "20" gives (true, 1, "20"), and non-numeric text gives (false,
     * 0, text).
     */
    fun CheckMinor(callBack: ICommonObject){
        GameCenterSDK.getInstance().doGetVerifiedInfo(object : ApiCallback {
            override fun onSuccess(resultMsg: String) {
                try {
                    val age:Int = resultMsg.toInt()
                    if (age < 18)
                        callBack.Message(false, 0, resultMsg)
                    else
                        callBack.Message(true, 1, resultMsg)
                }catch (e: Exception){
                    e.printStackTrace()
                    callBack.Message(false, 0, resultMsg)
                }
            }

            override fun onFailure(resultMsg: String, resultCode: Int) {
                // Code 1012 is the only failure code passed on with a true flag; every other
                // failure code is reported as false with its own code.
                if(resultCode == 1012)
                    callBack.Message(true, resultCode, resultMsg)
                else
                    callBack.Message(false, resultCode, resultMsg)
            }
        })
    }

    override fun Login(){
        // State 1 means the button was shown before, so it is shown again before retrying login.
        if(leisureSubjectButtonState == 1){
            CCA.ShowLeisureSubjectButton(true)
        }

        TryInitSDK()
    }

    /**
     * Stays empty until InitChannelService runs with a non-null listener.
     */
    private var appPlayName:String=""
    private val PKG_MK_OPPO        = "com.oppo.market"
    private val PKG_MK_HEYTAP      = "com.heytap.market"
    private val SUPPORT_MK_VERSION = 84000

    fun OpenAppPlay(url:String , callBack: ICommonNotice){
        LogUtil.Log("oppo OpenAppPlay appName:$url")
        if(isOPPOAppPlay()){
            var appName:String = url
            if(appName.contains('/')){
                val segments = appName.split('/')
                if(segments.size > 1)
                    appName = segments[segments.size - 1]
            }

            try {
                LogUtil.Log("oppo Open appName:$appName")
                // 调用应用市场
                val uri: Uri = Uri.parse("market://details?id=$appName")
                val intent = Intent(Intent.ACTION_VIEW, uri)
                intent.setPackage(appPlayName)
                GetContext().startActivity(intent)
                return
            }catch (e:Exception){
                LogUtil.Log("oppo OpenAppPlay error:$e" )
            }
        }

        callBack.Message()
    }

    /**
     * Checks whether the package in appPlayName is installed, whichever market it names;
     * getPackageInfo throws for a missing package and the catch turns that into false.
     */
    fun isOPPOAppPlay():Boolean{
        try {
            val packageInfo = if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                GetContext().packageManager.getPackageInfo(appPlayName, PackageManager.PackageInfoFlags.of(PackageManager.GET_ACTIVITIES.toLong()))
            else
                GetContext().packageManager.getPackageInfo(appPlayName, PackageManager.GET_ACTIVITIES)
            if (packageInfo != null) {
                return true
            }
        }catch (e:java.lang.Exception){}

        return false
    }

    /**
     * Without a successful init nothing happens here; otherwise the SDK runs its exit flow and
     * calls exitGame, which quits ads and the app.
     */
    override fun OnQuit(){
        if(isInit){
            GameCenterSDK.getInstance().onExit(GetContext(), object : GameExitCallback {
                override fun exitGame() {
                    ADCA.OnQuit()
                    ACCA.Quit(true)
                }
            })
        }
    }

    /**
     * Expects datas[0] to be an array whose first element is a command name matched
     * case-insensitively, for example arrayOf("ShowLeisureSubjectButton", true).
     */
    override fun CommonMethod(vararg datas: Any?){
        if (datas.isEmpty()) {
            return
        }

        val obj = datas[0]
        if (obj is Array<*>) {
            if (obj[0] is String) {
                val method = obj[0] as String
                if (method.equals("CheckLogin", ignoreCase = true)) {
                    CheckMinor { data ->
                        if (data != null) {
                            // data[1] is compared with the codes CheckMinor passes and data[2]
                            // with its message. Codes 0 and 1 force a login success; 1010 forces
                            // it unless the message is "must need login before"; any other code,
                            // such as 1012, is ignored.
                            if (data[1] != 0 && data[1] != 1) {
                                if (data[1] != 1010) {
                                    return@CheckMinor
                                }
                                if (data[2] as String == "must need login before") {
                                    return@CheckMinor
                                }
                            }

                            // OnLoginResult ignores this once isInit is true, so the forced
                            // success only matters if no real success has arrived.
                            OnLoginResult(true , "vivo Login success")
                            LogUtil.Log(this , LogTag.Channel, "vivo CheckLoginResult Warning - Login successful but no callback -> Force callback ")
                        }
                    }
                }else if (method.equals("ShowLeisureSubjectButton", ignoreCase = true)){
                    val show = obj[1]
                    if(show is Boolean){
                        ShowLeisureSubjectButton(show)
                    }else{
                        // A non-Boolean value sets state -1, and no path in this class leaves -1,
                        // so the button stays hidden from then on.
                        leisureSubjectButtonState = -1
                        ShowLeisureSubjectButton(false)
                    }
                }
            }
        }
    }

    fun OnPause(){
        LogUtil.Log(this , LogTag.Channel, "oppo OnPause")
    }

    fun OnResume(){
        LogUtil.Log(this , LogTag.Channel, "oppo OnResume")
    }

    private var leisureSubjectBtn: LeisureSubjectButtonView? = null
    private var leisureSubjectButtonState = 0 // 0.默认状态；1.显示状态；-1.禁止显示
    /**
     * Creates the view once on the UI thread and reuses it on later calls.
     */
    private fun ShowLeisureSubjectButton(){
        ThreadUtils.runOnUIThread {
            if (leisureSubjectBtn == null) {
                leisureSubjectBtn = LeisureSubjectButtonView(GetContext())
            }
            leisureSubjectBtn!!.ShowFloatingButtonView(true)
        }
    }

    private fun HideLeisureSubjectButton(){
        ThreadUtils.runOnUIThread {
            // Does nothing if the view was never created.
            leisureSubjectBtn?.ShowFloatingButtonView(false)
        }
    }

    /**
     * Only a show request changes the state (to 1); a hide request leaves 1 in place, so a later
     * Login shows the button again.
     */
    private fun ShowLeisureSubjectButton(show: Boolean){
        if(leisureSubjectButtonState == -1) {
            HideLeisureSubjectButton()
            return
        }

        if(show) {
            leisureSubjectButtonState = 1
            ShowLeisureSubjectButton()
        }else
            HideLeisureSubjectButton()
    }


    fun GoLeisureSubject(){
        // The jump is skipped until a login has succeeded.
        if(isInit)
            GameCenterSDK.getInstance().jumpLeisureSubject()
    }

    private var canAppPlayComment = false
    /**
     * Waits ratingDelayTime seconds, then polls once a second until the app has focus and is in
     * the main context, then opens the comment page. With a delay of 30 the first check is at 30
     * s; a delay of 0 or 1, or an already recorded comment, schedules nothing. Exceptions while
     * reading the config, including a null mUserRemoteConfigure, are swallowed.
     */
    fun CheckJumpToComment(){
        try {
            val remoteConfig: RemoteConfigManager =
                ApplicationContext.Get(ApplicationContextId.RemoteConfigManager)
            var delayTime = remoteConfig.mUserRemoteConfigure!!.ratingDelayTime
            if(!AppKeyValue.GetBool("JumpToComment" , false) && delayTime > 1){
                CoroutineScope(Dispatchers.Default).launch {
                    delay(delayTime * 1000L)
                    // 等待应用处于前台且在主场景时再跳转评论
                    while (true){
                        // After the first wait the interval drops to one second for every further
                        // poll.
                        delayTime = 1
                        val isFocus = ACCA.CommonMethod("OnApplicationFocus") as Boolean
                        if(isFocus){
                            val isMainContext = ACCA.CommonMethod("IsMainContext") as Boolean
                            if(isMainContext){
                                JumpToComment()
                                // Cancelling the scope and breaking the loop both end this
                                // coroutine; the scope is not kept anywhere else.
                                this.cancel()
                                break
                            }
                        }

                        delay(delayTime * 1000L)
                    }
                }
            }
        }catch (e:Exception){

        }
    }


    /**
     * The flag is stored before any jump is tried, so even if canAppPlayComment is false or the
     * start fails, later calls only show the toast. Returns true only when the activity start did
     * not throw.
     */
    fun JumpToComment():Boolean{
        var result = false
        if(AppKeyValue.GetBool("JumpToComment" , false)){
            Tools.ShowToast(ACCA.MainContext(), "已经评价过了")
        }else{
            AppKeyValue.SetBool("JumpToComment" , true)

            // Builds an oaps URI that names this app's own package as the one to comment on.
            val destUrl = "oaps://mk/developer/comment?pkg=${GetContext().packageName}"
            if(canAppPlayComment){
                val uri = Uri.parse(destUrl)
                result = jumpApp(uri, appPlayName)
            }
        }

        return result
    }

    /**
     * Returns longVersionCode on API 28 and above and the widened int versionCode below; a missing
     * package gives -1, which fails the SUPPORT_MK_VERSION check.
     */
    private fun getVersionCode(context: Context, packageName: String): Long {
        var packageInfo:PackageInfo? = null
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                packageInfo = context.packageManager.getPackageInfo(packageName, PackageManager.PackageInfoFlags.of(PackageManager.GET_META_DATA.toLong()))
            }else{
                packageInfo = context.packageManager.getPackageInfo(packageName, PackageManager.GET_META_DATA)
            }

            if(packageInfo != null)
                return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) packageInfo.longVersionCode else packageInfo.versionCode.toLong()
        } catch (e: PackageManager.NameNotFoundException) {}
        return -1
    }

    /**
     * 尝试通过 oaps 协议跳转到目标应用市场的页面。
     *
     * @param uri oaps协议
     * @param targetPkgName 需要跳转的 appPalyName 的包名
     */
    private fun jumpApp(uri: Uri, targetPkgName: String): Boolean {
        // Because the package is set explicitly, no chooser is shown; if the market cannot handle
        // the URI, the start throws, the catch leaves started false and false is returned.
        var started = false
        try {
            val intent = Intent()
            intent.action = Intent.ACTION_VIEW
            intent.addCategory(Intent.CATEGORY_DEFAULT)
            intent.setPackage(targetPkgName)
            intent.data = uri
            GetContext().startActivityForResult(intent, 100)
            started = true
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return started
    }
}
