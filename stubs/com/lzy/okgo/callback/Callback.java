/* Stand-in for OkGo's Callback (OkGo is not served): what a request reports, on the main thread. */
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;

public interface Callback<T> {
    void onStart(GetRequest<T> request);

    void onSuccess(Response<T> response);

    void onError(Response<T> response);

    void onFinish();

    void downloadProgress(Progress progress);

    /** Turns the raw response into the body; runs off the main thread. */
    T convertResponse(okhttp3.Response response) throws Throwable;
}
