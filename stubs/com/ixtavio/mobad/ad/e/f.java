// Stand-in for the ad SDK whose factories AdFactoryHelper gates (an ad service that no registry serves); see stubs/ in the README.
package com.ixtavio.mobad.ad.e;

import java.util.List;

/** A feed ad's listener. */
public interface f {
    void onAdSuccess(List<d> list);

    void onAdFailed(q err);

    void onAdError(q err, d data);
}
