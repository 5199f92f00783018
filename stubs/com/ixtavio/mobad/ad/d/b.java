// Stand-in for the ad SDK whose factories AdFactoryHelper gates (an ad service that no registry serves); see stubs/ in the README.
package com.ixtavio.mobad.ad.d;

/** An interstitial's listener. */
public interface b extends com.ixtavio.mobad.ad.a.c {
}
