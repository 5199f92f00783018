/*
 * Base for OPPO channel ad clients: holds the activity, the listener and the ad unit id, and keeps
 * the loaded and shown flags. Subclasses set those flags from SDK callbacks and read them to
 * decide when to report load and close events. The default client operations here do nothing, so
 * each subclass overrides the ones it needs.
 */
package com.tencent.ad.oppo.channelAds.common

import android.app.Activity
import android.view.ViewGroup
import com.tencent.ad.interfaces.MChannelAdsClient
import com.tencent.ad.interfaces.MChannelAdsListener

abstract class ChannelAdsBase(protected val mActivity: Activity,protected val adListener : MChannelAdsListener): MChannelAdsClient {
    /**
     * Set only by CreateChannelAds and null until then.
     */
    protected var mAdUnitId:String? = null
        private set

    companion object {
        @JvmStatic
        protected val stringBuffer = StringBuffer()
    }

    /**
     * JvmName renames the generated accessors so they don't clash on the JVM with the
     * isLoaded()/setLoaded() functions below.
     */
    @get:JvmName("isLoadedFlag") @set:JvmName("setLoadedFlag")
    protected var isLoaded = false
    @get:JvmName("isShowFlag") @set:JvmName("setShowFlag")
    protected var isShow = false

    protected fun isLoaded(): Boolean {
        return isLoaded
    }

    fun setLoaded(isLoaded: Boolean) {
        this.isLoaded = isLoaded
    }

    protected fun isShow(): Boolean {
        return isShow
    }

    fun setShow(isShow: Boolean) {
        this.isShow = isShow
    }

    protected fun getAdsContainer(): ViewGroup {
        // android.R.id.content is the activity's content root; banner containers are attached to
        // it.
        return mActivity.findViewById(android.R.id.content)
    }

    // Reuses the shared buffer to build the ad info text
    fun GetAdsInfo():String {
        // The buffer lives in the companion and is shared by every instance, so it is cleared
        // first. A null unit id is appended as the text "null".
        stringBuffer.setLength(0)
        return stringBuffer.append(mAdUnitId).toString()
    }

    abstract fun CustomizeMethod()

    abstract fun getAdWrapper():Any?

    override fun MediationAdapterClassName(): String? = super.MediationAdapterClassName()

    open fun CreateChannelAds(adUnitId: String) {
        mAdUnitId = adUnitId
    }

    override fun DestroyChannelAds() {
    }
    override fun GetAdView(): ViewGroup? {
        return null
    }
    override fun HideChannelAds() {

    }
    override fun ShowChannelAds(obj: Array<Any?>?) {

    }
}
