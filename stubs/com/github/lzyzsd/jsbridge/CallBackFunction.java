// Stand-in for com.github.lzyzsd.jsbridge.CallBackFunction (a JavaScript bridge library no
// registry serves). Written from its caller (WebActivity): receives an answer across the bridge.
package com.github.lzyzsd.jsbridge;

public interface CallBackFunction {
    void onCallBack(String data);
}
