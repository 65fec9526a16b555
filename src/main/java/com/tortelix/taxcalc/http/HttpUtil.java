/*
 * Sends form POSTs through OkGo and passes results to a ResultCallback. doPost adds the device id
 * as "imei" and a fixed clientid to the caller's own map, then copies only non-empty values into
 * the request and logs the url and params. Failures are reported through onSuccess with an empty
 * string, so callers see a single path and must treat "" as an error.
 */
package com.tortelix.taxcalc.http;

import android.text.TextUtils;

import com.tortelix.taxcalc.openudid.OpenUdid;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;

import java.util.Map;

public class HttpUtil {

    public HttpUtil() {
    }

    public static void post(String url, Map<String, String> map, ResultCallback callback) {
        doPost(url, map, callback);
    }

    private static void doPost(String url, Map<String, String> map, final ResultCallback callback) {
        // Writes into the caller's map, replacing any existing "imei" or "clientid" entries.
        map.put("imei", OpenUdid.getOpenUdid());
        map.put("clientid", "2");
        PostRequest<String> postRequest = OkGo.post(url);
        for (String key : map.keySet()) {
            // TextUtils.isEmpty is true for both null and "", so such keys are left out of the
            // request.
            if (!TextUtils.isEmpty(map.get(key))) {
                postRequest.params(key, map.get(key));
            }
        }
        LogUtil.info("url", url);
        LogUtil.info("请求参数", postRequest.getParams().toString());
        postRequest.execute(new StringCallback() {
            @Override
            public void onStart(Request<String, ? extends Request> request) {
                super.onStart(request);
                // The callback is optional; a null one means the result is only logged.
                if (callback != null) {
                    callback.onStart(request);
                }
            }

            @Override
            public void onSuccess(Response<String> response) {
                LogUtil.info("返回码", "" + response.code());
                LogUtil.info("postRequest_result", response.body());
                if (callback != null) {
                    callback.onSuccess(response.body());
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);

                //接口直接返回错误
                LogUtil.info("返回码", "error--" + response.code());
                if (callback != null) {
                    // An empty body is how failure reaches callers; for example, MainActivity
                    // cannot parse "" and falls back to its alternate tile.
                    callback.onSuccess("");
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

}
