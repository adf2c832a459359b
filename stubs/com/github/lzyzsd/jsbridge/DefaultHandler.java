// Stand-in for com.github.lzyzsd.jsbridge.DefaultHandler (a JavaScript bridge library no registry
// serves). Written from its caller (WebActivity): BridgeWebView hands it the page's messages that
// name no registered handler; it answers with no data, so the page's callback is not left waiting.
package com.github.lzyzsd.jsbridge;

public class DefaultHandler implements BridgeHandler {
    @Override
    public void handler(String data, CallBackFunction function) {
        function.onCallBack("");
    }
}
