/*
 * Drives one paged list endpoint for one MaterialRefreshLayout. Every request posts a JSON body
 * holding the page index, page size and the builder's params, and a PageHandler remembers which
 * page and which of the three modes (first load, refresh, load-more) it belongs to. Replies go
 * through deliver, which stops the right spinner, updates pageIndex, switches load-more off on an
 * empty page and routes the list to the matching Callback method. Failures go through fail, which
 * stops spinners and reports onLoadFailed. The Builder and layout are shared by all requests of
 * one instance.
 */
package com.jaldalia.business.httpupdate;

import android.content.Context;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.google.gson.Gson;
import com.jaldalia.business.bean.BaseRespArray;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

/**
 * A paged list request bound to a MaterialRefreshLayout, for BaseRespArray replies. execute()
 * posts page 1, pull-to-refresh posts page 1 again and load-more posts the next page. Unlike
 * PagingRequest, each request keeps its own builder.
 */
public class HttpRequest<T> {

    /**
     * The mode decides which spinner to stop and which Callback method gets the page.
     */
    private static final int STATE_FIRST = 0;
    private static final int STATE_REFRESH = 1;
    private static final int STATE_MORE = 2;
    private static final Gson GSON = new Gson();

    private final Builder<T> builder;
    private final Context context;
    private final Type type;
    /**
     * The last page that came back with items; load-more asks for the one after it.
     */
    private int pageIndex = 1;

    private HttpRequest(Builder<T> builder, Context context, Type type) {
        this.builder = builder;
        this.context = context;
        this.type = type;
        // Layout load-more starts matching the builder flag. deliver may later turn it off, and
        // onRefresh turns it back on.
        builder.refreshLayout.setLoadMore(builder.loadMore);
        builder.refreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // An empty page turned load-more off; a refresh starts over.
                materialRefreshLayout.setLoadMore(builder.loadMore);
                request(1, STATE_REFRESH);
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                if (builder.loadMore) {
                    request(pageIndex + 1, STATE_MORE);
                } else {
                    // With load-more off, the spinner is stopped at once, since no request will
                    // finish it.
                    materialRefreshLayout.finishRefreshLoadMore();
                }
            }
        });
    }

    /**
     * Posts page 1; its result goes to onFirstLoad.
     */
    public void execute() {
        request(1, STATE_FIRST);
    }

    private void request(int page, int state) {
        // Params keep their types: ints go out as JSON numbers, strings as strings.
        Map<String, Object> body = new LinkedHashMap<>();
        // The LinkedHashMap keeps insertion order, so the body reads, for example,
        // {"PageIndex":3,"PageSize":10,"ShopId":5}. A param named PageIndex or PageSize would
        // replace the value but keep its place.
        body.put("PageIndex", page);
        body.put("PageSize", builder.pageSize);
        body.putAll(builder.params);
        OkHttpHelper.getInstance().postJson(builder.url, GSON.toJson(body), new PageHandler(page, state));
    }

    /**
     * State -1 means the page is empty. For page 1 onFirstLoad gets a null list (callers then show
     * the message) and onRefresh an empty one; a later page reports hasMore false.
     */
    private void deliver(int page, int state, BaseRespArray<T> resp) {
        // Trace: load-more of page 3 with no items keeps pageIndex at 2 and disables load-more, so
        // no page 4 is asked for until a refresh.
        List<T> items = resp.getState() == -1 || resp.getData() == null ? new ArrayList<T>() : resp.getData();
        Callback<T> callback = builder.callback;
        if (state == STATE_MORE) {
            builder.refreshLayout.finishRefreshLoadMore();
            boolean hasMore = !items.isEmpty();
            if (hasMore) {
                pageIndex = page;
            } else {
                builder.refreshLayout.setLoadMore(false);
            }
            if (callback != null) {
                callback.onLoadMore(items, resp, hasMore);
            }
            return;
        }
        // Both first load and refresh restart counting from page 1, so the next load-more asks for
        // page 2.
        pageIndex = 1;
        if (items.isEmpty()) {
            builder.refreshLayout.setLoadMore(false);
        }
        // A first load stops no layout spinner. Its progress is the loading dialog in PageHandler.
        if (state == STATE_REFRESH) {
            builder.refreshLayout.finishRefresh();
            if (callback != null) {
                callback.onRefresh(items, resp);
            }
        } else if (callback != null) {
            // Because onFirstLoad defaults to onRefresh, a screen overriding only onRefresh still
            // gets the first page, including the null list for state -1.
            callback.onFirstLoad(resp.getState() == -1 ? null : items, resp);
        }
    }

    /**
     * A first load has no layout spinner running, so only refresh and load-more are finished here.
     */
    private void fail(int state) {
        if (state == STATE_REFRESH) {
            builder.refreshLayout.finishRefresh();
        } else if (state == STATE_MORE) {
            builder.refreshLayout.finishRefreshLoadMore();
        }
        if (builder.callback != null) {
            builder.callback.onLoadFailed(null, null);
        }
    }

    private class PageHandler extends SimpleCallback<BaseRespArray<T>> {
        private final int page;
        private final int state;

        /**
         * The loading dialog goes with the first load only; refresh and load-more have the
         * layout's own spinners.
         */
        PageHandler(int page, int state) {
            super(context, builder.showLoading && state == STATE_FIRST);
            this.page = page;
            this.state = state;
            // The reply type goes to SimpleCallback through its dataType field.
            dataType = type;
        }

        @Override
        public void onSuccess(Response response, BaseRespArray<T> resp) {
            // An empty body reads as null.
            if (resp == null) {
                fail(state);
            } else {
                deliver(page, state, resp);
            }
        }

        @Override
        public void onParseError(Response response, int code, Exception e) {
            fail(state);
        }

        @Override
        public void onErrorCode(Response response, int code) {
            fail(state);
        }

        @Override
        public void onFailure(Request request, Exception e) {
            // The superclass handler runs before fail, and fail then stops the spinner and reports
            // the failure.
            super.onFailure(request, e);
            fail(state);
        }
    }

    public static class Builder<T> {
        private String url;
        private Map<String, Object> params = new LinkedHashMap<>();
        private boolean loadMore;
        private boolean showLoading;
        private Callback<T> callback;
        /**
         * Default page size is 10 unless setPageSize changes it.
         */
        private int pageSize = 10;
        private MaterialRefreshLayout refreshLayout;

        public Builder() {
        }

        public Builder<T> setUrl(String url) {
            this.url = url;
            return this;
        }

        /**
         * Sent in the body after PageIndex and PageSize, with the value's own type.
         */
        public Builder<T> addParam(String key, Object value) {
            params.put(key, value);
            return this;
        }

        /**
         * Off by default; on, the layout's load-more asks for the next page.
         */
        public Builder<T> setLoadMore(boolean loadMore) {
            this.loadMore = loadMore;
            return this;
        }

        public Builder<T> setShowLoading(boolean showLoading) {
            this.showLoading = showLoading;
            return this;
        }

        public Builder<T> setCallback(Callback<T> callback) {
            this.callback = callback;
            return this;
        }

        public Builder<T> setPageSize(int pageSize) {
            this.pageSize = pageSize;
            return this;
        }

        public Builder<T> setRefreshLayout(MaterialRefreshLayout refreshLayout) {
            this.refreshLayout = refreshLayout;
            return this;
        }

        /**
         * type is the whole reply type, e.g. BaseRespArray&lt;Order&gt;, for Gson.
         */
        public HttpRequest<T> build(Context context, Type type) {
            // Only context, url and layout are checked. A null callback is allowed, and its calls
            // are skipped.
            if (context == null) {
                throw new RuntimeException("context can't be null");
            }
            if (url == null || "".equals(url)) {
                throw new RuntimeException("url can't be null");
            }
            if (refreshLayout == null) {
                throw new RuntimeException("MaterialRefreshLayout can't be null");
            }
            return new HttpRequest<T>(this, context, type);
        }
    }

    /**
     * Every method has a default, so each screen overrides only what it uses.
     */
    public interface Callback<T> {
        /**
         * The page of execute(); goes to onRefresh unless overridden.
         */
        default void onFirstLoad(List<T> data, BaseRespArray<T> resp) {
            onRefresh(data, resp);
        }

        default void onRefresh(List<T> data, BaseRespArray<T> resp) {
        }

        /**
         * hasMore is true when the page came back with items.
         */
        default void onLoadMore(List<T> data, BaseRespArray<T> resp, boolean hasMore) {
        }

        /**
         * No cache is kept, so this request never calls it.
         */
        default void onCache(List<T> data, BaseRespArray<T> resp) {
        }

        /**
         * A network failure, an error status or an unreadable reply; both arguments are null.
         */
        default void onLoadFailed(List<T> data, BaseRespArray<T> resp) {
        }
    }
}
