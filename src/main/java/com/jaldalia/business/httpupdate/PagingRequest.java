/*
 * Drives paged list loading behind a MaterialRefreshLayout: pull-to-refresh goes back to page 1
 * and pull-up asks for the next page. Each request posts a JSON body of page index, page size and
 * extra params through OkHttpHelper. PagingBuilder collects the settings and build validates them,
 * and the constructor hooks the layout's listener. Replies reach the inner PagingResponseHandler,
 * which passes the list to handleResult. handleResult then picks the PagingCallback method from
 * loadState, as set by whichever call started the request. The builder's page counters and
 * loadState are mutable state shared by the listener and the handler.
 */
package com.jaldalia.business.httpupdate;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.cjj.MaterialRefreshLayout;
import com.jaldalia.business.bean.BaseRespObject;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each instance keeps the builder that built it, so calling createBuilder again leaves existing
 * PagingRequest objects on their own settings.
 */
public class PagingRequest {

    /**
     * Holds all mutable paging state (pageIndex, totalCount, params), which both the refresh
     * listener and the response handler read and write.
     */
    private PagingBuilder builder;
    private static final int STATE_NORMAL = 0;
    private static final int STATE_REFRESH = 1;
    private static final int STATE_MORE = 2;

    /**
     * Only refresh and loadMore change this, and nothing sets it back. The initial load therefore
     * runs as STATE_NORMAL, and a later reload runs with whatever state the last gesture left.
     */
    private int loadState = STATE_NORMAL;
    /**
     * Stays true until the first reply that parses successfully.
     */
    private boolean isFirst = true;

    private OkHttpHelper httpHelper;

    /**
     * The builder must already be validated, because initRefreshLayout dereferences its
     * refreshLayout right away.
     */
    private PagingRequest(PagingBuilder builder) {
        this.builder = builder;
        httpHelper = OkHttpHelper.getInstance();
        // The constructor sends no request, so the first page is fetched only when reload is
        // called or the user pulls.
        initRefreshLayout();

    }

    public static PagingBuilder createBuilder() {
        return new PagingBuilder();
    }

    /**
     * Status -1 as the first reply reports a null list once; every later -1 only stops the
     * spinners and turns off load-more.
     */
    class PagingResponseHandler<T> extends SimpleCallback<BaseRespObject<T>> {

        public PagingResponseHandler(Context context) {
            super(context, false);
            // dataType takes the Type that was passed to build; showLoading is false, so the
            // paging requests ask for no loading dialog.
            dataType = builder.type;
        }

        @Override
        public void onParseError(final Response response, int code, Exception e) {
            // Stops the spinner that matches the gesture, and for load-more rolls pageIndex back
            // so the next pull asks for the same page again. In STATE_NORMAL nothing is stopped or
            // reported.
            if (STATE_REFRESH == loadState) {
                builder.refreshLayout.finishRefresh();
            } else if (STATE_MORE == loadState) {
                builder.refreshLayout.finishRefreshLoadMore();
                --builder.pageIndex;
            }

        }

        @Override
        public void onSuccess(final Response response, BaseRespObject<T> data) {

            Log.e("page", "  page size:" + data.toString());

            if (data.getState() == -1) {
                if (isFirst) {
                    Log.e("PagerObjectGift", "     isFirst true:");
                    isFirst = false;
                    builder.callback.onDataLoaded(null, data);
                } else {
                    Log.e("PagerObjectGift", "     isFirst false:");
                    builder.refreshLayout.finishRefresh();
                    builder.refreshLayout.finishRefreshLoadMore();
                    builder.refreshLayout.setLoadMore(false);
                }
            } else {
                Log.e("PagerObjectGift", "     showData:");

                // getData is cast to a raw List, so this path expects the payload to be a list.
                List list = (List) data.getData();
                isFirst = false;
                handleResult(list, data);
            }
        }

        @Override
        public void onFailure(final Request request, final Exception e) {
            // The end hook runs here too, then a long toast, then the same spinner stop and page
            // rollback as in onParseError.
            onEndInternal();
            Toast.makeText(builder.context, "网络中断，请检查网络", Toast.LENGTH_LONG).show();
            if (STATE_REFRESH == loadState) {
                builder.refreshLayout.finishRefresh();
            } else if (STATE_MORE == loadState) {
                builder.refreshLayout.finishRefreshLoadMore();
                --builder.pageIndex;
            }
        }
    }

    /**
     * totalCount becomes the size of this page, and the load-more listener compares it with
     * pageSize. Example: with pageSize 2, a page of 1 item sets totalCount to 1, so the next
     * pull-up only closes the footer and turns off load-more, sending no request.
     */
    private <T> void handleResult(List<T> list, BaseRespObject<T> data) {

        if (list != null && list.size() > 0) {
            builder.totalCount = list.size();

            if (loadState == STATE_NORMAL) {
                Log.e("STATE_NORMAL", "  baseRespArray:" + data.toString());
                if (builder.callback != null) {
                    builder.callback.onDataLoaded(list, data);
                }
            } else if (STATE_REFRESH == loadState) {
                Log.e("STATE_REFREH", "  baseRespArray:" + data.toString());
                builder.refreshLayout.finishRefresh();
                if (builder.callback != null) {
                    builder.callback.onRefreshed(list, data);
                }
            } else if (STATE_MORE == loadState) {
                Log.e("STATE_MORE", "  baseRespArray:" + data.toString());
                builder.refreshLayout.finishRefreshLoadMore();
                if (builder.callback != null) {
                    builder.callback.onMoreLoaded(list, data, true);
                }
            }

        } else {
            // A null or empty list on page 1 still goes to onDataLoaded and stops the refresh
            // spinner. On a later page it means there is no more data: load-more is turned off and
            // onMoreLoaded gets hasMore false.
            if (builder.pageIndex == 1) {
                Log.e("dataSize0", "  baseRespArray:" + data.toString());
                builder.callback.onDataLoaded(list, data);
                builder.refreshLayout.finishRefresh();
            } else {
                builder.refreshLayout.finishRefreshLoadMore();
                builder.refreshLayout.setLoadMore(false);
                builder.callback.onMoreLoaded(list, data, false);
                Log.e("dataSize>0", "  baseRespArray:" + data.toString());
            }

        }
    }

    private void initRefreshLayout() {
        builder.refreshLayout.setLoadMore(builder.loadMoreEnabled);
        builder.refreshLayout.setMaterialRefreshListener(new com.cjj.MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // Each refresh turns load-more back on from the builder setting, undoing any
                // setLoadMore(false) left by an earlier end of data.
                builder.refreshLayout.setLoadMore(builder.loadMoreEnabled);
                refresh();
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                // totalCount starts equal to pageSize, so the first pull-up always sends a
                // request; after that it holds the size of the last page.
                if (builder.totalCount < builder.pageSize) {
                    materialRefreshLayout.finishRefreshLoadMore();
                    materialRefreshLayout.setLoadMore(false);
                } else {
                    loadMore();
                }
            }


        });
    }

    private void requestData() {
        String json = buildParams();

        Log.e("jsonReuest", "  :" + json);
        Log.e("mUrl", "  :" + builder.url);
        // A new handler is made for every request. It reads loadState when the reply arrives, not
        // when the request is sent.
        httpHelper.postJson(builder.url, json, new PagingResponseHandler(builder.context));
    }

    private void refresh() {
        loadState = STATE_REFRESH;
        // Page numbering starts at 1, and refresh always goes back to it.
        builder.pageIndex = 1;
        requestData();
    }

    private void loadMore() {
        loadState = STATE_MORE;
        // Incremented before the request and rolled back if the request fails.
        ++builder.pageIndex;
        requestData();
    }

    /**
     * PageIndex and PageSize are put first, so an extra param with the same key replaces them.
     * With the defaults the body starts as {"PageIndex":1,"PageSize":2}. If a JSONException occurs
     * it is printed, and the partly filled object is still sent.
     */
    private String buildParams() {
        JSONObject jsonObject = new JSONObject();
        HashMap<String, Object> params = builder.params;
        try {
            jsonObject.put("PageIndex", builder.pageIndex);
            jsonObject.put("PageSize", builder.pageSize);
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                jsonObject.put(entry.getKey(), entry.getValue());
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject.toString();
    }

    /**
     * Kept in this request's builder, so the param goes out with every later request.
     */
    public void addParam(String key, Object value) {
        builder.params.put(key, value);
    }

    public void reload() {
        // Requests the current pageIndex again, without changing the page or loadState.
        requestData();
    }


    /**
     * Defaults are page 1, page size 2 and load-more off; totalCount mirrors pageSize until a
     * reply arrives.
     */
    public static class PagingBuilder {

        private int pageIndex = 1;
        private int pageSize = 2;
        private int totalCount = pageSize;
        private String url;
        private boolean loadMoreEnabled;
        private Context context;
        private PagingCallback callback;
        private HashMap<String, Object> params = new HashMap<>(5);
        private MaterialRefreshLayout refreshLayout;
        private Type type;

        /**
         * Only context, url and refreshLayout are required; callback and type may stay null.
         */
        private void validate() {
            if (context == null) {
                throw new RuntimeException("content can't be null");
            }

            if (url == null || "".equals(url)) {
                throw new RuntimeException("url can't be  null");
            }

            if (refreshLayout == null) {
                throw new RuntimeException("MaterialRefreshLayout can't be  null");
            }
        }

        public PagingBuilder setPageSize(int pageSize) {
            this.pageSize = pageSize;
            // totalCount is reset together with pageSize so that the first pull-up is not blocked
            // by the old default size.
            this.totalCount = pageSize;
            return this;
        }

        public PagingBuilder setRefreshLayout(MaterialRefreshLayout refreshLayout) {
            this.refreshLayout = refreshLayout;
            return this;
        }

        public PagingBuilder setCallback(PagingCallback callback) {
            this.callback = callback;
            return this;
        }

        public PagingBuilder setUrl(String url) {
            this.url = url;
            return this;
        }

        public PagingBuilder addParam(String key, Object value) {
            this.params.put(key, value);
            return this;
        }

        public PagingBuilder setLoadMoreEnabled(boolean loadMoreEnabled) {
            this.loadMoreEnabled = loadMoreEnabled;
            return this;
        }

        /**
         * context and type come only through this method. validate throws a RuntimeException
         * before any PagingRequest is created.
         */
        public PagingRequest build(Context ctx, Type type) {
            this.type = type;
            this.context = ctx;
            validate();
            return new PagingRequest(this);
        }
    }


    /**
     * onDataLoaded gets the normal-state load, including an empty page 1 and a null list for a
     * first status -1 reply. onRefreshed gets pull-to-refresh results. onMoreLoaded gets each
     * later page, with hasMore true for a non-empty page and false once an empty one arrives.
     */
    public interface PagingCallback<T> {
        void onDataLoaded(List<T> addList, BaseRespObject<T> data);

        void onRefreshed(List<T> addList, BaseRespObject<T> data);

        void onMoreLoaded(List<T> addList, BaseRespObject<T> data, boolean hasMore);
    }
}
