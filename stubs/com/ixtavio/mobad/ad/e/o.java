// Stand-in for the ad SDK whose factories AdFactoryHelper gates (an ad service that no registry serves); see stubs/ in the README.
package com.ixtavio.mobad.ad.e;

import java.util.List;

/** An express ad's listener. */
public interface o {
    void onAdSuccess(List<p> list);

    void onAdFailed(int err, String msg);

    void onAdClick(p data);

    void onAdShow(p data);

    void onAdClose(p data);

    void onRenderSuccess(p data);

    void onRenderFailed(q err, p data);
}
