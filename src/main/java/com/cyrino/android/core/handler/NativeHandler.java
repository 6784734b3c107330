/*
 * Exposes native actions to the JavaScript side through the DCloud StandardFeature bridge. Each
 * public method receives the calling webview and an argument array whose first entry is the
 * callback id used to reply. Most methods delegate to AppPlugin or HdgqPlugin and then answer with
 * a fixed status message.
 */
package com.cyrino.android.core.handler;

import com.cyrino.android.core.plugin.AppPlugin;
import com.cyrino.android.core.plugin.HdgqPlugin;

import io.dcloud.common.DHInterface.IWebview;
import io.dcloud.common.DHInterface.StandardFeature;
import io.dcloud.common.util.JSUtil;

import org.json.JSONArray;

/**
 * Js与Native交互类
 **/
public class NativeHandler extends StandardFeature {

    /**
     * 初始化完成回调
     *
     * @param webview  webview对象
     * @param jsonArray 参数数组
     */
    public void onEnterMainView(IWebview webview, JSONArray jsonArray) {
        // 初始化其他插件
        AppPlugin.onEnterMainView(webview, jsonArray, getDPluginContext());
        JSONArray result = new JSONArray();
        result.put("初始化成功");
        // Replies after AppPlugin has read the token from index 1 and requested the SDK start; the
        // reply does not wait for the asynchronous waybill lookup.
        JSUtil.execCallback(webview, jsonArray.optString(0), result, JSUtil.OK, false);
    }

    /**
     * 插件激活
     *
     * @param webview  webview对象
     * @param jsonArray 参数数组
     */
    public void checkActive(IWebview webview, JSONArray jsonArray) {
        // Always answers with the same fixed message and takes no other action.
        JSONArray result = new JSONArray();
        result.put("功能下线");
        JSUtil.execCallback(webview, jsonArray.optString(0), result, JSUtil.OK, false);
    }


    public void getAppConfig(IWebview webview, JSONArray jsonArray) {
        AppPlugin.getAppConfig(webview, jsonArray);
    }

    /**
     * 交通部SDK定位开始
     * @param webview  webview对象
     * @param jsonArray 参数数组
     */
    public void onOrderStart(IWebview webview, JSONArray jsonArray) {
        // The reply below is sent straight away, so it confirms only that the request was made,
        // not that the SDK start succeeded.
        HdgqPlugin.onOrderStart(getDPluginContext());
        JSONArray result = new JSONArray();
        result.put("SDK定位开始");
        JSUtil.execCallback(webview, jsonArray.optString(0), result, JSUtil.OK, false);
    }

    /**
     * 交通部SDK定位结束
     * @param webview  webview对象
     * @param jsonArray 参数数组
     */
    public void onOrderFinish(IWebview webview, JSONArray jsonArray) {
        // As with onOrderStart, the reply does not wait for the waybill lookup or the SDK stop
        // result.
        HdgqPlugin.onOrderFinish(getDPluginContext());
        JSONArray result = new JSONArray();
        result.put("SDK定位结束");
        JSUtil.execCallback(webview, jsonArray.optString(0), result, JSUtil.OK, false);
    }

    /**
     * 返回系统桌面
     * @param webview  webview对象
     * @param jsonArray 参数数组
     */
    public void backToDesktop(IWebview webview, JSONArray jsonArray) {
        // No callback is sent here, so the JavaScript side gets no reply.
        AppPlugin.backToDesktop(webview, jsonArray);
    }
}
