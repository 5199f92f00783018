// Stand-in for the ad SDK whose factories AdFactoryHelper gates (an ad service that no registry serves); see stubs/ in the README.
package com.ixtavio.mobad.ad.a;

/** The listener of an ad: ready, shown, clicked, closed, or failed. */
public interface c {
    void onAdReady();

    void onAdClose();

    void onAdFailed(int err, String msg);

    void onAdShow(String id);

    void onAdClick(long time);
}
