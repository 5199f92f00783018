// Stand-in for the OPPO ad SDK (an ad service that no registry serves); see stubs/ in the README.
package com.heytap.msp.mobad.api.ad;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.heytap.msp.mobad.api.listener.INativeTempletAdListener;
import com.heytap.msp.mobad.api.params.INativeTempletAdView;
import com.heytap.msp.mobad.api.params.NativeAdError;
import com.heytap.msp.mobad.api.params.NativeAdSize;

/** A template ad: render() lays its creative and close control out in its view. */
final class TempletAdView implements INativeTempletAdView {
    private final AdCore core;
    private final NativeAdSize size;
    private final INativeTempletAdListener listener;
    private final FrameLayout adView;

    TempletAdView(AdCore core, NativeAdSize size, INativeTempletAdListener listener) {
        this.core = core;
        this.size = size;
        this.listener = listener;
        adView = new FrameLayout(core.context);
    }

    @Override
    public View getAdView() {
        return adView;
    }

    /** Renders only in a view that is on screen (attached to a window); else reports a failure. */
    @Override
    public void render() {
        if (!adView.isAttachedToWindow()) {
            listener.onRenderFailed(new NativeAdError(AdCore.CODE_NOT_ON_SCREEN, "ad view is not on screen"), this);
            return;
        }
        adView.removeAllViews();
        adView.addView(core.creative(() -> listener.onAdClick(this)),
                new FrameLayout.LayoutParams(px(size == null ? 0 : size.getWidthInDp()), px(size == null ? 0 : size.getHeightInDp())));
        adView.addView(core.closeControl(() -> listener.onAdClose(this)),
                new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
        listener.onRenderSuccess(this);
        listener.onAdShow(this);
    }

    /** dp to px; 0 wraps the content. */
    private int px(int dp) {
        return dp <= 0 ? FrameLayout.LayoutParams.WRAP_CONTENT : (int) (dp * core.context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void destroy() {
        adView.removeAllViews();
    }
}
