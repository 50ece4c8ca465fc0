/*
 * Redirects traffic for a fixed set of hosts to the server named in a system property. server()
 * re-reads the property on every call, so the OkHttp interceptor, the upload configuration and the
 * Picasso downloader all consult the current value rather than one captured at startup. rewrite is
 * the single rule: swap scheme, host and port and keep path and query.
 */
package com.jaldalia.business.httpupdate;

import android.content.Context;
import android.net.Uri;

import com.qiniu.android.common.FixedZone;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UploadManager;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.UrlConnectionDownloader;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.Arrays;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The one setting that points the app at another server: the system property
 * {@value #PROPERTY}, e.g. "http://127.0.0.1:8808". When it is set, every URL on one of the
 * app's hosts (http or https) goes to that server instead, keeping its path and query; the OkHttp
 * client, the Qiniu upload and Picasso all follow it. When it is unset, nothing changes.
 */
public final class ServerSetting {
    public static final String PROPERTY = "jaldalia.server";

    /**
     * The hosts the app names; URLs on any other host are never rewritten.
     */
    private static final List<String> HOSTS = Arrays.asList("api.shop.example", "api.merchant.example",
            "api.business-server.example", "api.service.example", "image.shop.example");

    /**
     * Rewrites the URL of each request before it is sent.
     */
    public static final Interceptor INTERCEPTOR = new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            String url = request.url().toString();
            String target = rewrite(url);
            // The request is rebuilt only when the URL changed, so other requests pass through
            // untouched.
            if (!target.equals(url)) {
                request = request.newBuilder().url(target).build();
            }
            return chain.proceed(request);
        }
    };

    private ServerSetting() {
    }

    /**
     * The server named by the property, or null when it is unset or not an http(s) URL.
     */
    private static HttpUrl server() {
        String value = System.getProperty(PROPERTY);
        // HttpUrl.parse returns null for anything that isn't an http or https URL, so a malformed
        // value behaves as unset.
        return value == null || value.trim().isEmpty() ? null : HttpUrl.parse(value.trim());
    }

    /**
     * Returns url with scheme, host and port replaced by the server's when the setting is on and
     * url names one of the app's hosts; otherwise returns url unchanged.
     */
    public static String rewrite(String url) {
        HttpUrl server = server();
        HttpUrl parsed = url == null ? null : HttpUrl.parse(url);
        if (server == null || parsed == null || !HOSTS.contains(parsed.host())) {
            return url;
        }
        // Only the property's scheme, host and port are used; any path it has is ignored. Without
        // an explicit port, HttpUrl supplies the scheme default, 80 or 443.
        return parsed.newBuilder()
                .scheme(server.scheme())
                .host(server.host())
                .port(server.port())
                .build()
                .toString();
    }

    /**
     * A Qiniu UploadManager that posts to the server when the setting is on, else the default one.
     */
    public static UploadManager uploadManager() {
        HttpUrl server = server();
        if (server == null) {
            return new UploadManager();
        }
        Configuration config = new Configuration.Builder()
                .zone(new FixedZone(new String[]{server.host() + ":" + server.port()}))
                .useHttps(false)
                .build();
        return new UploadManager(config);
    }

    /**
     * When the setting is on, installs a Picasso singleton whose downloads follow it. The URL is
     * rewritten at each download, so an instance installed earlier follows later changes too.
     */
    public static void installPicasso(Context context) {
        if (server() == null) {
            // With the setting off, nothing is installed and Picasso's usual singleton is created
            // later.
            return;
        }
        Picasso picasso = new Picasso.Builder(context)
                .downloader(new UrlConnectionDownloader(context) {
                    @Override
                    protected HttpURLConnection openConnection(Uri uri) throws IOException {
                        return super.openConnection(Uri.parse(rewrite(uri.toString())));
                    }
                })
                .build();
        try {
            Picasso.setSingletonInstance(picasso);
        } catch (IllegalStateException alreadySet) {
            // Picasso keeps one singleton per process; the one already there stays.
            picasso.shutdown();
        }
    }
}
