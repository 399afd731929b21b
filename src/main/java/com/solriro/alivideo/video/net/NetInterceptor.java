/*
 * OkHttp interceptor that adds JSON content headers, a device description header and an
 * authorization token to each outgoing request, then times the call and logs it. Once the response
 * arrives, it reads the whole body into a string and logs it when the response is JSON. It then
 * passes that text to check, which swaps in a TraceableResponseBody, so later converters can still
 * read the body and can also see the request URL, method and HTTP status. The token is read from
 * the shared VideoManager.videoParam on every request, so a new token applies to the next call
 * without rebuilding the client.
 */
package com.solriro.alivideo.video.net;

import android.os.Build;

import com.solriro.alivideo.manager.VideoManager;
import com.solriro.alivideo.video.util.L;

import java.io.IOException;
import java.util.Locale;

import okhttp3.Interceptor;
import okhttp3.Request;

public final class NetInterceptor implements Interceptor {
    private static final String HTTP_HEAD = "HTTP-HEAD";
    private static final String HTTP_RESPONSE = "http-response";

    @Override
    public okhttp3.Response intercept(Chain chain) throws IOException {
        okhttp3.Response response;
        Request request = chain.request();

        try {
            Request.Builder requestBuilder = request.newBuilder();
            // 添加请求头;
            requestBuilder.addHeader("Content-Type", "application/json");
            requestBuilder.addHeader("Accept", "application/json");
            requestBuilder.addHeader("solriro-agent", getAgentHeaderInfo());

            // Read on each call rather than cached, so the header always carries the value held in
            // videoParam at send time.
            String tokenToSet = VideoManager.videoParam.getMaskToken();
            requestBuilder.addHeader("Authorization", tokenToSet);

            request = requestBuilder.build();
            long t1 = System.currentTimeMillis();
            response = chain.proceed(request);
            long t2 = System.currentTimeMillis();
            L.i(request.url() + "接口网络访问时间：" + (t2 - t1));
        } catch (IOException e) {
            L.e("IOException：" + e.getMessage());
            L.json(HTTP_HEAD, genRequestLog(request));
            throw new IOException("网络未连接，请检查！", e);
        }
        boolean isJsonResponse = false;
        String responseType = response.header("Content-Type");
        if (null != responseType && responseType.toLowerCase(Locale.US).contains("application/json")) {
            isJsonResponse = true;
        }

        // string() reads the original body to the end and closes it, so it cannot be read again;
        // check must attach a replacement, or the converter would get an exhausted body.
        String content = response.body() == null ? null : response.body().string();

        if (isJsonResponse) {
            L.json(HTTP_HEAD, genRequestLog(request) + response.headers());
            L.json(HTTP_RESPONSE, content);

            return check(response, request, content);
        }
        return check(response, request, content);
    }

    // The body has already been consumed, so it is replaced by one that can be read again and carries request details
    private okhttp3.Response check(okhttp3.Response response, Request request, String content) {
        // A null content means the response carried no body, so the original response is passed on
        // unchanged.
        if (content == null) {
            return response;
        }

        TraceableResponseBody body = new TraceableResponseBody(response.header("Content-Type"), content,
                request.url().toString(), request.method(), response.code());

        return response.newBuilder().body(body).build();
    }

    private String genRequestLog(Request request) {
        String requestLog = "";
        return requestLog;
    }

    private static String getAgentHeaderInfo() {
        StringBuilder sb = new StringBuilder();
        // Produces "brand model, SDK level, release" from android.os.Build, using comma separators
        // between the parts.
        sb.append(Build.BRAND).append(" ").append(Build.MODEL)
                .append(", ").append(Build.VERSION.SDK_INT)
                .append(", ").append(Build.VERSION.RELEASE);

        // e.g. Xiaomi MI 8, 26, 8.0.0
        return sb.toString();
    }
}
