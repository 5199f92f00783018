// Stand-in for the OPPO ad SDK (an ad service that no registry serves); see stubs/ in the README.
package com.heytap.msp.mobad.api.ad;

import android.content.Context;

import com.heytap.msp.mobad.api.listener.INativeAdvanceLoadListener;

import java.util.Collections;

public class NativeAdvanceAd {
    private final AdCore core;
    private final INativeAdvanceLoadListener listener;
    private NativeAdvanceData data;

    public NativeAdvanceAd(Context context, String posId, INativeAdvanceLoadListener listener) {
        core = new AdCore(context, posId);
        this.listener = listener;
    }

    /**
     * Answers at once for any non-empty unit id; the real SDK fetches the ad online first.
     */
    public void loadAd() {
        if (!core.hasAd()) {
            listener.onAdFailed(AdCore.CODE_NO_AD, core.noAdMessage());
            return;
        }
        data = new NativeAdvanceData(core);
        listener.onAdSuccess(Collections.singletonList(data));
    }

    public void destroyAd() {
        if (data != null) {
            data.release();
        }
        core.dismiss();
    }
}
