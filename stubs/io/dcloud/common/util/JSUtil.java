/*
 * Stand-in for the DCloud shell's script helper (the host program, not rebuilt): a reply to a
 * native call becomes one script call that the webview runs in the page.
 */
package io.dcloud.common.util;

import io.dcloud.common.DHInterface.IWebview;

import org.json.JSONArray;
import org.json.JSONObject;

public class JSUtil {
    public static final int OK = 1;

    public static void execCallback(IWebview webview, String callbackId, JSONArray message, int status, boolean keepCallback) {
        webview.evalJS("callbackFromNative(" + JSONObject.quote(callbackId) + "," + status + "," + message + "," + keepCallback + ")");
    }
}
