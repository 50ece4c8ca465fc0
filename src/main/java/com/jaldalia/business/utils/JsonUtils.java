/*
 * Pulls a readable error text out of an OkHttp response whose body is the usual JSON envelope.
 */
package com.jaldalia.business.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.jaldalia.business.bean.BaseRespObject;

import okhttp3.Response;

/**
 * Reads the reply envelope of a failed call.
 */
public class JsonUtils {

    private static final String DEFAULT_ERROR = "请求失败，请稍后重试";

    /**
     * Returns the Message of the response's JSON body. When the body is missing, already read,
     * not JSON or has no Message, returns a generic "请求失败" text instead.
     */
    public static String getErrorMessage(Response response) {
        try {
            // string() consumes the one-shot body, so a caller that read it earlier ends up in the
            // catch. The catch also covers a null body.
            String body = response.body().string();
            // An empty body makes Gson return null, which also leads to the generic text.
            BaseRespObject<?> resp = new Gson().fromJson(body, BaseRespObject.class);
            if (resp != null && !TextUtils.isEmpty(resp.getMessage())) {
                return resp.getMessage();
            }
        } catch (Exception e) {
            // Falls through to the generic text.
        }
        return DEFAULT_ERROR;
    }
}
