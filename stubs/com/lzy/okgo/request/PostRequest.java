// Stand-in for OkGo's PostRequest: a form POST.
package com.lzy.okgo.request;

import com.lzy.okgo.request.base.Request;

import okhttp3.OkHttpClient;

public class PostRequest<T> extends Request<T, PostRequest<T>> {

    public PostRequest(OkHttpClient client, String url) {
        super(client, url);
    }
}
