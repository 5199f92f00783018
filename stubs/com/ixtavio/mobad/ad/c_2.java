// Stand-in for the ad SDK whose factories AdFactoryHelper gates (an ad service that no registry serves); see stubs/ in the README.
package com.ixtavio.mobad.ad;

import android.app.Activity;
import android.content.Context;

import java.util.Collections;

/**
 * An ad source's factory. Each creator makes its ad and reports it to the listener it was handed
 * at once; every factory of the stand-in shares these bodies.
 */
public interface c_2 {
    /** The factory's handle for a context. */
    class a {
    }

    default void a(Context context, String appId, String posId, String rt, boolean waterman, h_2 callback) {
    }

    default a a(Context context) {
        return new a();
    }

    default com.ixtavio.mobad.ad.a.b a(Activity context, String appId, String posId, boolean waterman,
                                      com.ixtavio.mobad.ad.a.a params, com.ixtavio.mobad.ad.a.c listener) {
        com.ixtavio.mobad.ad.a.b ad = new com.ixtavio.mobad.ad.a.b();
        listener.onAdReady();
        return ad;
    }

    default com.ixtavio.mobad.ad.e.c a(Context context, String appId, String posId, com.ixtavio.mobad.ad.e.f listener) {
        com.ixtavio.mobad.ad.e.c ad = new com.ixtavio.mobad.ad.e.c();
        listener.onAdSuccess(Collections.singletonList(new com.ixtavio.mobad.ad.e.d()));
        return ad;
    }

    default com.ixtavio.mobad.ad.d.a a(Activity context, String appId, String posId,
                                      com.ixtavio.mobad.ad.d.e params, com.ixtavio.mobad.ad.d.b listener) {
        com.ixtavio.mobad.ad.d.a ad = new com.ixtavio.mobad.ad.d.a();
        listener.onAdReady();
        return ad;
    }

    default com.ixtavio.mobad.ad.d.c a(Activity context, String appId, String posId, boolean waterman,
                                      com.ixtavio.mobad.ad.d.d listener) {
        com.ixtavio.mobad.ad.d.c ad = new com.ixtavio.mobad.ad.d.c();
        listener.onAdReady();
        return ad;
    }

    default com.ixtavio.mobad.ad.f.a a(Context context, String appId, String posId, boolean waterman,
                                      com.ixtavio.mobad.ad.f.b listener) {
        com.ixtavio.mobad.ad.f.a ad = new com.ixtavio.mobad.ad.f.a();
        listener.onAdReady();
        return ad;
    }

    default com.ixtavio.mobad.ad.h.b a(Activity context, String appId, String posId,
                                      com.ixtavio.mobad.ad.h.f params, com.ixtavio.mobad.ad.h.c listener) {
        com.ixtavio.mobad.ad.h.b ad = new com.ixtavio.mobad.ad.h.b();
        listener.onAdReady();
        return ad;
    }

    default com.ixtavio.mobad.ad.h.a a(Context context, String appId, String posId,
                                      com.ixtavio.mobad.ad.h.f params, com.ixtavio.mobad.ad.h.c listener) {
        com.ixtavio.mobad.ad.h.a ad = new com.ixtavio.mobad.ad.h.a();
        listener.onAdReady();
        return ad;
    }

    default com.ixtavio.mobad.ad.e.n a(Context context, com.ixtavio.mobad.ad.e.t request, String rt, String extra,
                                      com.ixtavio.mobad.ad.e.o listener) {
        com.ixtavio.mobad.ad.e.n ad = new com.ixtavio.mobad.ad.e.n();
        listener.onAdSuccess(Collections.singletonList(new com.ixtavio.mobad.ad.e.p()));
        return ad;
    }

    default com.ixtavio.mobad.ad.e.g a(Context context, String appId, String posId, int width, int height,
                                      com.ixtavio.mobad.ad.e.j spec, com.ixtavio.mobad.ad.privacy.a privacy) {
        return new com.ixtavio.mobad.ad.e.g();
    }

    /** A log line's tag with its level. */
    default String a(String tag, int level) {
        return tag + ":" + level;
    }

    default void b() {
    }
}
