// Stand-in for com.github.lzyzsd.jsbridge.BridgeHandler (a JavaScript bridge library no registry
// serves). Written from its caller (WebActivity): handles a message the page sends to a name.
package com.github.lzyzsd.jsbridge;

public interface BridgeHandler {
    /** data is what the page sent; function passes the answer back to the page. */
    void handler(String data, CallBackFunction function);
}
