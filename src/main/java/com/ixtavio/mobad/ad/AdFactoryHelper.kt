package com.ixtavio.mobad.ad

import android.app.Activity
import android.content.Context

object AdFactoryHelper {
    @JvmStatic
    private val adStates =  HashMap<String, String>();

    // Ad type codes for which only the "oppo" source may still create ads
    @JvmStatic
    var AdSources  : ArrayList<String>  = ArrayList<String >()

    /**
     * Wraps factory so that each creation method gated by a type code in AdSources returns null
     * for every source except "oppo". All other methods delegate unchanged.
     */
    @JvmStatic
    fun adClient(factory: c_2): c_2 {
        // typeName is fixed once per wrapper from the factory's concrete class. Checks run top to
        // bottom, so the first match wins. Any factory not listed stays "unknown", which the gates
        // below treat as not "oppo".
        var typeName = "unknown"
        if (factory is com.ixtavio.mobad.q.f) typeName = "TTAd"
        else if (factory is com.ixtavio.mobad.h.c) typeName = "GDTAd"
        else if (factory is com.ixtavio.mobad.mobks.b_2) typeName = "KSAd"
        else if (factory is com.ixtavio.mobad.m_2) typeName = "oppo"
        else if (factory is com.ixtavio.mobad.a.a_2) typeName = "UNION"

        // Each override passes its arguments straight to factory. Only the gated creators can
        // return null without reaching it.
        return object :c_2{
            override fun a(
                context: Context,
                appId: String,
                posId: String,
                rt: String?,
                waterman: Boolean,
                callback: h_2
            ) {
                factory.a(context, appId, posId, rt, waterman, callback)
            }

            override fun a(context: Context): c_2.a {
                return factory.a(context)
            }

            override fun a(
                context: Activity,
                appId: String,
                posId: String,
                waterman: Boolean,
                params: com.ixtavio.mobad.ad.a.a,
                listener: com.ixtavio.mobad.ad.a.c
            ): com.ixtavio.mobad.ad.a.b? {
                // AdSources is read on every call, not when the wrapper is built, so later changes
                // to the list affect wrappers already handed out. For example, with AdSources =
                // ["30"], a TTAd wrapper returns null here while an oppo wrapper still delegates.
                // When blocked, factory.a is never called and the listener gets no callback, so
                // callers must handle the null return themselves.
                if (AdSources.contains("30") && typeName != "oppo"){
                    return null
                }
                // The listener is wrapped in a forwarding object that relays each callback with
                // the same arguments in the same order.
                return factory.a(context, appId, posId, waterman, params, object :
                    com.ixtavio.mobad.ad.a.c {
                    override fun onAdReady() {
                        listener.onAdReady()
                    }

                    override fun onAdClose() {
                        listener.onAdClose()
                    }

                    override fun onAdFailed(err: Int, msg: String) {
                        listener.onAdFailed(err, msg)
                    }

                    override fun onAdShow(id: String) {
                        listener.onAdShow(id)
                    }

                    override fun onAdClick(time: Long) {
                        listener.onAdClick(time)
                    }
                })
            }


            override fun a(
                context: Context,
                appId: String,
                posId: String,
                listener: com.ixtavio.mobad.ad.e.f
            ): com.ixtavio.mobad.ad.e.c? {
                // This creator has no type code, so it delegates for every source.
                return factory.a(context, appId, posId, object :
                    com.ixtavio.mobad.ad.e.f {
                    override fun onAdSuccess(list: List<com.ixtavio.mobad.ad.e.d>) {
                        listener.onAdSuccess(list)
                    }

                    override fun onAdFailed(err: com.ixtavio.mobad.ad.e.q) {
                        listener.onAdFailed(err)
                    }

                    override fun onAdError(err: com.ixtavio.mobad.ad.e.q, data: com.ixtavio.mobad.ad.e.d) {
                        listener.onAdError(err, data)
                    }

                })
            }


            override fun a(
                context: Activity,
                appId: String,
                posId: String,
                params: com.ixtavio.mobad.ad.d.e,
                listener: com.ixtavio.mobad.ad.d.b
            ): com.ixtavio.mobad.ad.d.a? {
                // Type code "10" gates this creator.
                if (AdSources.contains("10") && typeName != "oppo"){
                    return null
                }
                return factory.a(context, appId, posId, params, object :
                    com.ixtavio.mobad.ad.d.b {
                    override fun onAdReady() {
                        listener.onAdReady()
                    }

                    override fun onAdClose() {
                        listener.onAdClose()
                    }

                    override fun onAdFailed(err: Int, msg: String) {
                        listener.onAdFailed(err, msg)
                    }

                    override fun onAdShow(id: String) {
                        listener.onAdShow(id)
                    }

                    override fun onAdClick(time: Long) {
                        listener.onAdClick(time)
                    }
                })
            }


            override fun a(
                context: Activity,
                appId: String,
                posId: String,
                waterman: Boolean,
                l: com.ixtavio.mobad.ad.d.d
            ): com.ixtavio.mobad.ad.d.c? {
                // Type code "50" gates this creator.
                if (AdSources.contains("50") && typeName != "oppo"){
                    return null
                }
                return factory.a(context, appId, posId, waterman, object :
                    com.ixtavio.mobad.ad.d.d {
                    override fun onAdReady() {
                        l.onAdReady()
                    }

                    override fun onAdClose() {
                        l.onAdClose()
                    }

                    override fun onAdFailed(err: Int, msg: String) {
                        l.onAdFailed(err, msg)
                    }

                    override fun onAdShow(id: String) {
                        l.onAdShow(id)
                    }

                    override fun onAdClick(time: Long) {
                        l.onAdClick(time)
                    }

                    override fun onVideoPlayComplete() {
                        l.onVideoPlayComplete()
                    }

                })
            }


            override fun a(
                context: Context,
                appId: String,
                posId: String,
                waterman: Boolean,
                listener: com.ixtavio.mobad.ad.f.b
            ): com.ixtavio.mobad.ad.f.a? {
                // Type code "40" gates this creator.
                if (AdSources.contains("40") && typeName != "oppo"){
                    return null;
                }
                return factory.a(context, appId, posId, waterman, object :
                    com.ixtavio.mobad.ad.f.b {
                    override fun onReward(vararg obj: Any?) {
                        listener.onReward(*obj)
                    }

                    override fun onAdReady() {
                        listener.onAdReady()
                    }


                    override fun onAdClose() {
                        listener.onAdClose()
                    }

                    override fun onAdFailed(err: Int, msg: String) {
                        listener.onAdFailed(err, msg)
                    }

                    override fun onAdShow(id: String) {
                        listener.onAdShow(id)
                    }

                    override fun onAdClick(time: Long) {
                        listener.onAdClick(time)
                    }

                    override fun onVideoPlayStart() {
                        listener.onVideoPlayStart()
                    }

                    override fun onVideoPlayComplete() {
                        listener.onVideoPlayComplete()
                    }

                    override fun onVideoPlayError(msg: String) {
                        listener.onVideoPlayError(msg)
                    }

                    override fun onVideoPlayClose(time: Long) {
                        listener.onVideoPlayClose(time)
                    }

                    override fun onLandingPageOpen() {
                        listener.onLandingPageOpen()
                    }

                    override fun onLandingPageClose() {
                        listener.onLandingPageClose()
                    }
                })
            }


            override fun a(
                context: Activity,
                appId: String,
                posId: String,
                params: com.ixtavio.mobad.ad.h.f,
                listener: com.ixtavio.mobad.ad.h.c
            ): com.ixtavio.mobad.ad.h.b? {
                // Type code "20" gates both this Activity variant and the Context variant below.
                // One entry in AdSources therefore blocks both.
                if (AdSources.contains("20") && typeName != "oppo"){
                    return null
                }
                return factory.a(context, appId, posId, params, object :
                    com.ixtavio.mobad.ad.h.c {
                    override fun onAdReady() {
                        listener.onAdReady()
                    }

                    override fun onAdClose() {
                        listener.onAdClose()
                    }

                    override fun onAdFailed(err: Int, msg: String) {
                        listener.onAdFailed(err, msg)
                    }

                    override fun onAdShow(id: String) {
                        listener.onAdShow(id)
                    }

                    override fun onAdClick(time: Long) {
                        listener.onAdClick(time)
                    }



                })
            }


            override fun a(
                context: Context,
                appId: String,
                posId: String,
                params: com.ixtavio.mobad.ad.h.f,
                listener: com.ixtavio.mobad.ad.h.c
            ): com.ixtavio.mobad.ad.h.a? {
                // Uses the same "20" code as the Activity variant above.
                if (AdSources.contains("20") && typeName != "oppo"){
                    return null
                }
                return factory.a(context, appId, posId, params, object :
                    com.ixtavio.mobad.ad.h.c {
                    override fun onAdReady() {
                        listener.onAdReady()
                    }

                    override fun onAdClose() {
                        listener.onAdClose()
                    }

                    override fun onAdFailed(err: Int, msg: String) {
                        listener.onAdFailed(err, msg)
                    }

                    override fun onAdShow(id: String) {
                        listener.onAdShow(id)
                    }

                    override fun onAdClick(time: Long) {
                        listener.onAdClick(time)
                    }

                })
            }


            override fun a(
                context: Context,
                request: com.ixtavio.mobad.ad.e.t,
                rt: String,
                extra: String,
                listener: com.ixtavio.mobad.ad.e.o
            ): com.ixtavio.mobad.ad.e.n? {
                // The try covers both the gate and factory.a. Any Exception thrown before
                // factory.a returns becomes a null result. This includes an exception thrown from
                // a callback that the factory invokes synchronously.
                try{
                    // Type code "80" gates this creator.
                    if ((AdSources.contains("80") && typeName != "oppo")){
                        return null;
                    }
                    return factory.a(context, request, rt, extra, object :
                        com.ixtavio.mobad.ad.e.o {
                        override fun onAdSuccess(list: List<com.ixtavio.mobad.ad.e.p>) {
                            listener.onAdSuccess(list)
                        }

                        override fun onAdFailed(err: Int, msg: String) {
                            listener.onAdFailed(err, msg)
                        }

                        override fun onAdClick(data: com.ixtavio.mobad.ad.e.p) {
                            listener.onAdClick(data)
                        }

                        override fun onAdShow(data: com.ixtavio.mobad.ad.e.p) {
                            listener.onAdShow(data)
                        }

                        override fun onAdClose(data: com.ixtavio.mobad.ad.e.p) {
                            listener.onAdClose(data)
                        }

                        override fun onRenderSuccess(data: com.ixtavio.mobad.ad.e.p) {
                            listener.onRenderSuccess(data)
                        }

                        override fun onRenderFailed(err: com.ixtavio.mobad.ad.e.q, data: com.ixtavio.mobad.ad.e.p) {
                            listener.onRenderFailed(err, data)
                        }
                    })
                }catch (e:Exception){return null;}


            }

            override fun a(
                context: Context,
                appId: String,
                posId: String,
                width: Int,
                height: Int,
                spec: com.ixtavio.mobad.ad.e.j,
                privacy: com.ixtavio.mobad.ad.privacy.a
            ): com.ixtavio.mobad.ad.e.g? {
                // This creator has no gate and always reaches factory.
                return factory.a(context, appId, posId, width, height, spec, privacy)
            }

            override fun a(tag: String, level: Int): String {
                return factory.a(tag, level)
            }

            override fun b() {
                factory.b()
            }
        }
    }

    /**
     * Returns ad itself in every case. Only when ad is com.ixtavio.mobad.g.d does it read the
     * declared field "b" by reflection. A missing field, an access failure or a non-String value
     * (ClassCastException on the cast) is caught and ignored.
     */
    fun CreateB(s: String?, ad: com.ixtavio.mobad.ad.g.b): com.ixtavio.mobad.ad.g.b {
        if(ad is com.ixtavio.mobad.g.d){
            try {
                var field = ad.javaClass.getDeclaredField("b");
                // The field is not public, so access must be enabled before get() will read it.
                field.setAccessible(true);
                var appId = field.get(ad)
                // A null field value skips the cast, so only a non-null, non-String value can
                // throw here.
                if (appId != null) {
                    var appIdFinal = appId as String;
                }
            }catch (e:Exception){}
        }

        // For a null s this evaluates to null. The result is discarded, so it never changes what
        // is returned.
        s?.length
        return ad;
    }

    /**
     * Returns its argument unchanged.
     */
    @JvmStatic
    fun callback(ad: com.ixtavio.mobad.ad.g.b): com.ixtavio.mobad.ad.g.b {
        return ad;
    }

}
