package com.tencent.interfaces;

/**
 * A result with its data, e.g. (passed, code, message) from OppoConnectService.CheckMinor.
 */
public interface ICommonObject {
    void Message(Object... data);
}
