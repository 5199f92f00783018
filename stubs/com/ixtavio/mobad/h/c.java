// Stand-in for the ad SDK whose factories AdFactoryHelper gates (an ad service that no registry serves); see stubs/ in the README.
package com.ixtavio.mobad.h;

/** The GDT ad source's factory. */
public class c implements com.ixtavio.mobad.ad.c_2 {
}
