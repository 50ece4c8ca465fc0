/*
 * Base OkHttp callback that keeps an Android Context and a loading flag for its subclasses. It
 * gives empty defaults for the start, response and error-code hooks and shows a short toast on
 * failure. The context passed to the constructor is the one getContext returns and the one the
 * toast uses.
 */
package com.jaldalia.business.httpupdate;

import android.content.Context;
import android.widget.Toast;

import okhttp3.Response;
import okhttp3.Request;

import com.jaldalia.business.utils.ToastUtils;

public abstract class ContextCallback<T> extends BaseCallBack<T> {
    private Context context;
    private boolean showLoading;

    public ContextCallback(Context context, boolean showLoading) {
        this.context = context;
        this.showLoading = showLoading;
    }

    public Context getContext() {
        return context;
    }

    @Override
    public void onErrorCode(Response response, final int code) {

    }

    @Override
    public void onFailure(Request request, Exception e) {
        // The toast is the only reaction: nothing is rethrown or retried, so a subclass that must
        // react to failure overrides this method.
        ToastUtils.showToast(context, "网络请求失败", Toast.LENGTH_SHORT);
    }

    @Override
    public void onResponse(Response response) {
    }


    @Override
    public void onStart(Request request) {

    }


    /**
     * Whether OkHttpHelper shows its loading dialog while the request runs.
     */
    public boolean isShowLoading() {
        return showLoading;
    }
}
