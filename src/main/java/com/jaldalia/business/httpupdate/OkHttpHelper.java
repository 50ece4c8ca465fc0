/*
 * Sends GET and JSON POST requests through one shared OkHttp client and turns each outcome into a
 * call on a BaseCallBack. A reply passes through onResponse first. It then goes to onSuccess with
 * the body parsed by Gson into the callback's dataType, to onErrorCode for the three listed codes,
 * or to onParseError; a transport failure goes to onFailure. A single loadingDialog field is
 * shared by every request made through the same helper: postJson may show it, and completions
 * dismiss whatever is showing.
 */
package com.jaldalia.business.httpupdate;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.jaldalia.business.R;
import com.jaldalia.business.dialog.LoadingDialog;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Request calls run on OkHttp's threads. onResponse, onFailure, onErrorCode, onParseError and
 * onSuccess are posted to the main thread. onStart runs on the caller's thread. A reply that
 * cannot be read (bad JSON, or a status other than 2xx, 401, 402 and 403) goes to onParseError.
 */
public class OkHttpHelper {
    /**
     * Responses whose code() equals 401, 402 or 403 go to onErrorCode instead of onSuccess.
     */
    public static final int CODE_FORBIDDEN = 403;
    public static final int CODE_PAYMENT_REQUIRED = 402;
    public static final int CODE_UNAUTHORIZED = 401;
    public static final MediaType JSON_MEDIA_TYPE;
    public static final String TAG = "OkHttpHelper";
    /**
     * Created eagerly and returned by getInstance; newInstance gives a separate helper with its
     * own client and dialog field.
     */
    private static OkHttpHelper instance = new OkHttpHelper();
    /**
     * A connect, read or write taking longer than 5 seconds fails the call, which reaches
     * onFailure as an IOException.
     */
    private OkHttpClient client = new OkHttpClient.Builder().addInterceptor(ServerSetting.INTERCEPTOR).connectTimeout(5, TimeUnit.SECONDS).readTimeout(5, TimeUnit.SECONDS).writeTimeout(5, TimeUnit.SECONDS).build();
    private Gson gson = new Gson();
    /**
     * Holds only the most recent dialog; showLoading replaces it, so a reply to one request can
     * dismiss the dialog another request opened.
     */
    private LoadingDialog loadingDialog;
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    enum HttpMethodType {
        GET,
        POST
    }

    static {
        JSON_MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8");
    }

    private OkHttpHelper() {
    }

    public static OkHttpHelper getInstance() {
        return instance;
    }

    public static OkHttpHelper newInstance() {
        return new OkHttpHelper();
    }

    /**
     * Each call dismisses the dialog shown before, then builds a new one in the field, so
     * dismissLoading reaches the one on screen. Back cancels it; a touch outside does not.
     */
    private void showLoading(Context context) {
        dismissLoading();
        this.loadingDialog = new LoadingDialog(context);
        this.loadingDialog.setCanceledOnTouchOutside(false);
        this.loadingDialog.setCancelable(true);
        this.loadingDialog.setMessage(context.getString(R.string.loading));
        this.loadingDialog.show();
    }

    public void dismissLoading() {
        if (this.loadingDialog != null && this.loadingDialog.isShowing()) {
            this.loadingDialog.dismiss();
        }
    }

    public void get(String url, BaseCallBack callback) {
        getWithParams(url, null, callback);
    }

    /**
     * params is an already encoded query string appended as is; GET requests never open the
     * loading dialog.
     */
    public void getWithParams(String url, String params, BaseCallBack callback) {
        execute(buildGetRequest(url, params), callback);
    }

    public void postJson(String url, String json, BaseCallBack callback) {
        Log.i("httpRequest", "url:" + url);
        Log.i("httpRequest", "param:" + json);
        // Context callbacks may ask for a loading dialog while the request runs
        if ((callback instanceof ContextCallback) && ((ContextCallback) callback).isShowLoading()) {
            showLoading(((ContextCallback) callback).getContext());
        }
        execute(new Request.Builder().url(url).post(RequestBody.create(JSON_MEDIA_TYPE, json)).build(), callback);
    }

    public void execute(final Request request, final BaseCallBack callback) {
        // Runs before the call is queued, so it precedes every other callback for this request.
        callback.onStart(request);
        this.client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                postFailure(callback, request, e);
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    dismissLoading();
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response != null) {
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        dismissLoading();
                    }
                    // Posted before the body is read. All posts go through the same main-thread
                    // handler, so onResponse reaches the callback before the success or error
                    // call.
                    postResponse(callback, response);
                    if (response.isSuccessful()) {
                        // string() consumes and closes the body, so it cannot be read a second
                        // time.
                        String responseBody = response.body().string();
                        Log.i("httpResponse", "responseBody:" + responseBody);
                        // A callback typed on String gets the raw text with no Gson parsing; for
                        // example a BaseCallBack<String> receives the body exactly as logged.
                        if (callback.dataType == String.class) {
                            postSuccess(callback, response, responseBody);
                            return;
                        }
                        try {
                            // Gson returns null for an empty body, so onSuccess can receive null.
                            // Malformed JSON throws JsonSyntaxException, a JsonParseException
                            // subtype, and is routed to onParseError.
                            postSuccess(callback, response, gson.fromJson(responseBody, callback.dataType));
                        } catch (JsonParseException e) {
                            postError(callback, response, e);
                        }
                    } else if (response.code() == CODE_PAYMENT_REQUIRED || response.code() == CODE_FORBIDDEN || response.code() == CODE_UNAUTHORIZED) {
                        postResponseCode(callback, response);
                    } else {
                        // Any other status, for example 500, reaches onParseError with an
                        // IOException whose message is "HTTP 500".
                        postError(callback, response, new IOException("HTTP " + response.code()));
                    }
                }
            }
        });
    }

    private void postFailure(final BaseCallBack callback, final Request request, final IOException e) {
        this.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(request, e);
            }
        });
    }

    private void postResponse(final BaseCallBack callback, final Response response) {
        this.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onResponse(response);
            }
        });
    }

    private void postResponseCode(final BaseCallBack callback, final Response response) {
        this.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onErrorCode(response, response.code());
            }
        });
    }

    private void postError(final BaseCallBack callback, final Response response, final Exception e) {
        this.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The code passed is the response status, so a JSON failure on a successful reply
                // reports 200 or another 2xx value.
                callback.onParseError(response, response.code(), e);
            }
        });
    }

    private void postSuccess(final BaseCallBack callback, final Response response, final Object obj) {
        this.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Dismisses again on the main thread right before onSuccess, which also closes a
                // dialog opened by another request still in flight.
                dismissLoading();
                callback.onSuccess(response, obj);
            }
        });
    }

    private Request buildGetRequest(String url, String params) {
        return buildRequest(url, HttpMethodType.GET, params);
    }

    private Request buildPostRequest(String url, String params) {
        return buildRequest(url, HttpMethodType.POST, params);
    }

    /**
     * Only GET and POST are handled; for GET the URL set first is replaced by the one with the
     * query attached.
     */
    private Request buildRequest(String url, HttpMethodType methodType, String params) {
        Request.Builder builder = new Request.Builder().url(url);
        if (methodType == HttpMethodType.POST) {
            builder.post(buildRequestBody(params));
        } else if (methodType == HttpMethodType.GET) {
            builder.url(buildQuery(url, params));
            builder.get();
        }
        return builder.build();
    }

    private String buildQuery(String url, String params) {
        if (params == null || params.isEmpty()) {
            return url;
        }
        // For example url "/list" with params "page=2" gives "/list?page=2", and "/list?a=1" gives
        // "/list?a=1&page=2".
        return url + (url.contains("?") ? "&" : "?") + params;
    }

    private RequestBody buildRequestBody(String params) {
        return null;
    }
}
