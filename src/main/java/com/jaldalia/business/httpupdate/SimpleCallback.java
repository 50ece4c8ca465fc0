/*
 * Thin ContextCallback subclass that sends the start and response events into overridable no-op
 * hooks and adds an empty onProgress, so subclasses such as the paging handler override only what
 * they use.
 */
package com.jaldalia.business.httpupdate;

import android.content.Context;

import okhttp3.Response;
import okhttp3.Request;

public abstract class SimpleCallback<T> extends ContextCallback<T> {

    public SimpleCallback(Context context, boolean showLoading) {
        super(context, showLoading);
    }

    public void onProgress(int progress) {
    }

    /**
     * onStart runs onStartInternal and onResponse runs onEndInternal. Both hooks are empty here.
     */
    @Override
    public void onResponse(Response response) {
        onEndInternal();
    }


    @Override
    public void onStart(Request request) {
        onStartInternal();
    }

    public void onStartInternal() {

    }

    public void onEndInternal() {

    }
}
