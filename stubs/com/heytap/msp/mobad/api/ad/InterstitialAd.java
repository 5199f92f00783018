// Stand-in for the OPPO ad SDK (an ad service that no registry serves); see stubs/ in the README.
package com.heytap.msp.mobad.api.ad;

import android.app.Activity;

import com.heytap.msp.mobad.api.listener.IInterstitialAdListener;

public class InterstitialAd {
    private final AdCore mInterstitialAdImpl;
    private IInterstitialAdListener listener;

    public InterstitialAd(Activity activity, String posId) {
        mInterstitialAdImpl = new AdCore(activity, posId);
    }

    public void setAdListener(IInterstitialAdListener listener) {
        this.listener = listener;
    }

    /**
     * Ready at once for any non-empty unit id; the real SDK first fetches an ad online.
     */
    public void loadAd() {
        if (!mInterstitialAdImpl.hasAd()) {
            listener.onAdFailed(AdCore.CODE_NO_AD, mInterstitialAdImpl.noAdMessage());
            return;
        }
        listener.onAdReady();
    }

    public void showAd() {
        mInterstitialAdImpl.showFullScreen(listener::onAdShow, listener::onAdClick, listener::onAdClose);
    }

    public void destroyAd() {
        mInterstitialAdImpl.dismiss();
    }
}
