/*
 * Base for request callbacks. Its constructor reads the type argument that the concrete subclass
 * supplies and keeps it in dataType, which the request code uses to decide how a reply body is
 * parsed.
 */
package com.jaldalia.business.httpupdate;

import android.util.Log;

import com.google.gson.internal.$Gson$Types;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Request;
import okhttp3.Response;

public abstract class BaseCallBack<T> {
    public Type dataType;

    public abstract void onErrorCode(Response response, int code);

    public abstract void onFailure(Request request, Exception exception);

    public abstract void onParseError(Response response, int code, Exception exception);

    public abstract void onResponse(Response response);

    public abstract void onStart(Request request);

    public abstract void onSuccess(Response response, T t);

    public BaseCallBack() {
        this.dataType = resolveType(getClass());
        Log.e("BaseCallBack mType", "   mType:" + this.dataType.toString());
    }

    /**
     * Only the direct superclass is examined, so the subclass must extend a parameterized type. A
     * raw extension throws, and the first type argument is returned in Gson's canonical form.
     */
    static Type resolveType(Class<?> baseCallBackSubclass) {
        Type superclass = baseCallBackSubclass.getGenericSuperclass();
        if (superclass instanceof Class) {
            throw new RuntimeException("Missing type parameter.");
        }
        return $Gson$Types.canonicalize(((ParameterizedType) superclass).getActualTypeArguments()[0]);
    }
}
