/*
 * Plays the game's side of the library in one activity. onCreate registers the activity and the
 * application with AppManager and sets the remote rating delay. It then listens for the cOnResume
 * message, starts the channel service and sends the ad type codes. Last, it creates and loads a
 * banner and a reward video, each shown as soon as it loads. Resume, pause and the back key go to
 * CCA for the activity's whole life.
 */
package com.example.game

import android.app.Activity
import android.os.Bundle
import android.widget.FrameLayout
import com.tencent.ad.ChannelAdsCreatUtils
import com.tencent.ad.interfaces.MChannelAdsClient
import com.tencent.ad.interfaces.MChannelAdsListener
import com.tencent.channel.CCA
import com.tencent.channel.interfaces.ChannelServiceListener
import com.umeng.Infrastructure.Contexts.Units.App.AppManager
import com.umeng.Infrastructure.Utils.Configure.RemoteConfigManager
import com.umeng.Infrastructure.Utils.Configure.UserRemoteConfigure
import com.umeng.Infrastructure.Utils.message.MessageDispatcher
import com.umeng.Scenes.Start.Context.ApplicationContext
import com.umeng.Scenes.Start.Context.ApplicationContextId

/**
 * The game's part: what a game's main activity does with the library.
 */
class ExampleGameActivity : Activity() {
    private lateinit var banner: MChannelAdsClient
    private lateinit var rewardVideo: MChannelAdsClient

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(FrameLayout(this))

        // Both must be set before the CCA calls below: ACCA reads mActivity, and reading the
        // lateinit AppManager.application before it is set throws.
        ApplicationContext.Get<AppManager>(ApplicationContextId.AppManager).mActivity = this
        AppManager.application = application
        // What the game's server sends.
        ApplicationContext.Get<RemoteConfigManager>(ApplicationContextId.RemoteConfigManager)
            .mUserRemoteConfigure = UserRemoteConfigure(ratingDelayTime = 60)
        MessageDispatcher.getInstance().AddListener("cOnResume") { println("game: cOnResume delivered") }

        CCA.IAS(object : ChannelServiceListener {
            override fun onInitialize(code: Int, msg: String) = println("game: onInitialize($code,\"$msg\")")

            override fun onLogin(code: Int, msg: String) = println("game: onLogin($code,\"$msg\")")
        })
        // Type codes 30 and 40 are the same codes that the banner and reward video below are
        // created with.
        CCA.CommonMethod(arrayOf("ADSEvent", "30,40"))

        // The show lambda reads the lateinit field only when onAdLoaded fires, which is after this
        // assignment because loading starts further down. The !! throws if no wrapper comes back
        // for the type code.
        banner = ChannelAdsCreatUtils.CreateChannelAds(this, AdsListener("banner") { banner.ShowChannelAds() }, "30", "example-banner")!!
        rewardVideo = ChannelAdsCreatUtils.CreateChannelAds(this, AdsListener("reward video") { rewardVideo.ShowChannelAds() }, "40", "example-reward")!!
        banner.LoadChannelAds()
        rewardVideo.LoadChannelAds()
    }

    override fun onResume() {
        super.onResume()
        CCA.OnResume(this)
    }

    override fun onPause() {
        // CCA hears pause before the activity's own onPause, and resume after its onResume.
        CCA.OnPause(this)
        super.onPause()
    }

    /**
     * With no super call, the default back behaviour does not finish the activity;
     * CCA.OnClickBackBtn handles the key.
     */
    @Deprecated("The game's back key", ReplaceWith("CCA.OnClickBackBtn()"))
    override fun onBackPressed() {
        CCA.OnClickBackBtn()
    }

    /**
     * Prints each callback of one ad, and shows it when it has loaded.
     */
    private class AdsListener(private val name: String, private val show: () -> Unit) : MChannelAdsListener {
        private fun print(event: String, msg: String) = println("game: $name $event($msg)")

        override fun onAdLoaded(msg: String) {
            print("onAdLoaded", msg)
            // The ad is shown on every onAdLoaded, right after its line is printed.
            show()
        }

        override fun onAdFailedToLoad(msg: String) = print("onAdFailedToLoad", msg)

        override fun onAdOpening(msg: String) = print("onAdOpening", msg)

        override fun onAdStarted(msg: String) = print("onAdStarted", msg)

        override fun onAdClosed(msg: String) = print("onAdClosed", msg)

        override fun onAdClick(msg: String) = print("onAdClick", msg)

        override fun onAdRewarded(msg: String) = print("onAdRewarded", msg)

        override fun onVideoCloseAfterComplete(msg: String) = print("onVideoCloseAfterComplete", msg)
    }
}
