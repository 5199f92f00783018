// Stand-in for the OPPO ad SDK (an ad service that no registry serves); see stubs/ in the README.
package com.heytap.msp.mobad.api.ad;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.heytap.msp.mobad.api.listener.INativeAdvanceInteractListener;
import com.heytap.msp.mobad.api.listener.INativeAdvanceMediaListener;
import com.heytap.msp.mobad.api.params.INativeAdvanceData;
import com.heytap.msp.mobad.api.params.INativeComplianceListener;
import com.heytap.msp.mobad.api.params.MediaView;
import com.heytap.msp.mobad.api.params.NativeAdvanceContainer;

import java.util.Collections;
import java.util.List;

/** A native ad made for its unit: title, placeholder image and icon files, compliance facts. */
final class NativeAdvanceData implements INativeAdvanceData {
    /** An image ad (13 is a video ad). */
    static final int CREATIVE_IMAGE = 3;

    private final AdCore core;
    private INativeAdvanceInteractListener interactListener;
    private boolean released;

    NativeAdvanceData(AdCore core) {
        this.core = core;
    }

    @Override
    public String getTitle() {
        return core.title();
    }

    @Override
    public String getClickBnText() {
        return "查看";
    }

    @Override
    public int getCreativeType() {
        // Always an image ad here, whatever the unit; the real SDK reports the type of the
        // creative it served.
        return CREATIVE_IMAGE;
    }

    @Override
    public List<INativeAdFile> getImgFiles() {
        String path = core.creativeFile("image", Color.rgb(0x15, 0x65, 0xC0));
        return Collections.singletonList(() -> path);
    }

    @Override
    public List<INativeAdFile> getIconFiles() {
        String path = core.creativeFile("icon", Color.rgb(0xEF, 0x6C, 0x00));
        return Collections.singletonList(() -> path);
    }

    @Override
    public IComplianceInfo getComplianceInfo() {
        return new IComplianceInfo() {
            @Override
            public String getAppName() {
                return "App " + core.posId;
            }

            @Override
            public String getAppVersion() {
                return "1.0";
            }

            @Override
            public String getDeveloperName() {
                return "Developer of " + core.posId;
            }
        };
    }

    @Override
    public void setInteractListener(INativeAdvanceInteractListener listener) {
        interactListener = listener;
    }

    /** The click views report onClick; the container on screen reports onShow. */
    @Override
    public void bindToView(Context context, NativeAdvanceContainer container, List<View> containerViews, List<View> clickViews) {
        for (View view : clickViews) {
            view.setOnClickListener(v -> interactListener.onClick());
        }
        AdCore.whenOnScreen(container, () -> interactListener.onShow());
    }

    /** Plays the stand-in video in the media view for AdCore.VIDEO_MS. */
    @Override
    public void bindMediaView(Context context, MediaView mediaView, INativeAdvanceMediaListener listener) {
        // Shows a fixed creative and reports completion after a fixed five seconds, instead of
        // playing a served video.
        mediaView.removeAllViews();
        mediaView.addView(core.creative(() -> interactListener.onClick()));
        listener.onVideoPlayStart();
        core.handler.postDelayed(listener::onVideoPlayComplete, AdCore.VIDEO_MS);
    }

    @Override
    public void bindToComplianceView(Context context,
                                     List<View> privacyViews, INativeComplianceListener privacyListener,
                                     List<View> permissionViews, INativeComplianceListener permissionListener,
                                     List<View> detailViews, INativeComplianceListener detailListener) {
        bindCompliance(privacyViews, privacyListener);
        bindCompliance(permissionViews, permissionListener);
        bindCompliance(detailViews, detailListener);
    }

    private static void bindCompliance(List<View> views, INativeComplianceListener listener) {
        for (View view : views) {
            view.setOnClickListener(listener::onClick);
        }
    }

    @Override
    public boolean isAdValid() {
        return !released;
    }

    @Override
    public void release() {
        released = true;
    }
}
