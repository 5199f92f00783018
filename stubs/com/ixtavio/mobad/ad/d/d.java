// Stand-in for the ad SDK whose factories AdFactoryHelper gates (an ad service that no registry serves); see stubs/ in the README.
package com.ixtavio.mobad.ad.d;

/** A full-screen video's listener. */
public interface d extends com.ixtavio.mobad.ad.a.c {
    void onVideoPlayComplete();
}
