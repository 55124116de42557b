/*
 * Stand-in for the app's HTTP helper (not served by any registry): form posts and file downloads,
 * handed on to OkHttp 2 (com.squareup.okhttp), with the answers on the main thread.
 */
package com.utils.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class OkHttpClientManager {

    public static class Param {
        public String key, value;

        public Param(String key, String value) {
            this.key = key;
            this.value = value;
        }
    }

    public abstract static class ResultCallback<T> {
        public abstract void onError(Request request, Exception e);

        public abstract void onResponse(T response);
    }

    static final OkHttpClient mClient = new OkHttpClient();
    static final Handler mHandler = new Handler(Looper.getMainLooper());

    /** Posts the form; the callback gets the answer's text. */
    public static void postAsyn(String url, final ResultCallback<String> cb, Param... params) {
        FormEncodingBuilder form = new FormEncodingBuilder();
        for (Param p : params) form.add(p.key, p.value == null ? "" : p.value);
        Run(new Request.Builder().url(url).post(form.build()).build(), null, cb);
    }

    /** Saves the file at the url as dir/fileName; the callback gets its path. */
    public static void downloadAsyn(String url, String dir, String fileName, ResultCallback<String> cb) {
        Run(new Request.Builder().url(url).build(), new File(dir, fileName), cb);
    }

    /** As downloadAsyn, for a binary file. */
    public static void downloadAsynBin(String url, String dir, String fileName, ResultCallback<String> cb) {
        downloadAsyn(url, dir, fileName, cb);
    }

    static void Run(final Request req, final File to, final ResultCallback<String> cb) {
        mClient.newCall(req).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, final IOException e) {
                Post(cb, req, e, null);
            }

            @Override
            public void onResponse(Response response) {
                try {
                    if (!response.isSuccessful()) throw new IOException("HTTP " + response.code());
                    if (to == null) {
                        Post(cb, req, null, response.body().string());
                        return;
                    }
                    to.getParentFile().mkdirs();
                    try (FileOutputStream out = new FileOutputStream(to)) {
                        out.write(response.body().bytes());
                    }
                    Post(cb, req, null, to.getAbsolutePath());
                } catch (IOException e) {
                    Post(cb, req, e, null);
                }
            }
        });
    }

    static void Post(final ResultCallback<String> cb, final Request req, final Exception e, final String text) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (e != null) cb.onError(req, e);
                else cb.onResponse(text);
            }
        });
    }
}
