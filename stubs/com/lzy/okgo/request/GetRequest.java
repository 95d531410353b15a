/* Stand-in for OkGo's GetRequest (OkGo is not served): a GET on okhttp3 with the client's retries. */
package com.lzy.okgo.request;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.Response;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;

public class GetRequest<T> {
    private final String url;
    private Object tag;

    public GetRequest(String url) {
        this.url = url;
    }

    public GetRequest<T> tag(Object tag) {
        this.tag = tag;
        return this;
    }

    /** Runs the request on okhttp's threads; the callback hears the result on the main thread. */
    public void execute(final Callback<T> callback) {
        final OkGo okGo = OkGo.getInstance();
        Request request;
        try {
            request = new Request.Builder().url(url).tag(tag).get().build();
        } catch (RuntimeException e) {
            deliver(callback, Response.<T>error(null, null, e));
            return;
        }
        callback.onStart(this);
        enqueue(okGo, request, callback, okGo.getRetryCount());
    }

    private void enqueue(final OkGo okGo, final Request request, final Callback<T> callback, final int retriesLeft) {
        okGo.getOkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (call.isCanceled()) return;
                if (retriesLeft > 0) {
                    enqueue(okGo, request, callback, retriesLeft - 1);
                } else {
                    deliver(callback, Response.<T>error(call, null, e));
                }
            }

            @Override
            public void onResponse(Call call, okhttp3.Response raw) {
                try {
                    if (!raw.isSuccessful()) {
                        throw new IOException("HTTP " + raw.code() + " " + raw.message());
                    }
                    T body = callback.convertResponse(raw);
                    if (call.isCanceled()) return;
                    deliver(callback, Response.success(body, call, raw));
                } catch (Throwable e) {
                    if (!call.isCanceled()) deliver(callback, Response.<T>error(call, raw, e));
                } finally {
                    raw.close();
                }
            }
        });
    }

    private static <T> void deliver(final Callback<T> callback, final Response<T> response) {
        OkGo.getInstance().getDelivery().post(new Runnable() {
            @Override
            public void run() {
                if (response.isSuccessful()) {
                    callback.onSuccess(response);
                } else {
                    callback.onError(response);
                }
                callback.onFinish();
            }
        });
    }
}
