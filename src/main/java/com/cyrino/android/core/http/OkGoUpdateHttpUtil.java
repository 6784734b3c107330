/*
 * The update library's HttpManager over OkHttp: parameters go as a query string (get) or a form
 * body (post), and the answer or the error is handed back on the main thread.
 */
package com.cyrino.android.core.http;

import android.os.Handler;
import android.os.Looper;

import com.vector.update_app.HttpManager;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 更新检查网络请求
 **/
public class OkGoUpdateHttpUtil implements HttpManager {
    /**
     * Static, so every instance of this class sends its requests through the same OkHttpClient and
     * its shared connection pool and dispatcher.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    /**
     * OkHttp runs its callbacks on its own worker threads. Results are posted through this
     * main-looper handler, so the update library's Callback only ever runs on the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void asyncGet(String url, Map<String, String> params, final Callback callBack) {
        HttpUrl.Builder builder = HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            builder.addQueryParameter(param.getKey(), param.getValue());
        }
        enqueue(new Request.Builder().url(builder.build()).build(), callBack);
    }

    @Override
    public void asyncPost(String url, Map<String, String> params, final Callback callBack) {
        // Entries are sent as application/x-www-form-urlencoded, in the map's iteration order.
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            body.add(param.getKey(), param.getValue());
        }
        enqueue(new Request.Builder().url(url).post(body.build()).build(), callBack);
    }

    private void enqueue(Request request, final Callback callBack) {
        // enqueue returns at once. Later, exactly one of onResponse or onFailure runs on an OkHttp
        // thread.
        CLIENT.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read here, off the main thread, because string() does blocking I/O
                // and consumes the body. Both values are copied into finals before posting, so the
                // Response is not touched from the main thread.
                final String body = response.body().string();
                // True only for codes 200 to 299. A 404 or 500 still goes to onError, but with the
                // server's body text rather than an exception message.
                final boolean ok = response.isSuccessful();
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (ok) {
                            callBack.onResponse(body);
                        } else {
                            callBack.onError(body);
                        }
                    }
                });
            }

            @Override
            public void onFailure(Call call, final IOException e) {
                // No connection, a timeout or a cancelled call land here. The exception's message
                // is passed on and may be null.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onError(e.getMessage());
                    }
                });
            }
        });
    }
}
