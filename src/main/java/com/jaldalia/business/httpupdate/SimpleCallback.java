package com.jaldalia.business.httpupdate;

import android.content.Context;

import okhttp3.Response;
import okhttp3.Request;

public abstract class SimpleCallback<T> extends ContextCallback<T> {

    public SimpleCallback(Context context, boolean showError) {
        super(context, showError);
    }

    public void onProgress(int progress) {
    }

    /**
     * onResponse runs onStartInternal and onStart runs onEndInternal. Both hooks are empty here.
     */
    @Override
    public void onResponse(Response response) {
        onStartInternal();
    }


    @Override
    public void onStart(Request request) {
        onEndInternal();
    }

    public void onEndInternal() {

    }

    public void onStartInternal() {

    }
}
