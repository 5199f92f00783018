// Stand-in for the ad SDK whose factories AdFactoryHelper gates (an ad service that no registry serves); see stubs/ in the README.
package com.ixtavio.mobad.q;

/** The TT ad source's factory. */
public class f implements com.ixtavio.mobad.ad.c_2 {
}
