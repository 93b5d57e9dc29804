// Stand-in for xUtils' HttpUtils: real HTTP over HttpURLConnection, one worker thread a request,
// callbacks on the main thread (see http/HttpHandler).
package com.lidroid.xutils;

import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;

public class HttpUtils {

    public <T> HttpHandler<T> send(HttpRequest.HttpMethod method, String url, RequestParams params,
                                   RequestCallBack<T> callBack) {
        return start(new HttpHandler<T>(method.name(), url, params, null, false, false, callBack));
    }

    public HttpHandler<File> download(String url, String target, RequestCallBack<File> callBack) {
        return download(url, target, false, false, callBack);
    }

    public HttpHandler<File> download(String url, String target, boolean autoResume, boolean autoRename,
                                      RequestCallBack<File> callBack) {
        return start(new HttpHandler<File>("GET", url, null, target, autoResume, autoRename, callBack));
    }

    /**
     * Each request gets a new thread of its own here, with no limit, unlike xUtils, which runs
     * requests on a shared pool.
     */
    private static <T> HttpHandler<T> start(HttpHandler<T> handler) {
        new Thread(handler, "HttpUtils").start();
        return handler;
    }
}
