// Stand-in for the OPPO ad SDK (an ad service that no registry serves); see stubs/ in the README.
package com.heytap.msp.mobad.api.ad;

import android.content.Context;
import android.os.SystemClock;

import com.heytap.msp.mobad.api.listener.IRewardVideoAdListener;

/** Its video plays for AdCore.VIDEO_MS; the reward comes at the end. */
public class RewardVideoAd {
    private final AdCore mRewardVideoAdImpl;
    private final IRewardVideoAdListener listener;
    private boolean ready;
    private long startTime;

    public RewardVideoAd(Context context, String posId, IRewardVideoAdListener listener) {
        mRewardVideoAdImpl = new AdCore(context, posId);
        this.listener = listener;
    }

    public void loadAd() {
        if (!mRewardVideoAdImpl.hasAd()) {
            listener.onAdFailed(AdCore.CODE_NO_AD, mRewardVideoAdImpl.noAdMessage());
            return;
        }
        ready = true;
        listener.onAdSuccess();
    }

    /** Loaded and not shown yet. */
    public boolean isReady() {
        return ready;
    }

    public void showAd() {
        ready = false;
        mRewardVideoAdImpl.showFullScreen(this::start,
                () -> listener.onAdClick(elapsed()),
                () -> listener.onVideoPlayClose(elapsed()));
    }

    private void start() {
        startTime = SystemClock.uptimeMillis();
        listener.onVideoPlayStart();
        mRewardVideoAdImpl.handler.postDelayed(() -> {
            listener.onReward(mRewardVideoAdImpl.posId);
            listener.onVideoPlayComplete();
        }, AdCore.VIDEO_MS);
    }

    private long elapsed() {
        return SystemClock.uptimeMillis() - startTime;
    }

    public void destroyAd() {
        ready = false;
        mRewardVideoAdImpl.dismiss();
    }
}
