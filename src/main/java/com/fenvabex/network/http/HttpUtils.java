/*
 * Runs GET requests on a shared pool of daemon threads and hands the body or the error back
 * through a StringCallback posted to the main thread. get builds the final url up front and fails
 * through the callback if encoding fails; only then does it fetch off the main thread. Any non-2xx
 * status becomes an IOException, so callers see either success with a body or failure with a
 * cause.
 */
package com.fenvabex.network.http;

import android.os.Handler;
import android.os.Looper;

import com.fenvabex.network.callback.StringCallback;
import com.fenvabex.utils.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * GET requests on a background thread; the callback runs on the main thread.
 */
public final class HttpUtils {

    private static final int TIMEOUT_MS = 10000;
    private static final HttpUtils INSTANCE = new HttpUtils();

    /**
     * A cached pool reuses idle threads and adds one when all are busy, and daemon threads never
     * hold the VM open.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "HttpUtils");
            t.setDaemon(true);
            return t;
        }
    });

    private HttpUtils() {
    }

    public static HttpUtils getInstance() {
        return INSTANCE;
    }

    /**
     * @param tag     names the request in the log
     * @param request url params to append, may be null
     */
    public void get(final String tag, String url, HttpRequest request, final StringCallback callback) {
        final String fullUrl;
        try {
            fullUrl = buildUrl(url, request);
        } catch (UnsupportedEncodingException e) {
            deliverFailure(callback, e);
            return;
        }
        LogUtils.D("GET " + tag + " " + fullUrl);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The catch covers only the fetch and the posting. onSuccess runs later on the
                    // main thread, so an exception it throws doesn't become onFailure.
                    final String body = doGet(fullUrl);
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(body);
                        }
                    });
                } catch (Exception e) {
                    deliverFailure(callback, e);
                }
            }
        });
    }

    private static String buildUrl(String url, HttpRequest request) throws UnsupportedEncodingException {
        if (request == null || request.getUrlParams().isEmpty()) {
            return url;
        }
        StringBuilder sb = new StringBuilder(url);
        char sep = url.contains("?") ? '&' : '?';
        for (Map.Entry<String, String> entry : request.getUrlParams().entrySet()) {
            // A null value is sent as an empty one, giving "key=".
            String value = entry.getValue() == null ? "" : entry.getValue();
            sb.append(sep)
                    .append(URLEncoder.encode(entry.getKey(), "UTF-8"))
                    .append('=')
                    .append(URLEncoder.encode(value, "UTF-8"));
            sep = '&';
        }
        return sb.toString();
    }

    private static String doGet(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setRequestMethod("GET");
            // Each timeout is 10 s, one for connecting and one for each wait for data while
            // reading, not for the whole transfer.
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            int code = conn.getResponseCode();
            // A 404 or 500 throws here before the body is read, and the callback gets the status
            // as "HTTP 404".
            if (code < 200 || code >= 300) {
                throw new IOException("HTTP " + code);
            }
            InputStream in = conn.getInputStream();
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                }
                // The whole body is held in memory and always decoded as UTF-8, whatever charset
                // the server names.
                return new String(out.toByteArray(), StandardCharsets.UTF_8);
            } finally {
                in.close();
            }
        } finally {
            // disconnect runs on every path, including the throws above.
            conn.disconnect();
        }
    }

    private static void deliverFailure(final StringCallback callback, final Throwable throwable) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(throwable);
            }
        });
    }
}
