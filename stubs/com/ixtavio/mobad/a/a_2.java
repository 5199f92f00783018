// Stand-in for the ad SDK whose factories AdFactoryHelper gates (an ad service that no registry serves); see stubs/ in the README.
package com.ixtavio.mobad.a;

/** The UNION ad source's factory. */
public class a_2 implements com.ixtavio.mobad.ad.c_2 {
}
