// Stand-in for the ad SDK whose factories AdFactoryHelper gates (an ad service that no registry serves); see stubs/ in the README.
package com.ixtavio.mobad;

/** The OPPO ad source's factory. */
public class m_2 implements com.ixtavio.mobad.ad.c_2 {
}
