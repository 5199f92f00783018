// Stand-in for the OPPO ad SDK (an ad service that no registry serves); see stubs/ in the README.
package com.heytap.msp.mobad.api.ad;

import android.content.Context;

import com.heytap.msp.mobad.api.listener.INativeTempletAdListener;
import com.heytap.msp.mobad.api.params.INativeTempletAdView;
import com.heytap.msp.mobad.api.params.NativeAdError;
import com.heytap.msp.mobad.api.params.NativeAdSize;

import java.util.Collections;

public class NativeTempletAd {
    private final AdCore core;
    private final NativeAdSize size;
    private final INativeTempletAdListener listener;

    public NativeTempletAd(Context context, String posId, NativeAdSize size, INativeTempletAdListener listener) {
        core = new AdCore(context, posId);
        this.size = size;
        this.listener = listener;
    }

    /**
     * This stub answers the listener before loadAd returns; the real SDK fetches over the network
     * and answers later.
     */
    public void loadAd() {
        if (!core.hasAd()) {
            listener.onAdFailed(new NativeAdError(AdCore.CODE_NO_AD, core.noAdMessage()));
            return;
        }
        INativeTempletAdView view = new TempletAdView(core, size, listener);
        listener.onAdSuccess(Collections.singletonList(view));
    }

    public void destroyAd() {
        core.dismiss();
    }
}
