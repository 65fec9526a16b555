// Stand-in for OkGo's Request: collects form parameters, posts them through OkHttp and reports to the callback
// on the main thread: onStart, then onSuccess for a 2xx answer or onError for any other answer or a failed call,
// then onFinish.
package com.lzy.okgo.request.base;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;

public abstract class Request<T, R extends Request> {

    private final OkHttpClient client;
    private final String url;
    private final Map<String, String> params = new LinkedHashMap<>();

    protected Request(OkHttpClient client, String url) {
        this.client = client;
        this.url = url;
    }

    @SuppressWarnings("unchecked")
    public R params(String key, String value) {
        params.put(key, value);
        return (R) this;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public void execute(final StringCallback callback) {
        callback.onStart((Request<String, ? extends Request>) this);
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            body.add(param.getKey(), param.getValue());
        }
        // This stub always posts the params as a form body, whatever the subclass; in OkGo a
        // GetRequest puts its params into the URL query instead.
        okhttp3.Request request = new okhttp3.Request.Builder().url(url).post(body.build()).build();
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(new Response<String>(-1, null), false);
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) throws IOException {
                try (okhttp3.Response answer = response) {
                    deliver(new Response<>(answer.code(), answer.body().string()), answer.isSuccessful());
                }
            }

            private void deliver(final Response<String> response, final boolean success) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (success) {
                            callback.onSuccess(response);
                        } else {
                            callback.onError(response);
                        }
                        callback.onFinish();
                    }
                });
            }
        });
    }
}
