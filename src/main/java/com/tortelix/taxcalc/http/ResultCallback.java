/*
 * Callback for HttpUtil.post: onStart is optional, and onSuccess receives the body, or "" on
 * error.
 */
package com.tortelix.taxcalc.http;

import com.lzy.okgo.request.base.Request;

public abstract class ResultCallback {

    public void onStart(Request request) {

    }

    public abstract void onSuccess(String result);
}
