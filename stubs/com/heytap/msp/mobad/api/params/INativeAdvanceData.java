// Stand-in for the OPPO ad SDK (an ad service that no registry serves); see stubs/ in the README.
package com.heytap.msp.mobad.api.params;

import android.content.Context;
import android.view.View;

import com.heytap.msp.mobad.api.listener.INativeAdvanceInteractListener;
import com.heytap.msp.mobad.api.listener.INativeAdvanceMediaListener;

import java.util.List;

public interface INativeAdvanceData {
    /** An image or icon of the ad, by its url. */
    interface INativeAdFile {
        String getUrl();
    }

    /** The app facts that an ad has to show. */
    interface IComplianceInfo {
        String getAppName();

        String getAppVersion();

        String getDeveloperName();
    }

    String getTitle();

    String getClickBnText();

    int getCreativeType();

    List<INativeAdFile> getImgFiles();

    List<INativeAdFile> getIconFiles();

    IComplianceInfo getComplianceInfo();

    void setInteractListener(INativeAdvanceInteractListener listener);

    void bindToView(Context context, NativeAdvanceContainer container, List<View> containerViews, List<View> clickViews);

    void bindMediaView(Context context, MediaView mediaView, INativeAdvanceMediaListener listener);

    void bindToComplianceView(Context context,
                              List<View> privacyViews, INativeComplianceListener privacyListener,
                              List<View> permissionViews, INativeComplianceListener permissionListener,
                              List<View> detailViews, INativeComplianceListener detailListener);

    boolean isAdValid();

    void release();
}
