// Stand-in for the OPPO ad SDK (an ad service that no registry serves); see stubs/ in the README.
package com.heytap.msp.mobad.api.ad;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.heytap.msp.mobad.api.listener.IBannerAdListener;

public class BannerAd {
    private final AdCore core;
    private IBannerAdListener listener;
    private View adView;

    public BannerAd(Activity activity, String posId) {
        core = new AdCore(activity, posId);
    }

    public void setAdListener(IBannerAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        if (!core.hasAd()) {
            // Reports at once and fails only an empty unit id; the real SDK fetches ads over the
            // network.
            listener.onAdFailed(AdCore.CODE_NO_AD, core.noAdMessage());
            return;
        }
        adView = core.creative(listener::onAdClick);
        AdCore.whenOnScreen(adView, listener::onAdShow);
        listener.onAdReady();
    }

    public View getAdView() {
        return adView;
    }

    public void destroyAd() {
        if (adView != null && adView.getParent() != null) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        adView = null;
    }
}
