package com.tencent.interfaces;

/**
 * A notice with no data, e.g. "the market is missing" from CCA.OpenAppPlay.
 */
public interface ICommonNotice {
    void Message();
}
