// Stand-in for com.github.lzyzsd.jsbridge.BridgeWebView (a JavaScript bridge library no registry
// serves). Written from its caller (WebActivity): a WebView whose Java handlers, registered by
// name, receive what the page sends, and whose callHandler hands data to the page's handler of
// that name and passes the page's answer to the callback.
//
// The protocol, both halves of which are here:
// - BRIDGE_JS puts window.WebViewJavascriptBridge into the page (after each page load and in
//   front of each call, doing nothing when it is there already) and fires the document event
//   "WebViewJavascriptBridgeReady". The page uses
//     registerHandler(name, function(data, answer) {...}), init(function(data, answer) {...})
//     for messages to a name it has no handler for, and callHandler(name, data, function(answer) {...}).
//   A message to a name the page has not registered yet waits for the registration (or init).
// - Page to Java: JsBridgeJava.send(name, data, callbackId) reaches the handler of that name, or
//   the default handler; its answer comes back as WebViewJavascriptBridge._answer(callbackId, data).
// - Java to page: WebViewJavascriptBridge._fromJava(name, data, callbackId); the page's answer
//   comes back as JsBridgeJava.answer(callbackId, data) and goes to the CallBackFunction.
// Data travels as strings (the page's objects as JSON); an empty callbackId means no answer is
// wanted.
package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class BridgeWebView extends WebView {

    /** The name under which the page reaches the Java half. */
    static final String JAVA_NAME = "JsBridgeJava";

    static final String BRIDGE_JS = "(function(){"
            + "if(window.WebViewJavascriptBridge)return;"
            + "var handlers={},waiting={},callbacks={},seq=0,byDefault=null;"
            + "function str(d){return d==null?'':(typeof d==='string'?d:JSON.stringify(d));}"
            + "function deliver(name,data,id){"
            + "var h=handlers[name]||byDefault;"
            + "if(!h){(waiting[name]=waiting[name]||[]).push([data,id]);return;}"
            + "h(data,function(answer){if(id)" + JAVA_NAME + ".answer(id,str(answer));});}"
            + "function flush(names){for(var i=0;i<names.length;i++){"
            + "var q=waiting[names[i]]||[];delete waiting[names[i]];"
            + "for(var j=0;j<q.length;j++)deliver(names[i],q[j][0],q[j][1]);}}"
            + "var bridge=window.WebViewJavascriptBridge={"
            + "init:function(fn){byDefault=fn;var names=[];for(var n in waiting)names.push(n);flush(names);},"
            + "registerHandler:function(name,fn){handlers[name]=fn;flush([name]);},"
            + "callHandler:function(name,data,fn){var id='';"
            + "if(fn){id='js'+(++seq);callbacks[id]=fn;}"
            + JAVA_NAME + ".send(name||'',str(data),id);},"
            + "_fromJava:function(name,data,id){deliver(name,data,id);},"
            + "_answer:function(id,data){var fn=callbacks[id];delete callbacks[id];if(fn)fn(data);}};"
            + "var e=document.createEvent('Events');e.initEvent('WebViewJavascriptBridgeReady',false,false);"
            + "e.bridge=bridge;document.dispatchEvent(e);"
            + "})();";

    private final Map<String, BridgeHandler> handlers = new HashMap<String, BridgeHandler>();
    private final Map<String, CallBackFunction> callbacks = new HashMap<String, CallBackFunction>();
    private final Handler mainThread = new Handler(Looper.getMainLooper());
    private BridgeHandler defaultHandler;
    private int lastCallbackId;

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new JavaSide(), JAVA_NAME);
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                runScript(BRIDGE_JS);
            }
        });
    }

    /** The page's messages to this name go to the handler. */
    public void registerHandler(String name, BridgeHandler handler) {
        handlers.put(name, handler);
    }

    /** The page's messages to a name with no registered handler go to this one. */
    public void setDefaultHandler(BridgeHandler handler) {
        defaultHandler = handler;
    }

    /** Hands data to the page's handler of that name; its answer goes to callback (may be null). */
    public void callHandler(String name, String data, CallBackFunction callback) {
        String id = "";
        if (callback != null) {
            id = "java" + (++lastCallbackId);
            callbacks.put(id, callback);
        }
        runScript(BRIDGE_JS + "WebViewJavascriptBridge._fromJava("
                + quote(name) + "," + quote(data) + "," + quote(id) + ");");
    }

    private void runScript(final String script) {
        onMainThread(new Runnable() {
            @Override
            public void run() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    evaluateJavascript(script, null);
                } else {
                    loadUrl("javascript:" + script);
                }
            }
        });
    }

    private void onMainThread(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            mainThread.post(r);
        }
    }

    /** A JavaScript string literal holding s. */
    private static String quote(String s) {
        return JSONObject.quote(s == null ? "" : s)
                .replace("\u2028", "\\u2028")
                .replace("\u2029", "\\u2029");
    }

    /** What the page calls, under JAVA_NAME. Its calls arrive off the main thread. */
    public class JavaSide {

        /** A message from the page to the Java handler of that name. */
        @JavascriptInterface
        public void send(final String name, final String data, final String callbackId) {
            onMainThread(new Runnable() {
                @Override
                public void run() {
                    BridgeHandler handler = handlers.get(name);
                    if (handler == null) {
                        handler = defaultHandler;
                    }
                    if (handler == null) {
                        return;
                    }
                    handler.handler(data, new CallBackFunction() {
                        @Override
                        public void onCallBack(String answer) {
                            if (callbackId != null && !callbackId.isEmpty()) {
                                runScript("WebViewJavascriptBridge._answer("
                                        + quote(callbackId) + "," + quote(answer) + ");");
                            }
                        }
                    });
                }
            });
        }

        /** The page's answer to a callHandler. */
        @JavascriptInterface
        public void answer(final String callbackId, final String data) {
            onMainThread(new Runnable() {
                @Override
                public void run() {
                    CallBackFunction callback = callbacks.remove(callbackId);
                    if (callback != null) {
                        callback.onCallBack(data);
                    }
                }
            });
        }
    }
}
