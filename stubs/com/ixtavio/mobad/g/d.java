// Stand-in for the ad SDK whose factories AdFactoryHelper gates (an ad service that no registry serves); see stubs/ in the README.
package com.ixtavio.mobad.g;

/** An ad of an app id, kept in its private field b. */
public class d extends com.ixtavio.mobad.ad.g.b {
    private final String b;

    public d(String b) {
        this.b = b;
    }
}
