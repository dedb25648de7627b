/*
 * Stand-in for xUtils 2's HttpUtils (com.lidroid.xutils), which no registry here serves. send does
 * the request with HttpURLConnection on a background thread, writes the body entity (a GET too),
 * and calls back on the main thread: onSuccess with the body text for a status below 300, else
 * onFailure with the status (0 when no reply came). Nothing is cached.
 */
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.apache.http.HttpEntity;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class HttpUtils {
    private final int connTimeout;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public HttpUtils() {
        this(15000);
    }

    public HttpUtils(int connTimeout) {
        this.connTimeout = connTimeout;
    }

    /**
     * The expiry argument is ignored: this stub keeps no cache for it to govern.
     */
    public HttpUtils configCurrentHttpCacheExpiry(long currRequestExpiry) {
        return this;
    }

    @SuppressWarnings("unchecked")
    public <T> void send(final HttpRequest.HttpMethod method, final String url, final RequestParams params, final RequestCallBack<T> callBack) {
        if (url == null) {
            throw new IllegalArgumentException("url may not be null");
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                int status = 0;
                String text;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(connTimeout);
                    conn.setReadTimeout(connTimeout);
                    conn.setRequestMethod(method.name());
                    HttpEntity entity = params == null ? null : params.getBodyEntity();
                    if (entity != null) {
                        conn.setDoOutput(true);
                        if (entity.getContentType() != null) {
                            conn.setRequestProperty("Content-Type", entity.getContentType().getValue());
                        }
                        try (OutputStream out = conn.getOutputStream()) {
                            entity.writeTo(out);
                        }
                    }
                    status = conn.getResponseCode();
                    if (status >= 300) {
                        text = conn.getResponseMessage();
                    } else {
                        try (InputStream in = conn.getInputStream()) {
                            ByteArrayOutputStream body = new ByteArrayOutputStream();
                            in.transferTo(body);
                            text = body.toString(StandardCharsets.UTF_8.name());
                        }
                    }
                    conn.disconnect();
                } catch (Exception e) {
                    text = e.getMessage();
                }
                final int code = status;
                final String result = text;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (code > 0 && code < 300) {
                            callBack.onSuccess(new ResponseInfo<T>((T) result));
                        } else {
                            callBack.onFailure(new HttpException(code, result), result);
                        }
                    }
                });
            }
        }, "HttpUtils").start();
    }
}
