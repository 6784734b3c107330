/*
 * Sends every backend call as a JSON POST to one server URL through a shared OkHttp client. Each
 * body is an envelope holding a numeric method code, either a token or the app id, and the content
 * object. execute gets a token through loginIn, which reads it from CacheManager or requests and
 * caches one, and only then posts. accountExecute posts with the static token field instead.
 * Responses reach the caller's ResponseCallback asynchronously through OkHttp's enqueue.
 */
package com.cyrino.android.core.utils;

import com.alibaba.fastjson.JSONObject;
import com.cyrino.android.core.cache.CacheManager;
import com.cyrino.android.core.callback.ResponseCallback;
import com.cyrino.android.core.callback.TokenCallback;
import com.cyrino.android.core.constant.CoreConstant;
import com.cyrino.android.core.model.Result;

import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public class HttpUtils {
    /**
     * Public and static, and read by accountExecute. It is separate from the token that loginIn
     * caches and passes on in execute.
     */
    public static String token = null;

    private static volatile HttpUtils httpUtils;

    /**
     * Lazy singleton with double-checked locking. The inner check stops two threads that both
     * found it empty from creating two instances.
     */
    public static HttpUtils getInstance() {
        if (ObjectUtils.isEmpty(httpUtils)) {
            synchronized (HttpUtils.class) {
                if (ObjectUtils.isEmpty(httpUtils)) {
                    httpUtils = new HttpUtils();
                }
            }
        }
        return httpUtils;
    }

    private OkHttpClient okHttpClient;


    private final static MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8");

    /**
     * Connecting is capped at 30 seconds, while writes and reads may each take up to 120 seconds.
     */
    public HttpUtils() {
        okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(120, TimeUnit.SECONDS)
                .readTimeout(120, TimeUnit.SECONDS)
                .build();
    }


    public void execute(final Integer method, final JSONObject content, final ResponseCallback responseAllCallback) {
        // The request is posted only once a token arrives, either from the cache or from the login
        // call.
        httpUtils.loginIn(CoreConstant.APP_ID, new TokenCallback() {
            @Override
            public void onResponse(String token) {
                postJson(method, token, content, responseAllCallback);
            }
        }, responseAllCallback);
    }

    public void accountExecute(final Integer method, final JSONObject content, final ResponseCallback responseAllCallback) {
        postJson(method, token, content, responseAllCallback);
    }

    private void postJson(Integer method, String token, JSONObject content, final ResponseCallback responseAllCallback) {
        JSONObject params = getHeader(method, token, content);
        RequestBody body = RequestBody.create(MEDIA_TYPE, params.toJSONString());
        Request request = new Request.Builder()
                .post(body)
                .url(CoreConstant.SERVER_URL)
                .build();
        // The method code is recorded on the callback before the call is queued, so it is already
        // set when OkHttp invokes the callback.
        responseAllCallback.setMethod(method);
        okHttpClient.newCall(request).enqueue(responseAllCallback);
    }

    private JSONObject getHeader(Integer method, String token, JSONObject content) {
        JSONObject object = new JSONObject();
        object.put("method", method);
        // A null token makes the envelope carry app_id instead; the login request relies on this
        // to identify itself.
        if (token != null) {
            object.put("token", token);
        } else {
            object.put("app_id", CoreConstant.APP_ID);
        }
        object.put("content", content);
        return object;
    }

    private void loginIn(final String appId, final TokenCallback tokenCallback, final ResponseCallback responseAllCallback) {
        // The cache key is APP followed by the app id, so each app id keeps its own token.
        final String key = "APP" + appId;
        String token = CacheManager.getData(key);
        if (token == null) {
            JSONObject content = new JSONObject();
            content.put("source", "API_SOURCE");
            // Built with a null token, so the login envelope carries app_id and the content names
            // the source.
            JSONObject params = getHeader(10300, null, content);
            RequestBody body = RequestBody.create(MEDIA_TYPE, params.toJSONString());
            Request request = new Request.Builder()
                    .post(body)
                    .url(CoreConstant.SERVER_URL)
                    .build();
            okHttpClient.newCall(request).enqueue(new ResponseCallback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    responseAllCallback.onFailure(call, e);
                }

                @Override
                public void onResult(Result result) {
                    // On failure the request waiting in execute is not sent; the caller's callback
                    // gets the login's failure instead.
                    if (result.isSuccess()) {
                        JSONObject data = result.getData().toJavaObject(JSONObject.class);
                        String token = data.getString("token");
                        Date expire = data.getDate("expire");

                        // The cached copy expires one day before the server's expiry. Example: an
                        // expire of the 10th at noon is cached until the 9th at noon; after that,
                        // the cache no longer returns it and loginIn requests a new token.
                        Calendar c = new GregorianCalendar();
                        c.setTime(expire);
                        //缓存比服务端过期时间提前一天失效
                        c.add(Calendar.DATE, -1);

                        CacheManager.setData(key, token, c.getTime());
                        tokenCallback.onResponse(token);
                    } else {
                        responseAllCallback.onResult(result);
                    }
                }
            });
        } else {
            tokenCallback.onResponse(token);
        }

    }
}
