/*
 * Bridges OkHttp to the app's Result model: the response body is parsed as JSON into a Result and
 * handed to the subclass's onResult. Any parse or handler exception is logged with the method tag
 * rather than thrown, and transport failures do nothing, so onResult is not called for them.
 */
package com.cyrino.android.core.callback;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.cyrino.android.core.model.Result;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Result回调处理类
 **/
public abstract class ResponseCallback implements Callback {
    public Integer method;

    public void setMethod(Integer method) {
        this.method = method;
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        try {
            onResult(JSONObject.parseObject(response.body().string(), Result.class));
        } catch (Exception e) {
            Log.e("CYRINO", "method==>" + method + " ex===>" + e.getMessage());
        }
    }

    @Override
    public void onFailure(Call call, IOException e) {

    }

    public abstract void onResult(Result result);
}
