// Stand-in for the OPPO ad SDK (an ad service that no registry serves); see stubs/ in the README.
package com.heytap.msp.mobad.api.ad;

import android.app.Activity;

import com.heytap.msp.mobad.api.listener.ISplashAdListener;
import com.heytap.msp.mobad.api.params.SplashAdParams;

/** A portrait splash: it loads and shows full screen as it is made. */
public class SplashAd {
    private final AdCore core;

    public SplashAd(Activity activity, String posId, ISplashAdListener listener, SplashAdParams params) {
        core = new AdCore(activity, posId);
        if (!core.hasAd()) {
            listener.onAdFailed(AdCore.CODE_NO_AD, core.noAdMessage());
            return;
        }
        core.showFullScreen(listener::onAdShow, listener::onAdClick, listener::onAdDismissed);
    }

    public void destroyAd() {
        core.dismiss();
    }
}
