/*
 * Static helpers behind the JavaScript bridge. They return the app's configuration, handle
 * main-view startup by storing the session token and starting location tracking, and send the user
 * to the home screen.
 */
package com.cyrino.android.core.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.cyrino.android.core.constant.CoreConstant;
import com.cyrino.android.core.update.UpdateManager;
import com.cyrino.android.core.utils.HttpUtils;
import com.cyrino.android.core.utils.ObjectUtils;

import io.dcloud.common.DHInterface.IWebview;
import io.dcloud.common.util.JSUtil;

import org.json.JSONArray;

/**
 * App全局管理
 **/
public class AppPlugin {

    /**
     * 获取应用配置
     *
     * @param webview  WebView对象
     * @param jsonArray 参数数组
     */
    public static void getAppConfig(IWebview webview, JSONArray jsonArray) {
        // The result is positional (APP_ID, SERVER_DOMAIN, DEBUG, VERSION_NAME), so the JavaScript
        // side must read it in this order.
        JSONArray result = new JSONArray();
        result.put(CoreConstant.APP_ID);
        result.put(CoreConstant.SERVER_DOMAIN);
        result.put(CoreConstant.DEBUG);
        result.put(CoreConstant.VERSION_NAME);
        // A version check against the current activity is started before the reply is sent.
        UpdateManager.checkVersion(webview.getActivity());
        JSUtil.execCallback(webview, jsonArray.optString(0), result, JSUtil.OK, false);
    }

    /**
     * 启动初始化完成后回调
     *
     * @param webview      webview对象
     * @param jsonArray     参数数组
     * @param dPluginContext 插件上下文
     */
    public static void onEnterMainView(IWebview webview, JSONArray jsonArray, Context dPluginContext) {
        String token = jsonArray.optString(1);
        // An empty or absent token leaves the previously stored HttpUtils.token unchanged.
        if (ObjectUtils.isNotEmpty(token)) {
            HttpUtils.token = token;
        }
        // 初始化交通部SDK
        HdgqPlugin.init(webview.getActivity());
        // Runs after init has been requested; it fetches the current waybill and asks the SDK to
        // start tracking it.
        HdgqPlugin.onOrderStart(dPluginContext);
    }

    /**
     * 回到系统桌面
     * @param webview webview对象
     * @param jsonArray 参数数组
     */
    public static void backToDesktop(IWebview webview, JSONArray jsonArray) {
        Activity activity = webview.getActivity();
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        // NEW_TASK opens the launcher in its own task, which sends this app to the background
        // without finishing it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }
}
