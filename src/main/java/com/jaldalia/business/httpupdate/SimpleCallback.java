package com.jaldalia.business.httpupdate;

import android.content.Context;

import okhttp3.aa;
import okhttp3.y;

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
    public void onResponse(aa response) {
        onStartInternal();
    }


    @Override
    public void onStart(y request) {
        onEndInternal();
    }

    public void onEndInternal() {

    }

    public void onStartInternal() {

    }
}
